// Stand-in for the camera-filter renderer library (cn.ezandroid.ezfilter): scale types of the render view.
package cn.ezandroid.ezfilter.core.environment;

public class b {
    public enum a_2 { CENTER_CROP }
}
