/*
 * Drives the filter camera screen on two simulated cameras and checks it through its views and
 * through private fields read by reflection. The back camera is id 0 and the front camera is id 1.
 * The checks cover effect picking, recording to an mp4 file, torch, camera switching, microphone,
 * frame capture, photo taking and exit dialogs. Frames reach the screen only when a test pushes
 * them by hand through the camera's preview callback. Fields such as camera, renderer, filters and
 * photoCapture are looked up by string, so renaming them in the activity breaks these checks at
 * run time.
 */
package fortune.watercam.water.watercamera;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.ezandroid.ezfilter.core.b_2;
import cn.ezandroid.ezfilter.core.e;
import fortune.watercam.water.watercamera.activity.Water_cam_Camera2FilterActivity;
import fortune.watercam.water.watercamera.activity.Water_cam_PreviewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * Screen under test; it is set by start() and stays null until a test calls it.
     */
    private Water_cam_Camera2FilterActivity a;

    /**
     * Registers both cameras with the old Camera API and with CameraManager, so the screen finds
     * them whichever API it queries. The loop index serves as both camera id and facing value,
     * since CameraInfo facing 0 is back and 1 is front.
     */
    @Before
    public void cameras() {
        Context c = RuntimeEnvironment.getApplication();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(ch).set(LENS_FACING, id == 0 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            // CameraManager ids are strings, so the index becomes "0" and "1".
            shadowOf((CameraManager) c.getSystemService(Context.CAMERA_SERVICE)).addCamera("" + id, ch);
        }
    }

    private void start() {
        // setup() takes the screen through create, start and resume, which is when it opens its
        // camera.
        a = Robolectric.buildActivity(Water_cam_Camera2FilterActivity.class).setup().get();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The camera object changes after a switch, a microphone toggle or a photo, so callers re-read
     * it rather than keep an old reference.
     */
    private Camera cam() {
        return getField(a, "camera");
    }

    private e renderer() {
        return getField(a, "renderer");
    }

    /**
     * Runs main-looper tasks due within the next 100 ms, so posted work such as list layout and
     * dialog dismissal takes effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Builds one preview frame of 640 × 480 × 3 / 2 = 460800 bytes with every byte set to v.
     * Frames can then be told apart in the recorded file.
     */
    private static byte[] frame(int v) {
        byte[] b = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(b, (byte) v);
        return b;
    }

    /**
     * Returns the drawable resource id the view's current image was created from, so icons can be
     * compared with R.drawable values.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the thumbnail at adapter position n and returns the filter at the same index of the
     * screen's filters list. The first idle lets the list lay out so the view holder exists; the
     * second lets the click's effects settle.
     */
    private b_2 pick(int n) {
        idle();
        RecyclerView rv = a.findViewById(R.id.rc_filters);
        rv.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.iv_filter).performClick();
        idle();
        return ((List<b_2>) getField(a, "filters")).get(n);
    }

    /**
     * All 16 rows are bound to check that each has a thumbnail. Then, for position 3 and then 1,
     * the seek bar is set to 40 and the effect is picked. The renderer must then hold exactly that
     * filter, the seek bar must be back at 0, and the selected mark must show only on row n.
     * Picking 1 after 3 proves the old mark is cleared, not only that a new one is set.
     */
    @Test
    public void pickingAnEffectMovesMarkSwapsFilterAndResetsSeekBar() {
        start();
        RecyclerView rv = a.findViewById(R.id.rc_filters);
        RecyclerView.Adapter ad = rv.getAdapter();
        assertEquals(16, ad.getItemCount());
        for (int i = 0; i < 16; i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(h, i);
            assertNotNull(((ImageView) h.itemView.findViewById(R.id.iv_filter)).getDrawable());
        }
        SeekBar seek = a.findViewById(R.id.seekbar);
        for (int n : new int[] {3, 1}) {
            seek.setProgress(40);
            b_2 f = pick(n);
            assertEquals(Collections.singletonList(f), renderer().filters);
            assertEquals(0, seek.getProgress());
            // At least four laid-out rows means positions 3 and 1 are both among the children
            // checked below.
            assertTrue(rv.getChildCount() > 3);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                assertEquals(rv.getChildAdapterPosition(row) == n ? View.VISIBLE : View.INVISIBLE,
                        row.findViewById(R.id.selected).getVisibility());
            }
        }
    }

    /**
     * Index 0, the plain picture, is skipped. Each of the other 15 filters must declare, in its
     * frag source, a uniform whose name is the filter's offsetName. The regex allows a type or
     * other words between uniform and the name, but no semicolon.
     */
    @Test
    public void everyEffectSendsItsTimeToAUniformItsShaderDeclares() {
        start();
        for (b_2 f : ((List<b_2>) getField(a, "filters")).subList(1, 16)) {
            String name = getField(f, "offsetName");
            assertTrue(f.getClass().getSimpleName(),
                    ((String) getField(f, "frag")).matches("(?s).*uniform[^;]*\\b" + name + ";.*"));
        }
    }

    /**
     * With no camera info registered, opening fails. The screen must keep running with a null
     * renderer rather than finish.
     */
    @Test
    public void cameraThatFailsToOpenLeavesScreenUp() {
        ShadowCamera.clearCameraInfo();
        start();
        assertNull(renderer());
        assertFalse(a.isFinishing());
    }

    /**
     * Frame 1 arrives before the first tap and frame 4 after the second, so the file must hold
     * frames 2 and 3, byte for byte and in order. While recording, the timer and record dot show
     * and the switch button hides. After 2000 ms of looper time the screen must open the preview
     * with the file's path and finish.
     */
    @Test
    public void recordingWritesFramesBetweenTapsThenOpensPreview() throws Exception {
        start();
        Camera c = cam();
        shadowOf(c).invokePreviewCallback(frame(1));
        click(R.id.record);
        assertEquals(View.VISIBLE, a.findViewById(R.id.timer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_dot).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.switch_camera).getVisibility());
        ByteArrayOutputStream want = new ByteArrayOutputStream();
        for (int v = 2; v < 4; v++) {
            shadowOf(c).invokePreviewCallback(frame(v));
            want.write(frame(v));
        }
        click(R.id.record);
        shadowOf(c).invokePreviewCallback(frame(4));
        File[] files = new File(Environment.getExternalStorageDirectory(),
                a.getString(R.string.folder_name) + "/Video").listFiles();
        assertEquals(1, files.length);
        // Expected name: the videoname string, then one or more digits, then .mp4.
        assertTrue(files[0].getName().matches(a.getString(R.string.videoname) + "\\d+\\.mp4"));
        assertArrayEquals(want.toByteArray(), Files.readAllBytes(files[0].toPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Water_cam_PreviewActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(files[0].getPath(), Water_cam_PreviewActivity.videoPath);
        assertTrue(a.isFinishing());
    }

    /**
     * Sets the flash modes a camera reports by opening it, writing its parameters and releasing it
     * before the screen starts. The check below relies on these parameters still being reported
     * when the screen opens the same id.
     */
    private static void flashModes(int id, String... modes) {
        Camera c = Camera.open(id);
        Camera.Parameters p = c.getParameters();
        shadowOf(p).setSupportedFlashModes(modes);
        p.setFlashMode("off");
        c.setParameters(p);
        c.release();
    }

    /**
     * Camera 0 offers torch and camera 1 does not, and the device is marked as having flash. Two
     * taps turn the flash mode and icon on and then off. Switching to camera 1 hides the button.
     */
    @Test
    public void torchTogglesOnFlashCameraAndHidesWithoutFlash() {
        flashModes(0, "off", "torch");
        flashModes(1, "off");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.torch).getVisibility());
        click(R.id.torch);
        assertEquals("torch", cam().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, icon(R.id.torch));
        click(R.id.torch);
        assertEquals("off", cam().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_off, icon(R.id.torch));
        click(R.id.switch_camera);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.torch).getVisibility());
    }

    /**
     * A switch must release the old camera, open id 1, build a new renderer and carry the current
     * filter into it.
     */
    @Test
    public void switchCameraReleasesOldAndRebuildsPipelineOnFront() {
        start();
        Camera old = cam();
        e oldRenderer = renderer();
        click(R.id.switch_camera);
        assertTrue(shadowOf(old).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNotSame(oldRenderer, renderer());
        // Reads the shadow's private previewCallback, proving that the new camera's frames go to
        // the new renderer.
        assertSame(renderer(), getField(shadowOf(cam()), "previewCallback"));
        assertTrue(renderer().filters.contains(getField(a, "currentFilter")));
    }

    /**
     * Each tap releases and reopens camera 0 with audio flipped, first off and then on, and the
     * icon follows. The dynamicFilter object must be the one at index 0 of renderer().f() and must
     * carry the same audio flag.
     */
    @Test
    public void microphoneToggleSetsAudioAndRestartsSameCamera() {
        start();
        for (boolean audio : new boolean[] {false, true}) {
            Camera old = cam();
            click(R.id.microphone);
            assertTrue(shadowOf(old).isReleased());
            assertNotSame(old, cam());
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());
            assertEquals(audio ? R.drawable.microphone : R.drawable.microphone_mute, icon(R.id.microphone));
            cn.ezandroid.ezfilter.b.a.c rec = getField(a, "dynamicFilter");
            assertSame(rec, renderer().f().get(0));
            assertEquals(audio, rec.audio);
        }
    }

    /**
     * Capture is tapped before any frame arrives, so the next preview frame is what appears in
     * preview_image, at the frame's 640 × 480 size.
     */
    @Test
    public void captureShowsFrameBitmapInPreview() {
        start();
        click(R.id.capture);
        shadowOf(cam()).invokePreviewCallback(frame(100));
        idle();
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
        assertEquals(640, b.getWidth());
        assertEquals(480, b.getHeight());
    }

    /**
     * deviceRotation 90 is set by hand and must reach photoCapture as degrees, with front false on
     * camera 0. Once the next frame arrives, camera 0 must be released and reopened. After a
     * switch, front must be true.
     */
    @Test
    public void takePhotoHandsOnFacingAndRotationThenRestartsCamera() {
        start();
        setField(a, "deviceRotation", 90);
        Camera old = cam();
        click(R.id.take_photo);
        Object in = getField(a, "photoCapture");
        assertEquals(90, (int) getField(in, "degrees"));
        assertFalse(getField(in, "front"));
        shadowOf(old).invokePreviewCallback(frame(0));
        assertTrue(shadowOf(old).isReleased());
        assertNotSame(old, cam());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(R.id.switch_camera);
        click(R.id.take_photo);
        assertTrue(getField(getField(a, "photoCapture"), "front"));
    }

    /**
     * A first tap removes the picked effect from the renderer, and a second tap puts the same
     * object back.
     */
    @Test
    public void changeFilterTogglesPickedEffectOffAndOn() {
        start();
        b_2 f = pick(2);
        click(R.id.change_filter);
        assertFalse(renderer().filters.contains(f));
        click(R.id.change_filter);
        assertTrue(renderer().filters.contains(f));
    }

    /**
     * The back button and the back key each open a new dialog. The negative button dismisses it
     * and keeps the screen, and the positive button finishes it. onKeyDown must return true so the
     * key is consumed.
     */
    @Test
    public void backButtonAndKeyAskBeforeExit() {
        start();
        click(R.id.backbtn);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(d, d2);
        assertTrue(d2.isShowing());
        d2.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    /**
     * Frame 1 is written while recording. Confirming exit must close the video, so frame 2, pushed
     * after finishing, is not added. The timer runnable must also be gone from the handler.
     */
    @Test
    public void exitWhileRecordingClosesVideoAndStopsTimer() throws Exception {
        start();
        Camera c = cam();
        click(R.id.record);
        shadowOf(c).invokePreviewCallback(frame(1));
        click(R.id.backbtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        while (!a.isFinishing()) shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(c).invokePreviewCallback(frame(2));
        assertArrayEquals(frame(1), Files.readAllBytes(((File) getField(a, "videoFile")).toPath()));
        assertFalse(((Handler) getField(a, "handler")).hasCallbacks(getField(a, "timerRunnable")));
    }
}
