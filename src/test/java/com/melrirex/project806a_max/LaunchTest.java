/*
 * Checks the start-up path under Robolectric: the launch intent the package manager reports is fed
 * to a real SplashActivity, and the looper is then advanced by fixed amounts so the splash logo
 * can be sampled at known points before and after it hands off to MainActivity.
 */
package com.melrirex.project806a_max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.melrirex.project806a_max.app.ProjectApp;
import com.melrirex.project806a_max.ui.SplashActivity;
import com.melrirex.project806a_max.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher opens the splash under ProjectApp; its animation plays, then main opens. */
public class LaunchTest extends AppTestCase {

    @Test
    public void splashPlaysThenOpensMain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ProjectApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent comes from the manifest's launcher entry, so this fails if any other
        // activity is made the launcher.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so the logo view exists
        // before the first sample.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView logo = splash.findViewById(R.id.iv_welcome_logo);
        idle();
        assertEquals(R.drawable.welcome_1, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The waits bound the timing: the second frame is up after 300 ms more, main has not
        // started at that point, and it has started after a further 600 ms.
        idle(300);
        assertEquals(R.drawable.welcome_2, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertNull("still playing", started(splash));
        idle(600);
        assertEquals(MainActivity.class, started(splash));
        assertTrue(splash.isFinishing());
    }
}
