/*
 * Checks tab switching on the specialist main screen under Robolectric. setUp seeds one specialist
 * account, logs in, and saves the signed-in flag and a doctor type of 2. The test starts the
 * screen through its route. After each tab click, shown finds which fragment is visible, and the
 * test checks that the matching tab view is selected: clinic, then team, then community, then back
 * to clinic.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.community.CommunityFragment;
import com.fentedor.medidoctorcbd.ui.specialty.home.ClinicFragment;
import com.fentedor.medidoctorcbd.ui.team.DoctorTeamFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The specialist's main screen: clinic, doctor team and community tabs, one shown at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyMainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000002\",\"password\":\"sp1234\","
                + "\"realname\":\"李专家\",\"doctorType\":2,\"isCertified\":2}]}");
        ServerCalls.login("13900000002", "sp1234");
        SharedPrefUtils.saveTempData(app, "is_Login", true);
        // The saved doctor type, 2, matches the doctorType of the seeded account.
        SharedPrefUtils.saveTempData(app, "DoctorType", 2);
    }

    /**
     * Returns the first fragment of the given type that is attached and not hidden, or null when
     * there is none. A fragment switched away from can stay in the manager while hidden, so
     * isAdded alone would still find it. The isHidden check is what lets the test assert that a
     * tab has gone.
     */
    private static <T extends Fragment> T shown(SpecialtyMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchBetweenClinicTeamAndCommunity() throws Exception {
        Routers.open(app, "router://specialtyMain");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The route must resolve to this activity class before its intent is used to build the
        // screen.
        assertEquals(SpecialtyMainActivity.class.getName(), intent.getComponent().getClassName());
        SpecialtyMainActivity activity = Robolectric.buildActivity(SpecialtyMainActivity.class, intent).setup().get();
        assertNotNull(shown(activity, ClinicFragment.class));
        // On first show, the clinic fragment is visible and the home tab is the selected one.
        assertTrue(activity.findViewById(R.id.viewHome).isSelected());

        activity.findViewById(R.id.viewDoctorTeam).performClick();
        // The condition is already true, so this call is made only for what waitFor itself does
        // before it returns, ahead of the fragment checks.
        TestSupport.waitFor(() -> true);
        assertNotNull(shown(activity, DoctorTeamFragment.class));
        // Switching tabs leaves the clinic fragment either removed or hidden, so shown no longer
        // finds it.
        assertNull(shown(activity, ClinicFragment.class));
        assertTrue(activity.findViewById(R.id.viewDoctorTeam).isSelected());

        activity.findViewById(R.id.viewMessage).performClick();
        TestSupport.waitFor(() -> true);
        assertNotNull(shown(activity, CommunityFragment.class));
        assertTrue(activity.findViewById(R.id.viewMessage).isSelected());
        // Only one tab is selected at a time: choosing the community tab deselects the team tab.
        assertFalse(activity.findViewById(R.id.viewDoctorTeam).isSelected());

        activity.findViewById(R.id.viewHome).performClick();
        TestSupport.waitFor(() -> true);
        assertNotNull(shown(activity, ClinicFragment.class));
        // Returning to the clinic tab shows the clinic fragment again and takes the community
        // fragment out of view.
        assertNull(shown(activity, CommunityFragment.class));
    }
}
