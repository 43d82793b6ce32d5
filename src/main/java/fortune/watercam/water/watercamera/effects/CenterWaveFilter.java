/*
 * Pushes each pixel's lookup point along the line from the image centre by 0.05 times cos(10 *
 * distance - 10 * offset), so rings move outward as offset grows. f measures time since startTime
 * into elapsedTime, b looks up the offset uniform in program k, and d uploads whatever f last
 * stored. Until f first runs, d sends 0.
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.b_2;

public class CenterWaveFilter extends b_2 {

    private String offsetName = "offset";

    private int offsetLocation;
    private float elapsedTime;
    /**
     * Set at construction, so time spent before the first frame already counts.
     */
    private long startTime;

    public CenterWaveFilter() {
        super();
        b("precision highp float;\n" +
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
                "}");
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void b() {
        super.b();
        offsetLocation = GLES20.glGetUniformLocation(k, offsetName);
    }

    @Override
    protected void d() {
        super.d();
        GLES20.glUniform1f(offsetLocation, elapsedTime);
    }

    @Override
    protected void f() {
        super.f();
        // elapsed time in units of five seconds
        float dt = (System.currentTimeMillis() - startTime) / (5000.0f);
        // dt reaches 30 units after 150 seconds. The frame that triggers the reset still stores
        // the full value, and the next call starts again near 0.
        if(dt >= 30){
            startTime = System.currentTimeMillis();
        }
        elapsedTime = dt;
    }
}
