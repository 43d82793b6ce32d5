/*
 * Animated ripple effect. The constructor passes a fragment shader to b and stamps startTime. b()
 * resolves the offset and sliderValue uniforms, f() turns wall-clock time into elapsed, and d()
 * uploads elapsed and the fixed slider value each time it runs, so elapsed is the state f() hands
 * to d().
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;
import android.util.Log;

import cn.ezandroid.ezfilter.core.b_2;

public class PulseRippleFilter extends b_2 {

    private final String sliderName = "sliderValue";
    private String offsetName = "offset";
    private int offsetLocation;
    private float sliderValue = 0.5f;
    private int sliderLocation;

    public PulseRippleFilter() {
        // Because r is all ones, p is the texture coordinate minus (sliderValue, sliderValue), so
        // 0.5 centres the ripple. Pixels shift along p by a sine ring and gain pow(d.x*12+.5, 8),
        // which is 0.5^8 ≈ 0.0039 where d is 0.
        String f="precision highp float;\n" +
                "varying lowp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "uniform lowp float sliderValue;\n" +
                "void main(){\n" +
                "lowp vec3 iResolution = vec3(1.0,1.0,1.0);\n" +
                "vec3  r = iResolution;\n"+
                "    vec2  a = textureCoordinate/r.y; \n" +
                "    vec2  p = a - r.xy * sliderValue / r.y;\n" +
                "    float l = length(p);\n" +
                "    float t = abs(sin(offset));\n" +
                "    vec2  d = (p/l * 9.)*sin(l*60.-offset*9.)*.01 * smoothstep(1., .4, l / t) * smoothstep(0.1, 1., l * t);\n" +
                "    gl_FragColor = texture2D(inputImageTexture, a + d) + pow(d.x * 12. + .5, 8.);\n" +
                "}";

        b(f);
        startTime = System.currentTimeMillis();
    }

    // looks up the uniform locations
    @Override
    protected void b() {
        super.b();
        offsetLocation = GLES20.glGetUniformLocation(k, offsetName);
        sliderLocation = GLES20.glGetUniformLocation(k, sliderName);
    }

    // uploads the uniform values
    @Override
    protected void d() {
        super.d();
        GLES20.glUniform1f(offsetLocation, elapsed);
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    private long startTime;
    private float elapsed;

    // advances the animation clock in quarter seconds, restarting it after 5 units
    @Override
    protected void f() {
        super.f();
        long currentTimeMillis = System.currentTimeMillis();
        // Example: 1000 ms since startTime gives 4.0. At 1250 ms or later the value is at least 5;
        // it is still stored for this frame before the clock restarts.
        float elapsed = ((float) (currentTimeMillis - startTime)) / 250;
        Log.e("WaterEffect" , ""+elapsed);
        if (elapsed >= 5 ) {
            startTime = System.currentTimeMillis();
        }
        this.elapsed = elapsed;
    }
}
