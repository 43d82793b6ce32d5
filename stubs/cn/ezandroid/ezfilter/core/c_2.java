// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): base of the end points that receive each frame.
package cn.ezandroid.ezfilter.core;

public class c_2 {
    public void a(byte[] frame) {
    }
}
