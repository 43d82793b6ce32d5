// Stand-in for the runtime permission library (cn.ezandroid.ezpermission): a permission group.
package cn.ezandroid.ezpermission;

public class b {

    public static final b b = new b("android.permission.CAMERA");
    public static final b i = new b("android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE");
    public static final b e = new b("android.permission.RECORD_AUDIO");

    final String[] a;

    b(String... permissions) {
        a = permissions;
    }
}
