/*
 * Animated sine wave that warps the image around the corner at texture coordinate (1, 1). The
 * constructor passes the shader to b and stamps startTime. b() resolves the offset and sliderValue
 * uniforms, f() converts time since startTime into a phase in radians, and d() uploads that phase
 * and sliderValue, so phase is the state f() hands to d().
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.b_2;

public class SineWaveFilter extends b_2 {

    private final String sliderName = "sliderValue";
    private String offsetName = "offset";
    private int offsetLocation;
    /**
     * Scales the wave in genWave1. With 0.5, (sin + 1) * 0.5 - 0.3 spans -0.3 to 0.7, and cubing
     * gives -0.027 to 0.343.
     */
    private float sliderValue = 0.5f;
    private int sliderLocation;

    public SineWaveFilter() {
        // time is -2 * offset, so one 2 s cycle (offset 0 to 3π) covers three full sine periods.
        // The origin is iMouse / 1 = (1, 1), and each pixel is pulled along the line to that
        // corner by the wave value divided by 1 + 5 * length; at distance 0.2, for example, the
        // wave is halved.
        String f = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float offset;\n" +
                "const float PI = 3.14159265359;\n" +
                "#define time (-offset*2.0)\n" +
                "const vec3 eps = vec3(0.01, 0.0, 0.0);\n" +
                "vec2 iMouse = vec2(1.0,1.0);\n" +
                "uniform lowp float sliderValue;\n" +
                "float genWave1(float len)\n" +
                "{\n" +
                "float wave = sin(2.0 * PI * len + time);\n" +
                "wave = (wave + 1.0) * sliderValue; // <0 ; 1>\n" +
                "wave -= 0.3;\n" +
                "wave *= wave * wave;\n" +
                "return wave;\n" +
                "}\n" +
                "\n" +
                "float genWave2(float len)\n" +
                "{\n" +
                "float wave = sin(2.0 * PI * len + time);\n" +
                "float wavePow = 1.0 - pow(abs(wave*1.1), 0.2);\n" +
                "wave = wavePow * wave; \n" +
                "return wave;\n" +
                "}\n" +
                "\n" +
                "float scene(float len)\n" +
                "{\n" +
                "// you can select type of waves\n" +
                "return genWave1(len);\n" +
                "}\n" +
                "\n" +
                "vec2 normal(float len) \n" +
                "{\n" +
                "float tg = (scene(len + eps.x) - scene(len)) / eps.x;\n" +
                "return normalize(vec2(-tg, 1.0));\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "lowp vec2 iResolution = vec2( 1.0,1.0);\n" +
                "vec2 uv = textureCoordinate.xy / iResolution.xy;\n" +
                "vec2 so = iMouse.xy / iResolution.xy;\n" +
                "vec2 pos2 = vec2(uv - so);   //wave origin\n" +
                "vec2 pos2n = normalize(pos2);\n" +
                "float len = length(pos2);\n" +
                "float wave = scene(len); \n" +
                "vec2 uv2 = -pos2n * wave/(1.0 + 5.0 * len);\n" +
                "gl_FragColor = vec4(texture2D(inputImageTexture, uv + uv2));\n" +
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
        GLES20.glUniform1f(offsetLocation, phase);
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    private long startTime;
    private float phase;

    // advances the animation phase, restarting it after 2 seconds
    @Override
    protected void f() {
        super.f();
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - startTime;
        if (elapsed > 2000) {
            startTime = System.currentTimeMillis();
        }
        // Uses the pre-reset elapsed: ms / 1000 * 2π * 0.75, so 2000 ms gives 3π ≈ 9.42. The reset
        // then returns phase near 0, which the shader's doubled, negated time maps to the same
        // sine angle.
        this.phase = ((float) (elapsed) / 1000) * 2 * 3.14159f * 0.75f;
    }
}
