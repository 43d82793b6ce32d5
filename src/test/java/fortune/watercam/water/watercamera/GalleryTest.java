/*
 * Checks the saved-videos screen against files created under the app folder's Video directory on
 * simulated external storage. It covers which files are listed, their order, the two-column grid,
 * the empty-state line, taps into the preview and the back button. open() creates the named files,
 * subfolders included, before the screen starts, because the screen reads the folder when it comes
 * up.
 */
package fortune.watercam.water.watercamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import fortune.watercam.water.watercamera.activity.*;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Same folder the camera screen records into: folder_name followed by /Video.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(),
            RuntimeEnvironment.getApplication().getString(R.string.folder_name) + "/Video");

    private Water_cam_MyCreation open(String... names) throws Exception {
        for (String n : names) {
            File f = new File(dir, n);
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        return Robolectric.buildActivity(Water_cam_MyCreation.class).setup().get();
    }

    /**
     * Collects .mp4 paths depth-first in listFiles order. The suffix check is case-sensitive, so
     * e.MP4 is skipped along with d.txt.
     */
    private static void walk(File d, List<String> out) {
        for (File f : d.listFiles()) {
            if (f.isDirectory()) walk(f, out);
            else if (f.getName().endsWith(".mp4")) out.add(f.getAbsolutePath());
        }
    }

    /**
     * Expected rows are walk's order reversed: three of the five files qualify. Tapping row i must
     * set the preview path to the i-th of them and start the preview screen. Measuring and laying
     * out at 1080 × 1920 makes all three view holders exist before they are tapped.
     */
    @Test
    public void listsVideosLastFirstInTwoColumnsAndTapOpensPreview() throws Exception {
        Water_cam_MyCreation a = open("a.mp4", "sub/b.mp4", "sub/deep/c.mp4", "d.txt", "e.MP4");
        List<String> want = new ArrayList<>();
        walk(dir, want);
        Collections.reverse(want);
        assertEquals(3, want.size());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.NocreationText).getVisibility());
        RecyclerView list = a.findViewById(R.id.recyclevideo);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < want.size(); i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.VideoViewly).performClick();
            assertEquals(want.get(i), Water_cam_PreviewActivity.videoPath);
            assertEquals(Water_cam_PreviewActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void showsNoVideosLineWhenEmpty() throws Exception {
        Water_cam_MyCreation a = open("x.txt");
        assertEquals(View.VISIBLE, a.findViewById(R.id.NocreationText).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclevideo)).getAdapter().getItemCount());
    }

    /**
     * A plain file where the folder should be makes listing fail. The screen must still show the
     * no-videos line rather than crash.
     */
    @Test
    public void showsNoVideosLineWhenFolderCannotBeListed() throws Exception {
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        assertEquals(View.VISIBLE, open().findViewById(R.id.NocreationText).getVisibility());
    }

    /**
     * Back must start the main screen with CLEAR_TOP set and finish this one.
     */
    @Test
    public void backReturnsToMainClearingTop() throws Exception {
        Water_cam_MyCreation a = open();
        a.findViewById(R.id.backbtn01).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Water_cam_MainActivity.class.getName(), i.getComponent().getClassName());
        assertNotEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(a.isFinishing());
    }
}
