/*
 * Warps the image with a travelling sine on y and the noise function snoise on x. Both are
 * weighted so the effect is absent on the left half and grows toward the right edge. f stores the
 * seconds since startTime in elapsedTime, and d uploads it as iTime. b must have looked up iTime
 * in program k before d runs.
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.b_2;

public class NoiseWarpFilter extends b_2 {

    private String offsetName = "iTime";

    private int offsetLocation;
    private float elapsedTime;
    private long startTime;

    public NoiseWarpFilter() {
        super();
        // The shader first maps texture coordinates from 0..1 to about 0.05..0.96 (divide by 1.1,
        // add 0.05). Weight s = smoothstep(0.5, 1, x) is 0 until x passes 0.5, which is an
        // original x of about 0.495. s then scales a vertical shift of 0.05 * sin(0.8 * iTime +
        // 5x). It also scales a horizontal shift taken from snoise, which is sampled at a scale of
        // 4.3 * (s / 3.7 + 1.2) and slides by 0.96 * iTime.
        b("precision highp float;\n" +
                "\n" +
                "uniform float               iTime;\n" +
                "uniform sampler2D           inputImageTexture;\n" +
                "uniform sampler2D           inputImageTexture2;\n" +
                "varying vec2                textureCoordinate;\n" +
                "\n" +
                "lowp vec3 permute(in lowp vec3 x) { return mod( x*x*34.+x, 289.); }\n" +
                "lowp float snoise(in lowp vec2 v) {\n" +
                "  lowp vec2 i = floor((v.x+v.y)*.36602540378443 + v),\n" +
                "      x0 = (i.x+i.y)*.211324865405187 + v - i;\n" +
                "  lowp float s = step(x0.x,x0.y);\n" +
                "  lowp vec2 j = vec2(1.0-s,s),\n" +
                "      x1 = x0 - j + .211324865405187,\n" +
                "      x3 = x0 - .577350269189626;\n" +
                "  i = mod(i,289.);\n" +
                "  lowp vec3 p = permute( permute( i.y + vec3(0, j.y, 1 ))+ i.x + vec3(0, j.x, 1 )   ),\n" +
                "       m = max( .5 - vec3(dot(x0,x0), dot(x1,x1), dot(x3,x3)), 0.),\n" +
                "       x = fract(p * .024390243902439) * 2. - 1.,\n" +
                "       h = abs(x) - .5,\n" +
                "      a0 = x - floor(x + .5);\n" +
                "  return .5 + 65. * dot( pow(m,vec3(4.))*(- 0.85373472095314*( a0*a0 + h*h )+1.79284291400159 ), a0 * vec3(x0.x,x1.x,x3.x) + h * vec3(x0.y,x1.y,x3.y));\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "\tvec2 uv = textureCoordinate.xy;\n" +
                "      uv /= 1.1;\n" +
                "      uv += .05;\n" +
                "      uv *= 1.;\n" +
                "  \tfloat t = iTime*.8;\n" +
                "  \tfloat s = smoothstep(.5,1.,uv.x);\n" +
                "      uv.y += s * sin(t+uv.x * 5.) * .05;// * snoise(uv*2.+1.+t*.3);\n" +
                "      uv.x += s * snoise(uv*(4.3*(s/3.7+1.2))-vec2(t*1.2,0.));\n" +
                "        gl_FragColor = texture2D(inputImageTexture,uv);\n" +
                "\n" +
                "     //   gl_FragColor = vec4(1.0,1.0,0.0,1.0);\n" +
                "}");
        // The clock starts at construction, so time before the first frame counts.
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
        // elapsedTime is 0 until f has run once.
        GLES20.glUniform1f(offsetLocation, elapsedTime);

    }

    @Override
    protected void f() {
        super.f();
        // elapsed time in millis to seconds
        float dt = (System.currentTimeMillis() - startTime) / (1000.0f);
        // After 20 seconds startTime resets, so the shader's t = 0.8 * iTime tops out near 16. The
        // frame that triggers the reset still uses the full dt.
        if(dt >= 20){
            startTime = System.currentTimeMillis();
        }
        elapsedTime = dt;
    }
}
