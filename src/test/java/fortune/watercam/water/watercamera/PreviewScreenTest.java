/*
 * Checks the video preview screen on an empty v.mp4 in the app's Video folder. It covers play and
 * pause, the seek bar's time label, tap-to-hide controls, sharing through a chooser and through
 * app-specific intents, delete with confirmation, and back. setUp hands the path in through the
 * static videoPath before the screen is built, because the screen reads it from there. Shared
 * files go out as content URIs under the app's FileProvider authority.
 */
package fortune.watercam.water.watercamera;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import fortune.watercam.water.watercamera.activity.*;
import java.io.File;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
    /**
     * Must equal the authority the screen's FileProvider uses; assertStream checks every shared
     * URI against it.
     */
    private static final String AUTH = "fortune.watercam.water.watercamera.provider";
    private File video;
    private Water_cam_PreviewActivity a;

    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name) + "/Video");
        dir.mkdirs();
        video = new File(dir, "v.mp4");
        assertTrue(video.createNewFile());
        Water_cam_PreviewActivity.videoPath = video.getAbsolutePath();
        // Empties FileProvider's static cache, so each screen builds its path strategy afresh
        // instead of reusing one made for an earlier test's storage root.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        a = Robolectric.buildActivity(Water_cam_PreviewActivity.class).setup().get();
    }

    private int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    private Intent click(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Presses a button on the newest dialog and drains the main looper, so the click's work, such
     * as deleting and starting the gallery, has run before checks.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A shared URI must be a content URI with the app authority and a path ending in the file
     * name.
     */
    private void assertStream(Intent i) {
        Uri u = i.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        assertEquals(AUTH, u.getAuthority());
        assertTrue(u.getPath().endsWith("/v.mp4"));
    }

    private void assertBackToGallery(Intent i) {
        assertEquals(Water_cam_MyCreation.class.getName(), i.getComponent().getClassName());
        assertNotEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(a.isFinishing());
    }

    @Test
    public void playAndPauseSwapButtons() {
        click(R.id.videopause);
        assertEquals(VISIBLE, vis(R.id.videoplay));
        assertEquals(INVISIBLE, vis(R.id.videopause));
        click(R.id.videoplay);
        assertEquals(INVISIBLE, vis(R.id.videoplay));
        assertEquals(VISIBLE, vis(R.id.videopause));
    }

    @Test
    public void draggingSeekBarShowsTime() {
        SeekBar s = a.findViewById(R.id.seekbar);
        // 125000 ms of progress is 2 minutes 5 seconds, so the label must read progress as
        // milliseconds and show mm:ss.
        shadowOf(s).getOnSeekBarChangeListener().onProgressChanged(s, 125000, true);
        assertEquals("02:05", ((TextView) a.findViewById(R.id.Startsecound)).getText().toString());
    }

    /**
     * Two taps hide and then show the seek bar and both time labels; null stands in for the touch
     * event. After pause and play, completion must show the play button again.
     */
    @Test
    public void tapTogglesControlsAndEndShowsPlay() {
        VideoView v = a.findViewById(R.id.videoViewpreview);
        int[] ids = {R.id.seekbar, R.id.Startsecound, R.id.Endsecound};
        for (int want : new int[] {INVISIBLE, VISIBLE}) {
            shadowOf(v).getOnTouchListener().onTouch(v, null);
            for (int id : ids) assertEquals(want, vis(id));
        }
        click(R.id.videopause);
        click(R.id.videoplay);
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        assertEquals(VISIBLE, vis(R.id.videoplay));
        assertEquals(INVISIBLE, vis(R.id.videopause));
    }

    @Test
    public void shareSendsContentUriThroughChooser() {
        Intent c = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertStream(s);
    }

    /**
     * Each of the three buttons first opens the market page for its package, since no such app is
     * installed. After a launcher activity is registered for that package, the same button must
     * send a send intent aimed at it.
     */
    @Test
    public void appButtonsSendToInstalledAppElseOpenMarket() {
        int[] ids = {R.id.whatsapp, R.id.twitter, R.id.instagram};
        String[] pkgs = {"com.whatsapp", "twitter.com", "com.instagram"};
        for (int k = 0; k < ids.length; k++) {
            Intent m = click(ids[k]);
            assertEquals(Intent.ACTION_VIEW, m.getAction());
            assertEquals("market://details?id=" + pkgs[k], m.getDataString());
            ComponentName cn = new ComponentName(pkgs[k], pkgs[k] + ".Main");
            shadowOf(a.getPackageManager()).addActivityIfNotPresent(cn);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(a.getPackageManager()).addIntentFilterForActivity(cn, f);
            Intent s = click(ids[k]);
            assertEquals(Intent.ACTION_SEND, s.getAction());
            assertEquals(pkgs[k], s.getPackage());
        }
    }

    /**
     * With no Facebook app registered, the button still sends straight to its package. The intent
     * must carry the content URI and a read-permission grant.
     */
    @Test
    public void facebookSendsContentStream() {
        Intent s = click(R.id.facebook);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertEquals("com.facebook.katana", s.getPackage());
        assertStream(s);
        assertTrue((s.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * The negative answer keeps the file and starts nothing. The positive answer deletes it,
     * toasts " Deleted " with its spaces, and returns to the gallery.
     */
    @Test
    public void deleteAsksNoKeepsYesRemovesAndReturns() {
        click(R.id.delete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(video.exists());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(R.id.delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertEquals(" Deleted ", ShadowToast.getTextOfLatestToast());
        assertBackToGallery(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backReturnsToGallery() {
        assertBackToGallery(click(R.id.backbtn));
    }
}
