/*
 * Drives a cold launch under Robolectric. Permissions are granted first, and the launcher
 * Advertisement activity is started with a MAIN/LAUNCHER intent. Each activity the app then asks
 * for is followed in turn until MainActivity is reached or nothing more is requested. The test
 * ends by checking the visible text of each of the four bottom tab views.
 */
package com.app.bfb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.app.bfb.activity.Advertisement;
import com.app.bfb.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher, as Android starts it, runs its course to MainActivity and its four tabs. */
public class AppStartTest extends AppTest {
    @Test
    public void launcherReachesMainActivityWithFourTabs() throws Exception {
        // the user grants what PermissionActivity would ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity activity = start(Advertisement.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        show(activity);
        // The hop limit of five keeps the loop from running forever if activities keep starting
        // each other.
        for (int i = 0; i < 5 && !(activity instanceof MainActivity); i++) {
            // Moving the clock 1.5 s lets delayed starts posted to the main looper run before the
            // next request is read.
            settle(1500);
            Intent next = nextStarted();
            // With no request pending, a screen that shows the enter button is waiting for the
            // user, so the test clicks the button for them.
            if (next == null && activity.findViewById(R.id.btn_guide_enter) != null) {
                activity.findViewById(R.id.btn_guide_enter).performClick();  // the guide's enter button
                next = nextStarted();
            }
            // When nothing more is requested the loop stops, and the assertion below decides
            // whether the chain ended at MainActivity.
            if (next == null) break;
            // The assignment happens inside the call, so show prints the screen that was just
            // followed.
            show(activity = follow(next));
        }
        assertTrue(activity instanceof MainActivity);
        // texts lists only visible, non-empty TextViews, so "[x]" means the view holds exactly one
        // such text.
        assertEquals("[首页]", texts(activity.findViewById(R.id.home_text)).toString());
        assertEquals("[分类]", texts(activity.findViewById(R.id.classify_text)).toString());
        assertEquals("[社区]", texts(activity.findViewById(R.id.burst_layout)).toString());
        assertEquals("[我的]", texts(activity.findViewById(R.id.member_text)).toString());
    }

    private static void show(Activity activity) {
        // Prints the path the launch took, one line per screen, to help when the assertion fails.
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
    }
}
