// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): capture listener holder.
package cn.ezandroid.ezfilter.core.b;

import android.graphics.Bitmap;

public class a_2 {
    public interface a_3 {
        void bitmapOutput(Bitmap bitmap);
    }
}
