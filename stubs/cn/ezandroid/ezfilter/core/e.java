// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): the running pipeline; each preview frame goes through the filter chain to the end points.
package cn.ezandroid.ezfilter.core;

import android.hardware.Camera;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.ezandroid.ezfilter.core.b.a_2.a_3;

public class e implements Camera.PreviewCallback {
    /** The filter chain, in order. */
    public final List<b_2> filters = new ArrayList<>();
    private final Set<b_2> built = new HashSet<>();
    private final List<c_2> outs = new ArrayList<>();
    private final cn.ezandroid.ezfilter.a.c in;
    private a_3 capture;

    public e(int width, int height) {
        in = new cn.ezandroid.ezfilter.a.c(width, height);
    }

    public void b(b_2 filter) {
        if (filter != null && !filters.contains(filter)) filters.add(filter);
    }

    public void c(b_2 filter) {
        filters.remove(filter);
    }

    public void h() {
    }

    public a_2 e() {
        return in;
    }

    public List<c_2> f() {
        return outs;
    }

    /** The next frame goes to the listener as a bitmap. */
    public void a(a_3 listener, boolean x) {
        capture = listener;
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        for (b_2 f : new ArrayList<>(filters)) {
            if (built.add(f)) f.a();
            GLES20.glUseProgram(f.k);
            f.f();
            f.d();
        }
        for (c_2 o : outs) o.a(frame);
        a_3 l = capture;
        if (l != null) {
            capture = null;
            l.bitmapOutput(in.b(frame));
        }
        in.a(frame);
    }
}
