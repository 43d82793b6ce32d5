/*
 * Checks the first-run tour on the camera screen. Its five items show one at a time, each with an
 * Ok button that removes it. Opening the screen again must show none of them. find() searches the
 * window's view tree depth-first for a view of the given type whose text equals the given string.
 */
package fortune.watercam.water.watercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fortune.watercam.water.watercamera.activity.Water_cam_Camera2FilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TourTest {
    /**
     * Expected tour texts, in the order they appear.
     */
    private static final String[] ITEMS = {"Enable or disable audio", "Record video", "Select water effect",
            "Flash on/off", "Change camera"};

    @Test
    public void cameraScreenShowsItsTourOneItemAtATimeAndOnlyUntilSeen() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One default camera, so the screen has something to open.
        ShadowCamera.addCameraInfo(0, info);
        Activity camera = Robolectric.buildActivity(Water_cam_Camera2FilterActivity.class).setup().get();
        idle(0);
        for (String item : ITEMS) {
            View decor = camera.getWindow().getDecorView();
            assertEquals(item, find(decor, TextView.class, item).getText().toString());
            Button ok = find(decor, Button.class, "Ok");
            ok.performClick();
            assertNull(find(decor, Button.class, "Ok"));
            // 500 ms after each Ok lets the next item appear.
            idle(500);
        }
        camera.finish();
        // A second screen instance must not show the tour, so whatever marks it as seen must
        // outlast the first instance.
        Activity again = Robolectric.buildActivity(Water_cam_Camera2FilterActivity.class).setup().get();
        idle(500);
        assertNull(find(again.getWindow().getDecorView(), TextView.class, ITEMS[0]));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Passing Button.class also checks the view type, since Button extends TextView; contentEquals
     * compares the CharSequence text directly. Returns null when nothing matches.
     */
    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
