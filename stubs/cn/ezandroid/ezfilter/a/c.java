// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): the camera input; a photo is the next frame, turned and mirrored for the front camera.
package cn.ezandroid.ezfilter.a;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.ezandroid.ezfilter.core.a_2;

public class c extends a_2 {
    private boolean front;
    private int degrees;
    private d callback;

    public c(int width, int height) {
        super(width, height);
    }

    public void a(boolean isFront, int degrees, d callback) {
        front = isFront;
        this.degrees = degrees;
        this.callback = callback;
    }

    @Override
    public void a(byte[] frame) {
        d l = callback;
        if (l == null) return;
        callback = null;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        if (front) m.postScale(-1, 1);
        l.a(Bitmap.createBitmap(b(frame), 0, 0, w, h, m, true));
    }
}
