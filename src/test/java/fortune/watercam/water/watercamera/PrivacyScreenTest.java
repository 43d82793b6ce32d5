/*
 * Checks that the privacy screen loads a remote https page when a network is connected. With no
 * active network it must load the bundled asset page and show a toast instead.
 */
package fortune.watercam.water.watercamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import fortune.watercam.water.watercamera.activity.PrivacyPolicyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyScreenTest {
    /**
     * The simulated network starts connected; the offline check clears the active network before
     * the screen opens.
     */
    private final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    private static Activity open() {
        return Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
    }

    private static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void onlineLoadsRemotePage() {
        assertTrue(cm.getActiveNetworkInfo().isConnected());
        assertTrue(url(open()).startsWith("https://"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineLoadsBundledPageAndToasts() throws Exception {
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = open();
        assertEquals("file:///android_asset/Privacypolicy.html", url(a));
        // Also confirms the asset exists, so the offline page has something to load.
        assertTrue(java.util.Arrays.asList(a.getAssets().list("")).contains("Privacypolicy.html"));
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The fback button must finish the screen.
     */
    @Test
    public void backLeaves() {
        Activity a = open();
        a.findViewById(R.id.fback).performClick();
        assertTrue(a.isFinishing());
    }
}
