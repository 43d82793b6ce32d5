// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): photo callback.
package cn.ezandroid.ezfilter.a;

import android.graphics.Bitmap;

public interface d {
    void a(Bitmap bitmap);
}
