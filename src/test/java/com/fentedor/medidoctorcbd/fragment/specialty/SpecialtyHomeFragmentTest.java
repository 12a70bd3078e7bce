/*
 * Checks the specialist home tab that ReferralDesk builds and shows. In the first test, a referral
 * waiting for this specialist is created, and the test waits until the doctor's name and at least
 * one referral appear. It then taps the first referral and the in-service switch. The second test
 * sets the server's referral page size to one and adds a serving referral through the admin call.
 * It checks that loading more brings the second row, with the referral added later listed first.
 */
package com.fentedor.medidoctorcbd.fragment.specialty;

import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;
import com.fentedor.medidoctorcbd.activity.specialty.SpecialtyConfirmRefrerralActivity;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older specialist home tab (its main screen is left out, so ReferralDesk shows it as that
 * screen did): the doctor's card, his waiting referrals, a tap opening the one to confirm, and the
 * in-service switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyHomeFragmentTest {

    @Test
    public void showsTheDoctorAndHisReferralsAndOpensOne() throws Exception {
        // The returned id is the referral's serve id, which the confirm screen must receive as its
        // serveId extra.
        String id = ReferralDesk.referral("waiting", ReferralDesk.SP);
        SpecialtyHomeFragment home = ReferralDesk.specialtyHome();
        final TextView name = (TextView) home.getView().findViewById(R.id.tv_name);
        final ListView list = (ListView) home.getView().findViewById(R.id.listview);
        // Waits on both the doctor card and the list, since either may be filled later than the
        // other.
        TestSupport.waitFor(() -> "李专家".equals(name.getText().toString()) && list.getAdapter().getCount() > 0);
        assertEquals("市人民医院", ((TextView) home.getView().findViewById(R.id.tv_hospital)).getText().toString());

        // The first referral sits after any header views, so its position in the ListView is the
        // header count.
        int first = list.getHeaderViewsCount();
        shadowOf(list).performItemClick(first);
        android.content.Intent next = Screens.next();
        assertEquals(SpecialtyConfirmRefrerralActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("serveId"));

        // Tapping the status image flips the account's inService flag on the server, and the wait
        // reads it back until it is false.
        home.getView().findViewById(R.id.img_status).performClick();
        TestSupport.waitFor(() -> !TeamBackend.account(ReferralDesk.SP).get("inService").getAsBoolean());
    }

    @Test
    public void scrollingToTheEndShowsTheNextPageOfReferrals() throws Exception {
        ReferralDesk.referral("waiting", ReferralDesk.SP);
        // A page size of one means the first load shows one referral and onLoadMore adds the
        // other.
        ReferralDesk.add("{\"settings\":{\"referralPageSize\":1}}");
        ServerCalls.admin("/__admin/serveReferrals", "{\"referrals\":[{\"gp\":\"" + ReferralDesk.GP + "\",\"sp\":\""
                + ReferralDesk.SP + "\",\"status\":\"serving\",\"patientName\":\"李四\"}]}");
        SpecialtyHomeFragment home = ReferralDesk.specialtyHome();
        final ListView list = (ListView) home.getView().findViewById(R.id.listview);
        // Header and footer views are taken off the count, so it holds referral rows only.
        TestSupport.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        home.onLoadMore(); // the list scrolled to its end
        TestSupport.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        int first = list.getHeaderViewsCount();
        // The referral added through the admin call comes first. Its title joins the patient's
        // name with the referring GP's name.
        assertEquals("李四（王医生转诊）", ((OrderBean) list.getItemAtPosition(first)).getTitle());
        assertEquals("张三（王医生转诊）", ((OrderBean) list.getItemAtPosition(first + 1)).getTitle());
    }
}
