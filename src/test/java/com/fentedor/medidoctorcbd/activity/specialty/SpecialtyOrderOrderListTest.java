/*
 * Tests the specialist's order list. One referral is made through ReferralDesk and two more are
 * served by the admin endpoint, then each row's content and state label is read straight from the
 * adapter. The list's adapter may be a HeaderViewListAdapter, so each test unwraps it to count and
 * index data rows only. The second test sets a referral page size of 2, to check that onLoadMore
 * appends the remaining row and onRefresh reloads just the first page.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The specialist's order list (his menu's "我的订单"): every referral sent to him, newest first,
 * with its state; the back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyOrderOrderListTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsHisReferralsWithTheirStates() throws Exception {
        ReferralDesk.referral("done", ReferralDesk.SP);
        // Adds a waiting and an applying referral from the GP. Only two rows are expected from the
        // three referrals, so the applying one is not listed.
        ServerCalls.admin("/__admin/serveReferrals", "{\"referrals\":[{\"gp\":\"" + ReferralDesk.GP + "\",\"sp\":\""
                + ReferralDesk.SP + "\",\"status\":\"waiting\",\"patientName\":\"李四\"},{\"gp\":\"" + ReferralDesk.GP
                + "\",\"sp\":\"" + ReferralDesk.SP + "\",\"status\":\"applying\",\"patientName\":\"王五\"}]}");
        SpecialtyOrderOrderListActivity screen = Robolectric.buildActivity(SpecialtyOrderOrderListActivity.class).setup().get();
        assertEquals("我的订单", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.order_lv);
        ListAdapter a = list.getAdapter();
        // ListView hands back a HeaderViewListAdapter once headers or footers are added.
        // Unwrapping makes getCount and positions refer to data rows only.
        final ListAdapter rows = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        TestSupport.waitFor(() -> rows.getCount() == 2);
        View newest = rows.getView(0, null, list);
        // A row's content is the patient name followed by the referring GP's name in the form
        // shown. The newest referral comes first.
        assertEquals("李四（王医生转诊）", text(newest, R.id.tv_content));
        // waiting is labelled 未接受 and done 已完成.
        assertEquals("未接受", text(newest, R.id.btn_status));
        assertEquals("已完成", text(rows.getView(1, null, list), R.id.btn_status));

        screen.findViewById(R.id.back_ibtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNextPageJoinsTheListAndARefreshStartsAgain() throws Exception {
        ReferralDesk.referral("done", ReferralDesk.SP);
        ServerCalls.admin("/__admin/serveReferrals", "{\"referrals\":[{\"gp\":\"" + ReferralDesk.GP + "\",\"sp\":\""
                + ReferralDesk.SP + "\",\"status\":\"waiting\",\"patientName\":\"李四\"},{\"gp\":\"" + ReferralDesk.GP
                + "\",\"sp\":\"" + ReferralDesk.SP + "\",\"status\":\"serving\",\"patientName\":\"王五\"}]}");
        // With a page size of 2, the first load returns the two newest of the three referrals,
        // leaving the oldest for the next page.
        ReferralDesk.add("{\"settings\":{\"referralPageSize\":2}}");
        SpecialtyOrderOrderListActivity screen = Robolectric.buildActivity(SpecialtyOrderOrderListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.order_lv);
        ListAdapter a = list.getAdapter();
        final ListAdapter rows = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        TestSupport.waitFor(() -> rows.getCount() == 2);

        screen.onLoadMore();
        // Three rows in newest-first order, with the ReferralDesk referral made first now at the
        // end.
        TestSupport.waitFor(() -> rows.getCount() == 3);
        assertEquals("王五（王医生转诊）", text(rows.getView(0, null, list), R.id.tv_content));
        assertEquals("李四（王医生转诊）", text(rows.getView(1, null, list), R.id.tv_content));
        assertEquals("张三（王医生转诊）", text(rows.getView(2, null, list), R.id.tv_content));

        // A refresh drops the appended page and starts again from the first page of two rows.
        screen.onRefresh();
        TestSupport.waitFor(() -> rows.getCount() == 2);
        assertEquals("王五（王医生转诊）", text(rows.getView(0, null, list), R.id.tv_content));
    }
}
