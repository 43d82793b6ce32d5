/*
 * Home screen that paints the navigation bar black on API 21 and up, finds three image buttons,
 * starts a permission request and wires each button to an inner listener class. Two buttons open
 * the filter camera and the creations gallery. The third opens a popup menu whose choices come
 * back to onMenuItemClick on this same activity, because showPopup registers the activity as the
 * menu's listener. The activity moves between screens only by starting other activities and keeps
 * no state besides the view references.
 */
package fortune.watercam.water.watercamera.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import fortune.watercam.water.watercamera.R;

public class Water_cam_MainActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    ImageButton filterButton;
    ImageButton myCreationButton;
    ImageButton moreButton;
    /**
     * Set to this activity in onCreate, so it is null until then.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null and
        // setting the click listeners throws.
        setContentView(R.layout.activity_main);
        context = this;
        // Black navigation bar on LOLLIPOP and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            // Without this flag the window does not draw the system bar backgrounds, so the
            // navigation bar colour set next would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);

        }

        filterButton = findViewById(R.id.camera2_filter);
        myCreationButton = findViewById(R.id.MyCreation);
        moreButton = findViewById(R.id.more);

        // request camera, storage and microphone permissions
        cn.ezandroid.ezpermission.a_2.a(cn.ezandroid.ezpermission.b.b, cn.ezandroid.ezpermission.b.i,
                cn.ezandroid.ezpermission.b.e).a(this, null);

        // click listener
        filterButton.setOnClickListener(new Water_cam_MainActivity.FilterListener());
        myCreationButton.setOnClickListener(new Water_cam_MainActivity.MyCreationListener());
        moreButton.setOnClickListener(new Water_cam_MainActivity.PopupListener());


    }



    // popup menu requirements
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        // Every branch returns false, so the item click is never reported as consumed; ids
        // matching no case reach the final return false.
        switch (item.getItemId()) {
            case R.id.opt1:
                // Any exception while building or launching the chooser is dropped and the menu just
                // closes.
                try {
                    String app_name = getString(R.string.app_name);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, app_name);
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download" + app_name
                            + "- https://play.google.com/store/apps/details?id="
                            + getPackageName());
                    // Wrapping the send intent in a chooser shows the app picker every time
                    // instead of going straight to a default sharing app.
                    startActivity(Intent.createChooser(sendIntent, "Share Application"));
                    return false;
                } catch (Exception x) {
                    return false;
                }
            case R.id.opt2:
                // The market scheme opens this package's page directly in an installed store app
                // rather than a browser. With no store app to open it, the menu just closes.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException x) {
                }
                return false;
            // Unlike opt2, this branch has no catch, so an ActivityNotFoundException from
            // startActivity propagates out of this method.
            case R.id.opt3:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(intent);
                return false;
            case R.id.opt4:
                // Explicit intent naming the class, so it always opens the app's own privacy
                // policy screen and no outside app is asked.
                intent = new Intent(Water_cam_MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                return false;
        }
        return false;
    }

    /**
     * Anchors a new PopupMenu to the given view on each call; the listener is attached and the
     * menu inflated before show, so the first click is already handled.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.popup, popup.getMenu());
        popup.show();
    }


    // on click response
     // click listener for camera start
    class FilterListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Starts the filter camera on top of this activity, which stays in the back stack, so
            // Back returns here.
            Intent intent = new Intent( Water_cam_MainActivity.this,Water_cam_Camera2FilterActivity.class);
            startActivity( intent );
        }
    }

    // click listener for my creation
    class MyCreationListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            // Opens the creations gallery on top of this screen; that screen's back button comes
            // back here with CLEAR_TOP.
            Intent intent = new Intent( Water_cam_MainActivity.this,Water_cam_MyCreation.class);
            startActivity( intent );


        }
    }

    // click listener for more icon

    class PopupListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Passes the clicked button as the anchor, so the menu appears next to the more
            // button.
            showPopup(view);
        }
    }

}
