/*
 * Launches the app the way a launcher would. It resolves the package's launcher activity, brings
 * it up and lets two and a half seconds of main-looper time pass. It then starts whatever activity
 * that first screen asked to open and prints that screen's class name. Nothing is asserted; the
 * run only shows which screen is reached.
 */
package fortune.watercam.water.watercamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app on Robolectric, the phone here: `mvn test -Dtest=AppStart`. It is not named like
 * a test, so a plain `mvn test` leaves it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first resolved activity; if nothing resolves, get(0) throws here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity splash = start(launcher.activityInfo.name, launch);
        // 2500 ms matches the splash delay pinned down in SplashTest. With a shorter wait,
        // getNextStartedActivity returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity reached = start(next.getComponent().getClassName(), next);
        System.out.println("Screen reached: " + reached.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(String name, Intent intent) throws Exception {
        // setup() runs the loaded class through create, start and resume before the instance is
        // returned.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
    }
}
