/*
 * Checks where the main screen's buttons and overflow menu send the user, reading each started
 * intent from the shadow activity. setUp clears the intents started while the screen came up, so
 * getNextStartedActivity returns only what a click starts. pick() opens the menu with the more
 * button and then calls the menu's listener directly for one item.
 */
package fortune.watercam.water.watercamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;
import fortune.watercam.water.watercamera.activity.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Water_cam_MainActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Water_cam_MainActivity.class).setup().get();
        shadowOf(a).clearNextStartedActivities();
    }

    /**
     * Returns null if the click starts nothing.
     */
    private Intent click(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent pick(int id) {
        a.findViewById(R.id.more).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(p).isShowing());
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenCameraAndGallery() {
        assertEquals(Water_cam_Camera2FilterActivity.class.getName(), click(R.id.camera2_filter).getComponent().getClassName());
        assertEquals(Water_cam_MyCreation.class.getName(), click(R.id.MyCreation).getComponent().getClassName());
    }

    /**
     * The opt1 item must wrap a send intent in a chooser, with the app name as subject and a store
     * link ending in this package. The opt2 item must open the market details for the package, and
     * opt3 must open an https page. The opt4 item must start the privacy screen.
     */
    @Test
    public void moreMenuSharesRatesListsAppsAndOpensPrivacy() {
        String pkg = a.getPackageName();
        Intent c = pick(R.id.opt1);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertEquals(a.getString(R.string.app_name), s.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = s.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=") && text.endsWith("=" + pkg));
        Intent rate = pick(R.id.opt2);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());
        Intent more = pick(R.id.opt3);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https", more.getData().getScheme());
        assertEquals(PrivacyPolicyActivity.class.getName(), pick(R.id.opt4).getComponent().getClassName());
    }

    /**
     * checkActivities makes startActivity throw when no activity resolves the intent, as on a
     * device without a store app. The rate item must handle that and leave the screen running.
     */
    @Test
    public void rateWithNoStoreAppKeepsMainScreen() {
        shadowOf(a.getApplication()).checkActivities(true);
        pick(R.id.opt2);
        assertFalse(a.isFinishing());
    }
}
