/*
 * Checks that the splash screen plays its raw clip, then opens the main screen and finishes after
 * exactly 2500 ms of main-looper time.
 */
package fortune.watercam.water.watercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.VideoView;

import fortune.watercam.water.watercamera.activity.Water_cam_MainActivity;
import fortune.watercam.water.watercamera.activity.Water_cam_Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void playsTheClipThenOpensTheMainScreenAfterTwoAndAHalfSeconds() {
        // Only create() runs; the clip and the delayed start are both set up there.
        Water_cam_Splash_Screen splash = Robolectric.buildActivity(Water_cam_Splash_Screen.class).create().get();
        VideoView video = splash.findViewById(R.id.splashScreenVideo);
        // The video URI must end in the raw resource id of setting_play.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.setting_play));
        // At 2499 ms nothing has started, and one more millisecond triggers the start, which pins
        // the delay at exactly 2500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Water_cam_MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
