/*
 * Drives the older main screen's room tab in Robolectric. The test seeds eleven serving orders,
 * one order of another kind and two referrals on the test server, then switches to the second main
 * tab. It checks the first page of ten rows, how a row is drawn, the next page after a load-more,
 * and the order screen a tap opens. Row counts are polled through TestSupport.waitFor because the
 * list fills after the calls that start it have returned.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.OlderHome;
import com.fentedor.medidoctorcbd.activity.OrderDetailsActivity;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The older main screen's room tab: the orders in service, a page of ten at a time. */
@RunWith(RobolectricTestRunner.class)
public class RoomFragmentTest {

    /**
     * Counts only the data rows. The adapter's count includes any header and footer views, so both
     * are taken off: a list with one header, one footer and ten rows reports 12 and this returns
     * 10.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theRoomListsTheOrdersInServicePageByPage() throws Exception {
        OlderHome.signIn("");
        // Eleven orders is one more than a page, so a second page exists. Each title carries its
        // index and the created day rises with it, which makes the order with index 10 the newest.
        String[] orders = new String[11];
        for (int i = 0; i < orders.length; i++) {
            orders[i] = "{\"title\":\"上门服务" + i + "\",\"serveType\":\"上门服务\",\"state\":\"serving\",\"created\":\"2024-01-"
                    + (10 + i) + " 15:00:00\"}";
        }
        // The returned ids follow seeding order, so ids.get(10) belongs to the newest order, the
        // one expected at row 1 under the referral.
        JsonArray ids = OlderHome.orders(orders);
        // This order has another serve type and no serving state, and the room leaves it out: the
        // final count of 12 is the eleven serving orders plus the waiting referral.
        OlderHome.orders("{\"title\":\"待接单\",\"serveType\":\"图文咨询\"}");
        // a referral the GP sent on (the newest row) and one still to answer (not in the room)
        ServerCalls.admin("/__admin/serveReferrals", "{\"referrals\":["
                + "{\"gp\":\"13900000001\",\"sp\":\"13900000002\",\"status\":\"waiting\",\"patientName\":\"张三\"},"
                + "{\"gp\":\"13900000001\",\"sp\":\"13900000002\",\"patientName\":\"李四\"}]}");
        // The flag is static and shared, so it is set explicitly here rather than left to whatever
        // state came before.
        RoomFragment.needRefresh = true; // as at the app's start
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.mainTabs)).getChildAt(1)).performClick();
        // Runs the tab switch's fragment transaction at once, so the fragment list read next
        // already holds the room fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        RoomFragment room = null;
        // Keeps the last RoomFragment among the manager's fragments. If none is found, room stays
        // null and the lookup of its view throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            room = f instanceof RoomFragment ? (RoomFragment) f : room;
        }
        final RoomFragment shown = room;
        ListView list = room.getView().findViewById(R.id.list_order);
        // The first page is ten rows: the referral plus the nine newest orders, so the orders with
        // index 0 and 1 are left for the next page.
        TestSupport.waitFor(() -> rows(list) == 10);
        assertEquals("张三（转诊）", ((OrderBean) list.getItemAtPosition(0)).getTitle()); // newest first
        assertEquals("待接诊", ((OrderBean) list.getItemAtPosition(0)).getStatus());
        assertEquals("上门服务10", ((OrderBean) list.getItemAtPosition(1)).getTitle());
        // a row shows its time, price and state
        android.view.View row = list.getAdapter().getView(1, null, list);
        // The created time is shown without its year and without seconds.
        assertEquals("01-20 15:00", ((android.widget.TextView) row.findViewById(R.id.text_time)).getText().toString());
        // The seeded orders carry no price, and the row shows the currency sign with 0.
        assertEquals("¥0", ((android.widget.TextView) row.findViewById(R.id.text_price)).getText().toString());
        assertEquals("服务中", ((android.widget.TextView) row.findViewById(R.id.text_status)).getText().toString());
        // Asks for the next page directly, as reaching the end of the list would. The two
        // remaining orders join the ten, giving 12.
        shown.onLoadMore();
        TestSupport.waitFor(() -> rows(list) == 12);
        // a tap opens the order
        Screens.started();
        // Position and id 1 pick the newest order, not the referral that sits in row 0.
        list.performItemClick(null, 1, 1);
        Intent next = Screens.next();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The id passed as abstractId is the one the server returned for the order with index 10.
        assertEquals(ids.get(10).getAsString(), next.getStringExtra("abstractId"));
    }
}
