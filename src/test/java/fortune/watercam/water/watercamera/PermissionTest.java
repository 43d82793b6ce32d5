/*
 * Checks the runtime permission request the main screen makes on start. When nothing is granted it
 * asks for all four permissions: camera, storage read and write, and audio. When all four are
 * already granted it makes no request.
 */
package fortune.watercam.water.watercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import fortune.watercam.water.watercamera.activity.Water_cam_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Test
    public void mainScreenAsksForCameraStorageAndMicrophoneWhenNotGranted() {
        Water_cam_MainActivity main = Robolectric.buildActivity(Water_cam_MainActivity.class).setup().get();
        // Compared as sets, so the order in which the screen lists them does not matter.
        assertEquals(new HashSet<>(Arrays.asList(ALL)),
                new HashSet<>(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)));
    }

    @Test
    public void mainScreenAsksForNothingWhenAllAreGranted() {
        // Granted before the screen is built, so its start-up check finds everything in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        Water_cam_MainActivity main = Robolectric.buildActivity(Water_cam_MainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
