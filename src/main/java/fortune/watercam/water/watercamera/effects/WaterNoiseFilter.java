/*
 * Animated noisy water distortion with a mid-grey tint. The constructor gives b a fragment shader
 * that warps the image with rotated, domain-warped simplex noise, and stamps startTime. b()
 * resolves the sliderValue and offset uniforms, f() turns milliseconds since startTime into a
 * fast-growing phase, and d() uploads sliderValue and that phase, the value shared between f() and
 * d().
 */
package fortune.watercam.water.watercamera.effects;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.b_2;

public class WaterNoiseFilter extends b_2 {

    private final String sliderName = "sliderValue";
    private String offsetName = "offset";
    private int offsetLocation;
    /**
     * Grey level that strongly distorted areas blend toward; 0.5 is mid grey.
     */
    private float sliderValue = 0.5f;
    private int sliderLocation;

    public WaterNoiseFilter() {
        // Texture space is scaled to 0..20 in uv. m2 is a rotation by 1.5 * offset, applied to
        // each of the six simplex noise samples that fbm2 sums while feeding the running total
        // back into the sample position, and water then applies abs(x) / dot(x, x) - 1 twice.
        // Since uv / 20 equals the texture coordinate, p / 45 alone offsets the lookup. c =
        // clamp((length(p) / 7)^3, 0, 1) blends toward grey, for example 0.125 at length 3.5 and
        // full at length 7 or more.
        String f = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float offset;\n" +
                "uniform lowp float sliderValue;\n" +
                "float hash( in vec2 p ) \n" +
                "{\n" +
                "    return fract(sin(p.x*15.32+p.y*35.78) * 43758.23);\n" +
                "}\n" +
                "\n" +
                "vec2 hash2(vec2 p)\n" +
                "{\n" +
                "return vec2(hash(p*.754),hash(1.5743*p.yx+4.5891))-.5;\n" +
                "}\n" +
                "\n" +
                "\n" +
                "vec2 add = vec2(1.0, 0.0);\n" +
                "\n" +
                "vec2 noise2(vec2 x)\n" +
                "{\n" +
                "    vec2 p = floor(x);\n" +
                "    vec2 f = fract(x);\n" +
                "    f = f*f*(3.0-2.0*f);\n" +
                "    \n" +
                "    vec2 res = mix(mix( hash2(p),          hash2(p + add.xy),f.x),\n" +
                "                    mix( hash2(p + add.yx), hash2(p + add.xx),f.x),f.y);\n" +
                "    return res;\n" +
                "}\n" +
                "\n" +
                "vec2 noise2b( in vec2 p )// Simplex Noise from IQ\n" +
                "{\n" +
                "    const float K1 = 0.366025404; // (sqrt(3)-1)/2;\n" +
                "    const float K2 = 0.211324865; // (3-sqrt(3))/6;\n" +
                "p /=2.;\n" +
                "vec2 i = floor( p + (p.x+p.y)*K1 );\n" +
                "\n" +
                "    vec2 a = p - i + (i.x+i.y)*K2;\n" +
                "    vec2 o = (a.x>a.y) ? vec2(1.0,0.0) : vec2(0.0,1.0); //vec2 of = 0.5 + 0.5*vec2(sign(a.x-a.y), sign(a.y-a.x));\n" +
                "    vec2 b = a - o + K2;\n" +
                "vec2 c = a - 1.0 + 2.0*K2;\n" +
                "\n" +
                "    vec3 h = max( 0.5-vec3(dot(a,a), dot(b,b), dot(c,c) ), 0.0 );\n" +
                "\n" +
                "vec3 nx = h*h*h*h*vec3( dot(a,hash2(i+0.0)), dot(b,hash2(i+o)), dot(c,hash2(i+1.0)));\n" +
                "    vec3 ny = h*h*h*h*vec3( dot(a,hash2(i+4.5)), dot(b,hash2(i+o+4.5)), dot(c,hash2(i+1.0+4.5)));\n" +
                "\n" +
                "    return vec2(dot( nx, vec3(70.0) ),dot( ny, vec3(70.0) ));\n" +
                "\n" +
                "}\n" +
                "\n" +
                "\n" +
                "mat2 m2;\n" +
                "\n" +
                "vec2 fbm2(vec2 x)\n" +
                "{\n" +
                "    vec2 r = vec2(0.0);\n" +
                "    float a = 1.;\n" +
                "    \n" +
                "    for (int i = 0; i < 6; i++)\n" +
                "    {\n" +
                "        r += m2*noise2b(x+r)*a; \n" +
                "        x +=.3*r+.4;\n" +
                "    }     \n" +
                "    return r;\n" +
                "}\n" +
                "\n" +
                "\n" +
                "vec2 water(vec2 x)\n" +
                "{\n" +
                "    x=fbm2(x);\n" +
                "    x=abs(x)/dot(x,x)-1.;\n" +
                "    return abs(x)/dot(x,x)-1.;\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "lowp vec2 iResolution = vec2( 1.0,1.0);\n" +
                "vec2 uv = 2.*textureCoordinate.xy / iResolution.xy;\n" +
                "     uv*=10.;\n" +
                "    float t = 1.5*offset;\n" +
                "    float st = sin(t), ct = cos(t);\n" +
                "    m2 = mat2(ct,st,-st,ct);\n" +
                "    vec2 p = water(uv+2.*offset)+2.;\n" +
                "    float c = length(p)/7.;\n" +
                "    c=clamp(pow(c,3.),0.,1.);\n" +
                "    vec3 col=texture2D(inputImageTexture,uv/20.+p/45.).rgb;    \n" +
                "    col=mix(col,vec3(sliderValue,sliderValue,sliderValue),c);\n" +
                "    gl_FragColor = vec4(col,1.0);\n" +
                "}";

        b(f);
        startTime = System.currentTimeMillis();
    }

    // looks up the uniform locations
    @Override
    protected void b() {
        super.b();
        // glGetUniformLocation returns -1 for a name the linked shader lacks, and glUniform1f
        // ignores location -1.
        offsetLocation = GLES20.glGetUniformLocation(k, offsetName);
        sliderLocation = GLES20.glGetUniformLocation(k, sliderName);
    }

    // uploads the uniform values
    @Override
    protected void d() {
        super.d();
        GLES20.glUniform1f(sliderLocation, sliderValue);
        GLES20.glUniform1f(offsetLocation, phase);
    }

    private long startTime;
    /**
     * Zero until f() first runs, so a d() call before that uploads 0.
     */
    private float phase;

    // advances the animation phase, restarting it after 20 seconds
    @Override
    protected void f() {
        super.f();
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - startTime;
        // The comparison is strict, so exactly 20000 ms does not yet restart.
        if (elapsed > 20000) {
            startTime = System.currentTimeMillis();
        }
        // Uses the pre-reset elapsed: ms / 1000 * 2π * 0.75 grows by about 4.71 per second and is
        // about 94.2 at 20 s. The restart then takes it back near 0 on the next frame.
        this.phase = ((float) (elapsed) / 1000) * 2 * 3.14159f * 0.75f;
    }
}
