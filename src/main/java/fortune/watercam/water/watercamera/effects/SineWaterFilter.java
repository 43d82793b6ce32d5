/*
 * Shifts pixels along the line through texture corner (1, 1) by a ring-shaped wave that depends on
 * distance from that corner and on time. f converts milliseconds since startTime into phase, and d
 * uploads phase and the fixed sliderValue. b must have found both uniform locations in program k
 * first.
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.b_2;

public class SineWaterFilter extends b_2 {

    private String offsetName = "offset";

    private final String sliderName = "sliderValue";
    private int offsetLocation;
    private int sliderLocation;

    /**
     * Scales the wave: (sin + 1) * 0.2 lies in 0..0.4. Subtracting 0.3 gives -0.3..0.1, and cubing
     * gives -0.027..0.001. The shift is therefore mostly away from the corner and never larger
     * than 0.027.
     */
    private float sliderValue = 0.2f;
    private float phase;
    private long startTime;
    public SineWaterFilter() {
        super();
        // In the shader, time is -5 * offset and the wave is sin(8π * len + time). That is four
        // rings per unit of distance, moving outward as offset grows. The shift is divided by 1 +
        // 5 * len, so pixels farther from the corner move less. For example, at len 1 they move a
        // sixth as much as at the corner.
        b("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float offset;\n" +
                "const float PI = 3.14159265359;\n" +
                "#define time (-offset*5.0)\n" +
                "const vec3 eps = vec3(0.01, 0.0, 0.0);\n" +
                "vec2 iMouse = vec2(1.0,1.0);\n" +
                "uniform lowp float sliderValue;\n" +
                "float genWave1(float len)\n" +
                "{\n" +
                    "float wave = sin(8.0 * PI * len + time);\n" +
                    "wave = (wave + 1.0) * sliderValue; // <0 ; 1>\n" +
                    "wave -= 0.3;\n" +
                    "wave *= wave * wave;\n" +
                    "return wave;\n" +
                "}\n" +
                "\n" +
                "float genWave2(float len)\n" +
                "{\n" +
                    "float wave = sin(7.0 * PI * len + time);\n" +
                    "float wavePow = 1.0 - pow(abs(wave*1.1), 0.8);\n" +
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
                "}");
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void b() {
        super.b();
        offsetLocation = GLES20.glGetUniformLocation(k, offsetName);
        sliderLocation = GLES20.glGetUniformLocation(k, sliderName);
    }

    @Override
    protected void d() {
        super.d();
        GLES20.glUniform1f(offsetLocation, phase);
        GLES20.glUniform1f(sliderLocation, sliderValue);

    }

    @Override
    protected void f() {
        super.f();
        // elapsed time in millis, turned into a phase angle below
        long dt = (System.currentTimeMillis() - startTime);
        if(dt > 20000) {
            startTime = System.currentTimeMillis();
        }
        // phase grows 0.75 cycles per second, and the shader's time is 5 times that. By the 20 s
        // reset, time has covered about 75 cycles, so the rings resume close to their previous
        // positions.
        phase = dt/1000.0f * 2.0f * (float)3.14159 * 0.75f;
    }
}
