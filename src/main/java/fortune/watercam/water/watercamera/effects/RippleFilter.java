/*
 * Animated circular ripple. The constructor supplies a fragment shader to b and stamps startTime.
 * b() resolves the offset uniform, f() records the seconds since startTime, and d() uploads that
 * value as offset. There is no slider uniform, so only time drives the effect.
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;
import android.util.Log;

import cn.ezandroid.ezfilter.core.b_2;

public class RippleFilter extends b_2 {
    private String offsetName = "offset";
    private int offsetLocation;

    public RippleFilter() {
        // Each pixel samples along the direction toward (0.5, 0.5), moved by cos(10 * distance -
        // 10 * offset) * 0.05. Crests therefore travel outward at 1 texture unit per second and
        // shift a lookup by at most 0.05.
        String f = "precision highp float;\n" +
                "varying lowp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "void main(){\n" +
                "lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                "vec2 uv = textureCoordinate.xy / iResolution.xy;\n" +
                "float w = (0.5 - (uv.x)) * (iResolution.x / iResolution.y);\n" +
                "float h = 0.5 - uv.y;\n" +
                "float distanceFromCenter = sqrt(w * w + h * h);\n" +
                "float sinArg = distanceFromCenter * 10.0 - offset * 10.0;\n" +
                "float slope = cos(sinArg) ;\n" +
                "vec4 color = texture2D(inputImageTexture, uv + normalize(vec2(w, h)) * slope * 0.05);\n" +
                "gl_FragColor = color;\n" +
                "}";

        b(f);
        startTime = System.currentTimeMillis();
    }

    // looks up the uniform locations
    @Override
    protected void b() {
        super.b();
        offsetLocation = GLES20.glGetUniformLocation(k, offsetName);
    }

    // uploads the uniform values
    @Override
    protected void d() {
        super.d();
        GLES20.glUniform1f(offsetLocation, elapsed);
    }

    private long startTime;
    private float elapsed;

    // advances the animation clock, restarting it after 20 seconds
    @Override
    protected void f() {
        super.f();
        long currentTimeMillis = System.currentTimeMillis();
        // Example: 20400 ms yields 20.4, which is uploaded once before the reset brings offset
        // back near 0.
        float elapsed = ((float) (currentTimeMillis - startTime)) / 1000;
        Log.e("KEY", "currentTimeMillis" + elapsed);
        if (elapsed >= 20) {
            startTime = System.currentTimeMillis();
            Log.e("KEY", "mStartTime" + startTime);
        }
        this.elapsed = elapsed;
    }
}
