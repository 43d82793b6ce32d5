/*
 * Adds findView, which returns a found view cast unchecked to whatever type the caller assigns it
 * to.
 */
package fortune.watercam.water.watercamera.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseActivity extends AppCompatActivity {

    public <T extends View> T findView(int resId)
    {
        return  (T) findViewById(resId);
    }
}
