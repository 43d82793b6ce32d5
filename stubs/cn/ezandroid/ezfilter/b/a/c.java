// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): the recorder; with no encoder it appends each raw frame to its file while recording.
package cn.ezandroid.ezfilter.b.a;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.ezandroid.ezfilter.core.c_2;

public class c extends c_2 {
    public final String path;
    public final boolean audio;
    private OutputStream out;

    public c(String path, boolean audio) {
        this.path = path;
        this.audio = audio;
    }

    // the output size: raw frames are written at the preview size, so it changes nothing
    public void a(int width, int height) {
    }

    public void b_() {
        try {
            if (out == null) out = new FileOutputStream(path);
        } catch (IOException x) {
            x.printStackTrace();
        }
    }

    public void c_() {
        try {
            if (out != null) out.close();
        } catch (IOException x) {
            x.printStackTrace();
        }
        out = null;
    }

    @Override
    public void a(byte[] frame) {
        try {
            if (out != null) out.write(frame);
        } catch (IOException x) {
            x.printStackTrace();
        }
    }
}
