/*
 * Launcher tests: each starts StartActivity and polls until it opens its next screen. The stored
 * first_install and is_Login preferences, set before the start, choose between the guide, the main
 * page and the login page. setUp grants external-storage write permission up front so every start
 * runs with it. The banner test checks that a tap on the splash leads to exactly one screen.
 */
package com.fentedor.medidoctorcbd.ui.start;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
        // Polls for up to 10 seconds, idling the main looper every 20 ms so posted and delayed
        // work runs. It fails if the splash screen has opened nothing by then.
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
        // Reaching the guide sets first_install, so the next start skips the guide.
        assertEquals(true, SharedPrefUtils.readTempData(app, "first_install", false));
        // one dot a page; the shown page's dot is the selected one
        GuidViewActiivty guide = Robolectric.buildActivity(GuidViewActiivty.class, next).setup().get();
        ViewGroup dots = guide.findViewById(R.id.llDots);
        // Four pages give four dots. After setCurrentItem(2), only the third dot is selected.
        assertEquals("sel nol nol nol", dots(dots));
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("nol nol sel nol", dots(dots));
    }

    /**
     * Each dot's background resource becomes "sel" or "nol". Any other drawable gives "?", so a
     * wrong background makes the string comparison fail.
     */
    private static String dots(ViewGroup dots) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            s.append(i > 0 ? " " : "").append(res == R.drawable.bg_point_sel ? "sel" : res == R.drawable.bg_point_nol ? "nol" : "?");
        }
        return s.toString();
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

    @Test
    public void skipOrABannerTapOpensTheLoginPageOnce() throws Exception {
        // reset clears earlier data and seeds one banner for the start screen.
        ServerCalls.seed("{\"reset\":true,\"banners\":[{\"place\":\"start\",\"type\":2,\"uri\":\"\",\"route\":\"router://myOrder\"}]}");
        SharedPrefUtils.saveTempData(app, "first_install", true);
        startAndWait();
        // the banner fetched by this start shows on the next ones
        TestSupport.waitFor(() -> !"".equals(SharedPrefUtils.readTempData(app, "start_data", "")));
        // Each tap runs on a fresh splash screen.
        for (int tapped : new int[]{R.id.tvSkip, R.id.ivSplash}) {
            Robolectric.setupActivity(StartActivity.class).findViewById(tapped).performClick();
            List<Intent> opened = new ArrayList<>();
            long end = System.currentTimeMillis() + 4000;
            // Every start in the 4-second window is collected, so a second navigation, such as the
            // splash's own timer firing after the tap, makes the count exceed one.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                opened.addAll(Screens.started());
                Thread.sleep(20);
            }
            assertEquals(1, opened.size());
            assertEquals(LoginWebviewActivity.class.getName(), opened.get(0).getComponent().getClassName());
        }
        // Resets the server only once both taps pass, so other tests do not see the start banner.
        ServerCalls.admin("/__admin/reset", "");
    }
}
