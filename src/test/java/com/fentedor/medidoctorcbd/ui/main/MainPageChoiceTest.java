package com.fentedor.medidoctorcbd.ui.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.ui.start.StartActivity;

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
 * With a stored login the splash screen hands over to Utils.intoMainPage, which picks the main
 * screen from what the login stored: the other platform's page, else the doctor type.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageChoiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefUtils.saveTempData(app, "first_install", true);
        SharedPrefUtils.saveTempData(app, "is_Login", true);
    }

    /** Starts the launcher and returns the class name of the screen it opens next. */
    private String nextScreen() throws InterruptedException {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the splash screen opened nothing", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void generalPractitionerOpensTheGeneralMainScreen() throws Exception {
        SharedPrefUtils.saveTempData(app, "DoctorType", 1);
        assertEquals(GeneralMainActivity.class.getName(), nextScreen());
    }

    @Test
    public void specialistOpensTheSpecialtyMainScreen() throws Exception {
        SharedPrefUtils.saveTempData(app, "DoctorType", 2);
        assertEquals(SpecialtyMainActivity.class.getName(), nextScreen());
    }

    @Test
    public void storedOtherPlatformPageWinsOverTheDoctorType() throws Exception {
        SharedPrefUtils.saveTempData(app, "DoctorType", 1);
        SharedPrefUtils.saveTempData(app, "other_main_url", "http://127.0.0.1/pro/index.html");
        assertEquals(ProMainActivity.class.getName(), nextScreen());
    }

    @Test
    public void clinicAccountOpensTheHybridHome() throws Exception {
        // 99: an account shared by a clinic; the hybrid home serves it
        SharedPrefUtils.saveTempData(app, "DoctorType", 99);
        assertEquals(NewMainActivity.class.getName(), nextScreen());
    }
}
