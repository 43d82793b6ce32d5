/*
 * Shifts each row of the image sideways by up to 0.01 of the texture width, following a sine with
 * four periods over the image height. The wave scrolls with time. f turns milliseconds since
 * startTime into phase, and d uploads phase and speedValue, which the shader multiplies together.
 * b must have looked up both uniforms in program k first.
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.b_2;

public class FastSineDistortFilter extends b_2 {

    private String offsetName = "offset";

    private final String speedName = "speed";
    private int offsetLocation;
    private int speedLocation;

    /**
     * Multiplies phase in the shader, so the wave advances 6 * 0.75 = 4.5 cycles per second.
     */
    private float speedValue = 6.0f;
    private float phase;
    private long startTime;
    public FastSineDistortFilter() {
        super();
        b("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float speed;\n" +
                "void main()\n" +
                "{\n" +
                "vec2 iResolution = vec2(1.0, 1.0);\n" +
                "vec2 texcoord = textureCoordinate;\n" +
                "texcoord.x += sin(texcoord.y * 4.0 * 2.0 * 3.14159 + offset*speed) / 100.0;\n" +
                "gl_FragColor = texture2D(inputImageTexture, texcoord);\n" +
                "}");

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void b() {
        super.b();
        offsetLocation = GLES20.glGetUniformLocation(k, offsetName);
        speedLocation = GLES20.glGetUniformLocation(k, speedName);
    }

    @Override
    protected void d() {
        super.d();
        GLES20.glUniform1f(offsetLocation, phase);
        GLES20.glUniform1f(speedLocation, speedValue);

    }

    @Override
    protected void f() {
        super.f();
        // elapsed time in millis, turned into a phase angle below
        long dt = (System.currentTimeMillis() - startTime);
        if(dt > 20000) {
            startTime = System.currentTimeMillis();
        }
        // phase grows 0.75 cycles per second. At the 20 s reset it has reached about 15 cycles, or
        // about 90 once multiplied by 6, so the wave restarts close to its previous position.
        phase = dt/1000.0f * 2.0f * (float)3.14159 * 0.75f;
    }
}
