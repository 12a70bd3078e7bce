/*
 * Runs the splash screen under Robolectric and checks which screen it starts next. Each test sets
 * the permission grants and the stored first_install, is_Login and DoctorType values, starts the
 * activity, advances the main looper past its delay, and reads the next started intent. The
 * permission case also takes the PermissionActivity request and feeds a result back so the flow
 * can go on.
 */
package com.fentedor.medidoctorcbd.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.ui.login.LoginActivity;
import com.fentedor.medidoctorcbd.ui.main.SpecialtyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older splash screen: after its short delay it opens the guide on the first run (asking for the
 * phone-state and storage permissions first when they are missing), then the login page without a
 * stored login, or the main screen of the doctor's role with one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {
    /**
     * The Robolectric application whose preferences and permissions each test sets before a splash
     * start.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Grants both permissions the splash screen checks, so it skips the permission request and
     * goes straight to its routing.
     */
    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the splash screen and lets its delay run out. */
    private StartingActivity startAndWait() {
        StartingActivity activity = Robolectric.setupActivity(StartingActivity.class);
        // Advances the paused main looper 300 ms so the splash screen's delayed step has run
        // before the test looks for a started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /**
     * Pops the next started intent, fails with a message if nothing was started, and returns the
     * target class name for comparison.
     */
    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the splash screen opened nothing", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuide() {
        grantAll();
        StartingActivity splash = startAndWait();
        assertEquals(GuideViewActivity.class.getName(), next(splash));
        // Opening the guide also stores first_install as true, so a later start skips the guide.
        assertEquals(true, SharedPrefUtils.readTempData(app, "first_install", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedForBeforeTheGuide() {
        // No permission is granted here, so PermissionActivity is started for a result instead of
        // the guide. first_install stays false until that answer comes back.
        StartingActivity splash = startAndWait();
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull(ask);
        assertEquals(PermissionActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertFalse((boolean) SharedPrefUtils.readTempData(app, "first_install", false));

        // granted (any answer but the refusal code 1) goes on to the guide
        shadowOf(splash).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        assertEquals(GuideViewActivity.class.getName(), next(splash));
        assertEquals(true, SharedPrefUtils.readTempData(app, "first_install", false));
    }

    @Test
    public void noLoginOpensTheLoginPage() {
        grantAll();
        // Marks the guide as already seen. With no is_Login stored, routing falls through to the
        // login page.
        SharedPrefUtils.saveTempData(app, "first_install", true);
        assertEquals(LoginActivity.class.getName(), next(startAndWait()));
    }

    @Test
    public void aStoredLoginOpensTheMainScreenOfTheRole() {
        grantAll();
        SharedPrefUtils.saveTempData(app, "first_install", true);
        SharedPrefUtils.saveTempData(app, "is_Login", true);
        // DoctorType 1 routes to MainActivity, and the next start, with 2 stored, routes to
        // SpecialtyMainActivity.
        SharedPrefUtils.saveTempData(app, "DoctorType", 1);
        assertEquals(MainActivity.class.getName(), next(startAndWait()));

        SharedPrefUtils.saveTempData(app, "DoctorType", 2);
        // Each startAndWait creates a new splash activity, so the second route is read from that
        // new instance's started intent.
        assertEquals(SpecialtyMainActivity.class.getName(), next(startAndWait()));
    }
}
