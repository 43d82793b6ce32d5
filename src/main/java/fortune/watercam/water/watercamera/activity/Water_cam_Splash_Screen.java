/*
 * Shows a splash video from the app's raw resources in a full-screen window. After splashDelay
 * milliseconds it opens Water_cam_MainActivity and finishes. The delay is fixed, so navigation
 * happens after 2.5 seconds whatever the video's length. Pressing back ends the whole process
 * instead.
 */
package fortune.watercam.water.watercamera.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import fortune.watercam.water.watercamera.R;

public class Water_cam_Splash_Screen extends AppCompatActivity {

    private VideoView splashVideo;
    /**
     * Milliseconds before the main screen opens.
     */
    private static  int splashDelay = 2500;



    @Override
    public void onBackPressed() {
        finish();
        // Exiting the process also drops the HomeNavigator still waiting in the handler.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash__screen);

        splashVideo = findViewById(R.id.splashScreenVideo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setNavigationBarColor(Color.BLACK);
        }


        // The android.resource scheme with the package name and a resource id lets VideoView open
        // a video bundled in res/raw.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
                + R.raw.setting_play);

        splashVideo.setVideoURI(uri);
        splashVideo.start();

        // The Handler is created on the main thread, so HomeNavigator runs there, where starting
        // an activity is allowed.
        new Handler().postDelayed(new HomeNavigator(), splashDelay);

    }




    class HomeNavigator implements Runnable {
        public void run() {

                Intent intent= new Intent(Water_cam_Splash_Screen.this, Water_cam_MainActivity.class);
                startActivity(intent);
                // Finishing keeps back on the main screen from returning here.
                finish();
        }
    }

}
