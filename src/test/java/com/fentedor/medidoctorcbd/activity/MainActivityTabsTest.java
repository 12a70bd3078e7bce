package com.fentedor.medidoctorcbd.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.PatientFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/**
 * The older main screen shows the home tab first and swaps the content when another tab is checked
 * (the team tab is left out: its fragment shares fragment_doctor_team with the current team tab,
 * which has other views).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    private static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchTheContent() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertTrue(shown(main) instanceof HomeFragment);
        RadioGroup tabs = main.findViewById(R.id.mainTabs);
        ((RadioButton) tabs.getChildAt(3)).performClick();
        assertTrue(shown(main) instanceof PatientFragment);
        ((RadioButton) tabs.getChildAt(1)).performClick();
        assertTrue(shown(main) instanceof RoomFragment);
        c.pause().stop().destroy();
    }
}
