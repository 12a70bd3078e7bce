package com.fentedor.medidoctorcbd.ui.start;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen, started as the manifest's launcher, goes to the guide on the first run, then
 * to the main page with a stored login or to the login page without one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the launcher and returns the next screen it opens. */
    private Intent startAndWait() throws InterruptedException {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the splash screen opened nothing", next);
        return next;
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        Intent next = startAndWait();
        assertEquals(GuidViewActiivty.class.getName(), next.getComponent().getClassName());
        assertEquals(true, SharedPrefUtils.readTempData(app, "first_install", false));
    }

    @Test
    public void storedLoginOpensTheMainPage() throws Exception {
        SharedPrefUtils.saveTempData(app, "first_install", true);
        SharedPrefUtils.saveTempData(app, "is_Login", true);
        Intent next = startAndWait();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noLoginOpensTheLoginPage() throws Exception {
        SharedPrefUtils.saveTempData(app, "first_install", true);
        Intent next = startAndWait();
        assertEquals(LoginWebviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
