// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): base of the filters, a GLES20 program made from a fragment shader.
package cn.ezandroid.ezfilter.core;

import android.opengl.GLES20;

public class b_2 {
    /** Program handle. */
    protected int k;
    private String frag = "varying highp vec2 textureCoordinate;uniform sampler2D inputImageTexture;void main(){gl_FragColor=texture2D(inputImageTexture,textureCoordinate);}";

    public void b(String fragmentShader) {
        frag = fragmentShader;
    }

    /** Runs once the program is built. */
    protected void b() {
    }

    /** Binds the uniforms, each frame. */
    protected void d() {
    }

    /** Runs before each frame. */
    protected void f() {
    }

    void a() {
        k = GLES20.glCreateProgram();
        GLES20.glAttachShader(k, shader(GLES20.GL_VERTEX_SHADER, "attribute vec4 position;attribute vec4 inputTextureCoordinate;varying vec2 textureCoordinate;void main(){gl_Position=position;textureCoordinate=inputTextureCoordinate.xy;}"));
        GLES20.glAttachShader(k, shader(GLES20.GL_FRAGMENT_SHADER, frag));
        GLES20.glLinkProgram(k);
        b();
    }

    private static int shader(int type, String src) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, src);
        GLES20.glCompileShader(s);
        return s;
    }
}
