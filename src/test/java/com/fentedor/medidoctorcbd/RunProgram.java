/*
 * Launches the manifest's launcher activity, then keeps running the main looper and building
 * whatever screen the current one starts, stopping once a screen starts none within five seconds.
 * Only intents that name a component are followed, and each screen is built from the exact intent
 * it started. The final screen's visible views are walked depth-first from the window's decor view
 * and printed one text per line.
 */
package com.fentedor.medidoctorcbd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a device would: the manifest's launcher under the manifest's Application,
 * with the backend stand-in running, follows each screen it opens and prints the screen it lands on
 * with its visible texts (README: "Start the program").
 */
@RunWith(RobolectricTestRunner.class)
public class RunProgram {

    @Test
    public void startTheProgram() throws Exception {
        // The grant is given before any screen exists, so the first screen already finds the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage gives null when no activity declares the MAIN/LAUNCHER filter;
        // this fails with a message before getComponent is reached.
        assertNotNull("the manifest has no launcher", launch);
        // setup() runs create, start, post-create, resume and visible, so the views are attached
        // and the decor view can be walked later.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next;
        // The loop ends only when a screen starts nothing for five seconds; the last screen built
        // is the one printed.
        while ((next = waitForNext(screen)) != null) {
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }

    /** The next screen the activity opens within 5 s, or null. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-thread work already posted, such as a callback that calls
            // startActivity, before the check below.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // taken once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be built by class name, so it is passed over
            // and the wait goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // The pause gives background threads time to post their results to the main looper.
            Thread.sleep(20);
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView with a content description is printed in the bracketed form, e.g. an
        // image described as "back" gives "[back]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            out.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
