/*
 * Bends the image with circular waves from two sources and mirrors it left to right. The shader
 * builds a height field from two damped sine waves, takes its slope by finite differences, and
 * adds that slope to the texture coordinate. f stores the seconds since startTime in elapsedTime,
 * and d uploads it as iTime. b must have set the locations from program k before d runs.
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.b_2;

public class RippleWaveFilter extends b_2 {

    private String offsetName = "iTime";
    private final String sliderName = "sliderValue";

    private int offsetLocation;
    private int sliderLocation;

    private float elapsedTime;
    private long startTime;

    private float sliderValue = 0.5f;

    public RippleWaveFilter() {
        super();
        // The shader remaps uv from 0..1 to -1..1, placing the two sources at (0.5, -0.5) and
        // (-0.5, 0.5). Each wave uses d = log(1 + exp(distance)), which is never below log 2 ≈
        // 0.69. Its amplitude is 1 / (1 + 20 d²), about 0.094 at most. Each wave runs at 2.5
        // cycles per second with 10 waves per unit. The differences with step 0.01 are added to
        // the unmapped uv, and the sample is read at 1 - x, which mirrors the image.
        b("precision highp float;\n" +
                "\n" +
                "uniform float               iTime;\n" +
                "uniform sampler2D           inputImageTexture;\n" +
                "uniform sampler2D           inputImageTexture2;\n" +
                "varying vec2                textureCoordinate;\n" +
                "uniform vec3                iResolution;\n" +
                "\n" +
                "// MTAT.03.015 Computer Graphics\n" +
                "// https://courses.cs.ut.ee/2013/cg/\n" +
                "//\n" +
                "// Basic ripple effect example\n" +
                "\n" +
                "\n" +
                "// Params = (wave frequency in Hz, number of waves per unit distance)\n" +
                "//\n" +
                "vec2 params = vec2(2.5, 10.0);\n" +
                "\n" +
                "// Simple circular wave function\n" +
                "float wave(vec2 pos, float t, float freq, float numWaves, vec2 center) {\n" +
                "\tfloat d = length(pos - center);\n" +
                "\td = log(1.0 + exp(d));\n" +
                "\treturn 1.0/(1.0+20.0*d*d) *\n" +
                "\t\t   sin(2.0*3.1415*(-numWaves*d + t*freq));\n" +
                "}\n" +
                "\n" +
                "// This height map combines a couple of waves\n" +
                "float height(vec2 pos, float t) {\n" +
                "\tfloat w;\n" +
                "\tw =  wave(pos, t, params.x, params.y, vec2(0.5, -0.5));\n" +
                "\tw += wave(pos, t, params.x, params.y, -vec2(0.5, -0.5));\n" +
                "\treturn w;\n" +
                "}\n" +
                "\n" +
                "// Discrete differentiation\n" +
                "vec2 normal(vec2 pos, float t) {\n" +
                "\treturn \tvec2(height(pos - vec2(0.01, 0), t) - height(pos, t),\n" +
                "\t\t\t\t height(pos - vec2(0, 0.01), t) - height(pos, t));\n" +
                "}\n" +
                "\n" +
                "\n" +
                "void main() {\n" +
                "\n" +
                "//    if (iMouse.z > 0.0) params = 2.0*params*iMouse.xy/iResolution.xy;\n" +
                "  //  \telse params = vec2(2.5, 10.0);\n" +
                "\n" +
                "    \tvec2 uv = textureCoordinate.xy ;\n" +
                "    \tvec2 uvn = 2.0*uv - vec2(1.0);\n" +
                "    \tuv += normal(uvn, iTime);\n" +
                "    \tgl_FragColor = texture2D(inputImageTexture, vec2(1.0-uv.x, uv.y));\n" +
                "}");

        // Starts the clock when the object is built.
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
        GLES20.glUniform1f(offsetLocation, elapsedTime);
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    @Override
    protected void f() {
        super.f();
        // elapsed time in millis to seconds
        float dt = (System.currentTimeMillis() - startTime) / (1000.0f);
        // At 2.5 cycles per second, the 20 s reset comes after 50 whole cycles, so the waves
        // resume near their previous phase. The triggering frame still uploads the full dt.
        if(dt >= 20){
            startTime = System.currentTimeMillis();
        }
        elapsedTime = dt;
    }
}
