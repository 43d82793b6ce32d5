// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): builds a pipeline on a camera's preview frames.
package cn.ezandroid.ezfilter;

import android.hardware.Camera;

import cn.ezandroid.ezfilter.core.b_2;
import cn.ezandroid.ezfilter.core.e;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

public class a_2 {
    public static b a(Camera camera, Camera.Size size) {
        return new b(camera, size);
    }

    /** Builder: filters and recorder are added, c() hooks the pipeline to the camera. */
    public static class b {
        private final Camera c;
        private final e p;

        b(Camera camera, Camera.Size size) {
            c = camera;
            p = new e(size.width, size.height);
        }

        public b b(b_2 filter) {
            p.b(filter);
            return this;
        }

        public b b(String path, boolean x, boolean recordAudio) {
            p.f().add(new cn.ezandroid.ezfilter.b.a.c(path, recordAudio));
            return this;
        }

        public e c(SurfaceFitView view) {
            c.setPreviewCallback(p);
            c.startPreview();
            return p;
        }
    }
}
