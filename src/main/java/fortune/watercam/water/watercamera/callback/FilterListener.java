/*
 * Callback interface whose single method receives an int index and a b_2 filter.
 */
package fortune.watercam.water.watercamera.callback;

import cn.ezandroid.ezfilter.core.b_2;

/**
 * <p>filter listener
 *
 */

public interface FilterListener {
    void onFilterChanged(int index, b_2 filter);
}
