package com.fentedor.medidoctorcbd.ui.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.community.CommunityFragment;
import com.fentedor.medidoctorcbd.ui.general.home.HomeFragment;
import com.fentedor.medidoctorcbd.ui.patient.PatientManageFragment;
import com.fentedor.medidoctorcbd.ui.team.DoctorTeamFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The general practitioner's main screen: four bottom tabs, one fragment shown at a time, and the
 * patient filter drawer usable only on the patient tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralMainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\","
                + "\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2}]}");
        ServerCalls.login("13900000001", "gp1234");
        SharedPrefUtils.saveTempData(app, "is_Login", true);
        SharedPrefUtils.saveTempData(app, "DoctorType", 1);
    }

    private GeneralMainActivity open() {
        Routers.open(app, "router://generalMain");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GeneralMainActivity.class, intent).setup().get();
    }

    /**
     * Switching tabs can leave a fragment added but hidden, so a fragment counts only when it is
     * added and not hidden. Returns null when there is none.
     */
    private static <T extends Fragment> T shown(GeneralMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void tap(GeneralMainActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void tabsSwitchAndOnlyThePatientTabUnlocksTheFilterDrawer() throws Exception {
        GeneralMainActivity activity = open();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawLayout);
        assertNotNull(shown(activity, HomeFragment.class));
        assertTrue(activity.findViewById(R.id.viewHome).isSelected());
        // On the home tab, the end drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));

        tap(activity, R.id.viewDoctorTeam);
        assertNotNull(shown(activity, DoctorTeamFragment.class));
        assertEquals(null, shown(activity, HomeFragment.class));
        assertTrue(activity.findViewById(R.id.viewDoctorTeam).isSelected());
        assertFalse(activity.findViewById(R.id.viewHome).isSelected());

        tap(activity, R.id.viewPatientManage);
        assertNotNull(shown(activity, PatientManageFragment.class));
        // Only the patient tab unlocks the drawer; the community tab locks it again.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.END));

        tap(activity, R.id.vieCommunity);
        assertNotNull(shown(activity, CommunityFragment.class));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));

        tap(activity, R.id.viewHome);
        assertNotNull(shown(activity, HomeFragment.class));
        assertTrue(activity.findViewById(R.id.viewHome).isSelected());
        assertFalse(activity.findViewById(R.id.vieCommunity).isSelected());
    }

    /**
     * Lets a drawer animation run to its end: Robolectric draws no frames, and the drawer moves
     * only when a frame calls its computeScroll.
     */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms give about 1.6 seconds of simulated frames, enough for the open or
        // close animation to finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenAsksBeforeExiting() throws Exception {
        GeneralMainActivity activity = open();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawLayout);
        tap(activity, R.id.viewPatientManage);
        // openDrawer is called after moving to the patient tab, since only there is the drawer
        // unlocked.
        activity.openDrawer();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed by closing the drawer and leaves the activity running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertFalse(activity.isFinishing());

        // With the drawer closed, a press only shows the exit prompt. The third press, sent right
        // after it, finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        TestSupport.waitFor(() -> true);
        assertEquals(app.getString(R.string.exit_app), TestSupport.latestToast());
        assertFalse(activity.isFinishing());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
