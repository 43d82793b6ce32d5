// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): base of the inputs; turns an NV21 preview frame into an ARGB bitmap.
package cn.ezandroid.ezfilter.core;

import android.graphics.Bitmap;

public class a_2 {
    protected final int w, h;

    public a_2(int width, int height) {
        w = width;
        h = height;
    }

    /** Each preview frame, after the end points. */
    public void a(byte[] frame) {
    }

    public Bitmap b(byte[] d) {
        int[] p = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int o = w * h + (j >> 1) * w + (i & ~1);
                int y = 1192 * Math.max((d[j * w + i] & 255) - 16, 0), v = (d[o] & 255) - 128, u = (d[o + 1] & 255) - 128;
                p[j * w + i] = 0xff000000 | clip(y + 1634 * v) << 16 | clip(y - 833 * v - 400 * u) << 8 | clip(y + 2066 * u);
            }
        }
        return Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clip(int x) {
        x >>= 10;
        return x < 0 ? 0 : x > 255 ? 255 : x;
    }
}
