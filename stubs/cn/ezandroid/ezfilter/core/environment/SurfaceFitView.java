// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): the render view; it starts no GL thread.
package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SurfaceFitView extends GLSurfaceView {
    public SurfaceFitView(Context context) {
        super(context);
    }

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // nothing is drawn here, so the scale type changes nothing
    public void setScaleType(b.a_2 type) {
    }
}
