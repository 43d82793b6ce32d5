// Stand-in for the runtime permission library (cn.ezandroid.ezpermission): asks for the groups' missing permissions.
package cn.ezandroid.ezpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final b[] groups;

    private a_2(b[] groups) {
        this.groups = groups;
    }

    public static a_2 a(b... groups) {
        return new a_2(groups);
    }

    // requests the permissions not yet granted; nothing when all are (the listener is ignored)
    public void a(Context context, Object listener) {
        List<String> missing = new ArrayList<>();
        for (b group : groups) {
            for (String p : group.a) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (!missing.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 1);
        }
    }
}
