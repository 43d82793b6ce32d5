package fortune.watercam.water.watercamera.effects;

import cn.ezandroid.ezfilter.core.b_2;

/**
 * The plain camera picture: the first entry of the effect list, with no effect of its own.
 */
public class DefaultFilter extends b_2 {
}
