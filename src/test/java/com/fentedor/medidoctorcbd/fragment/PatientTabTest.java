/*
 * Robolectric tests for the patients tab of the older main screen. OldPatients seeds and signs in;
 * the tab is then selected by its radio button, and its PatientFragment is found among the
 * attached fragments. The child helper reaches the signed and followed list fragments inside it.
 * The names helper reads the User names out of each list. Taps on grid cells and rows are checked
 * through the intents Screens records. Without a sign-in, the tab's lists are refused with an
 * expired-login toast.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.OldPatients;
import com.fentedor.medidoctorcbd.activity.RecommendUserActivity;
import com.fentedor.medidoctorcbd.activity.UserPersonalDetailsActivity;
import com.fentedor.medidoctorcbd.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older main screen's patients tab: recommended patients (a "more users" cell after four),
 * the signed and the followed patients, and the screens a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientTabTest {

    /**
     * Returns the first child fragment of the given class, or null when the tab has none attached
     * yet.
     */
    private static <T extends Fragment> T child(PatientFragment tab, Class<T> cls) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * Joins the User names with commas and skips any row that is not a User. Example: rows for two
     * users plus one other row give "A,B".
     */
    private static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof User) {
                s.append(s.length() > 0 ? "," : "").append(((User) o).name);
            }
        }
        return s.toString();
    }

    @Test
    public void patientsTabListsAndOpensPatients() throws Exception {
        OldPatients.seedAndSignIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.mainTabs);
        ((RadioButton) tabs.getChildAt(3)).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        PatientFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PatientFragment) {
                tab = (PatientFragment) f;
            }
        }
        View root = tab.getView();
        GridView grid = root.findViewById(R.id.grid_recommend_patients);
        // Five cells: four recommended patients plus the extra "more users" cell at index 4.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals("更多用户", ((User) grid.getAdapter().getItem(4)).name);

        final PatientFragment patients = tab;
        SignedFragment signed = child(patients, SignedFragment.class);
        ListView signedList = signed.getView().findViewById(R.id.list_view);
        TestSupport.waitFor(() -> "张三".equals(names(signedList)));

        // The followed list fragment may not have its view yet, so the wait checks for null before
        // reading its list.
        root.findViewById(R.id.lay_attention).performClick();
        AttentionedFragment followed = child(patients, AttentionedFragment.class);
        TestSupport.waitFor(() -> followed.getView() != null
                && "张三,李四".equals(names((ListView) followed.getView().findViewById(R.id.list_view))));

        Screens.started();
        // Cell 4 opens RecommendUserActivity. Cell 0 opens the details screen with that user's id,
        // and the first signed row opens it with id P1.
        grid.performItemClick(null, 4, 4);
        assertTrue(Screens.wasStarted(RecommendUserActivity.class));
        grid.performItemClick(null, 0, 0);
        Intent details = Screens.next();
        assertEquals(UserPersonalDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(((User) grid.getAdapter().getItem(0)).id, details.getStringExtra("id"));
        signedList.performItemClick(null, 0, 0);
        assertEquals("P1", Screens.next().getStringExtra("id"));
    }

    @Test
    public void refusedListShowsTheServerMessage() throws Exception {
        // not signed in: the stand-in refuses the lists
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.mainTabs)).getChildAt(3)).performClick();
        // Without a sign-in the lists are refused, and the expired-login message appears as a
        // toast.
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(TestSupport.latestToast()));
    }
}
