/*
 * Draws the same cell-based ring ripples as the lighter droplet variant, but with sliderValue 1.2,
 * which gives bigger cells and so larger, sparser rings. Each call to f stores the seconds since
 * startTime in elapsedTime. d then uploads that value and sliderValue to the locations that b read
 * from program k. d therefore depends on b having run, and it sends 0 as time until f has run.
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.b_2;

public class DropletRippleStrongFilter extends b_2 {

    private String offsetName = "offset";

    private final String sliderName = "sliderValue";

    private int offsetLocation;
    private int sliderLocation;

    private float elapsedTime;
    private long startTime;

    /**
     * resolution = 10 * 2^(-3 * 1.21) ≈ 10 * 0.081 ≈ 0.81 cells per texture axis, so the image
     * spans less than one cell. The 0.8 setting gives about 1.86.
     */
    private float sliderValue = 1.2f;

    public DropletRippleStrongFilter() {
        super();
        // The shader scales the texture coordinate by resolution and takes its floor to find the
        // pixel's cell. It then loops over the cell offsets -2..2 in both axes, hashing each cell
        // twice because DOUBLE_HASH is 1. Each cell's ring radius is 3 * t cells, and the ring's
        // contribution weakens as t nears 1. The averaged vector n bends the lookup at uv /
        // resolution, which is the original texture coordinate. The clamped dot product with a
        // fixed light direction, raised to the 6th power and times 5, brightens ring crests.
        b("precision mediump float;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform lowp float sliderValue;\n" +
                        "\n" +
                        "// Maximum number of cells a ripple can cross.\n" +
                        "const lowp int MAX_RADIUS = 2;   //2\n" +
                        "\n" +
                        "// Set to 1 to hash twice. Slower, but less patterns.\n" +
                        "const lowp int DOUBLE_HASH = 1;\n" +
                        "\n" +
                        "const lowp float HASHSCALE1 = .1031;\n" +
                        "const lowp vec3  HASHSCALE3 = vec3(.0631, .0530, .0473);\n" +
                        "\n" +
                        "\n" +
                        "lowp float hash12(lowp vec2 p)\n" +
                        "{\n" +
                        "    lowp vec3 p3  = fract(vec3(p.xyx) * HASHSCALE1 );\n" +
                        "    p3 += dot(p3, p3.yzx + 19.19);\n" +
                        "    return fract((p3.x + p3.y) * p3.z);\n" +
                        "}\n" +
                        "\n" +
                        "lowp vec2 hash22(lowp vec2 p)\n" +
                        "{\n" +
                        "    lowp vec3 p3 = fract(vec3(p.xyx) * HASHSCALE3);\n" +
                        "    p3 += dot(p3, p3.yzx+19.19);\n" +
                        "    return fract((p3.xx+p3.yz)*p3.zy);\n" +
                        "}\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        " lowp vec2 U = textureCoordinate;\n" +
                        "    lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                        "    lowp float tempTime = mod(offset,5.0) ;\n" +
                        "    lowp float resolution = 10. * exp2(-3.*(sliderValue+0.01));\n" +
                        "\n" +
                        "    lowp vec2 uv = textureCoordinate.xy / iResolution.y * resolution;\n" +
                        "    lowp vec2 p0 = floor(uv);\n" +
                        "\n" +
                        "\n" +
                        "    lowp vec2 circles = vec2(0.);\n" +
                        "\n" +
                        "    for (int j = -MAX_RADIUS; j <= MAX_RADIUS; ++j)\n" +
                        "    {\n" +
                        "        for (int i = -MAX_RADIUS; i <= MAX_RADIUS; ++i)\n" +
                        "        {\n" +
                        "            lowp vec2 pi = p0 + vec2(i, j);\n" +
                        "            lowp vec2 hsh;\n" +
                        "\n" +
                        "            if (DOUBLE_HASH == 1)\n" +
                        "            {\n" +
                        "                hsh = hash22(pi);\n" +
                        "            }\n" +
                        "            if (DOUBLE_HASH == 0)\n" +
                        "            {\n" +
                        "                hsh = pi;\n" +
                        "            }\n" +
                        "\n" +
                        "            lowp vec2 p = pi + hash22(hsh);\n" +
                        "\n" +
                        "            lowp float t = fract(0.3*tempTime + hash12(hsh));\n" +
                        "            lowp vec2  v = p - uv;\n" +
                        "            lowp float d = length(v) - (float(MAX_RADIUS) + 1.)*t;\n" +
                        "\n" +
                        "            lowp float h = 1e-3;\n" +
                        "            lowp float d1 = d - h;\n" +
                        "            lowp float d2 = d + h;\n" +
                        "            lowp float p1 = sin(31.*d1) * smoothstep(-0.6, -0.3, d1) * smoothstep(0., -0.3, d1);\n" +
                        "            lowp float p2 = sin(31.*d2) * smoothstep(-0.6, -0.3, d2) * smoothstep(0., -0.3, d2);\n" +
                        "            circles += 0.5 * normalize(v) * ((p2 - p1) / (2. * h) * (1. - t) * (1. - t));\n" +
                        "        }\n" +
                        "    }\n" +
                        "    circles /= float((MAX_RADIUS*2+1)*(MAX_RADIUS*2+1));\n" +
                        "\n" +
                        "    lowp float intensity = mix(0.01, 0.15, smoothstep(0.1, 0.6, abs(fract(0.05*tempTime + 0.5)*2.-1.)));\n" +
                        "    lowp vec3 n = vec3(circles, sqrt(1. - dot(circles, circles)));\n" +
                        "    lowp vec3 color = texture2D(inputImageTexture, uv/resolution - intensity*n.xy).rgb + 5.*pow(clamp(dot(n, normalize(vec3(1., 0.7, 0.5))), 0., 1.), 6.);\n" +
                        "    gl_FragColor = vec4(color, 1.0);\n" +
                        "\n" +
                        "}");

        // The animation clock starts at construction, not at the first frame.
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
        // Uploads the last value f stored, or 0 if f has not run yet.
        GLES20.glUniform1f(offsetLocation, elapsedTime);
        GLES20.glUniform1f(sliderLocation, sliderValue);

    }

    /**
     * The shader wraps offset with mod(offset, 5.0), and 0.3*tempTime jumps by 1.5 cycles at each
     * wrap.
     */
    @Override
    protected void f() {
        super.f();
        // elapsed time in millis to seconds
        float dt = (System.currentTimeMillis() - startTime) / (1000.0f);
        // 20 is a multiple of the shader's mod 5.0 period, so this reset matches a wrap the shader
        // already makes every 5 seconds. The frame that triggers it still uploads the full dt.
        if(dt >= 20){
            startTime = System.currentTimeMillis();
        }
        elapsedTime = dt;
    }
}
