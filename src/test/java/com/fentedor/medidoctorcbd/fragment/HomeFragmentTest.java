/*
 * Robolectric tests for the home tab of the older main screen. OlderHome seeds the signed-in
 * doctor, banners, patients and orders. start then builds MainActivity through its full lifecycle.
 * The data loads asynchronously, so each test first waits for the doctor card, the order list, the
 * banner pager or the empty note. It then checks counts and texts, taps items and reads the
 * started intents through Screens. It also checks the duty switch's icon against the stored
 * account.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.OlderHome;
import com.fentedor.medidoctorcbd.activity.OrderDetailsActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older main screen's home tab: the doctor card (name, hospital, signed patients, waiting
 * orders), the orders waiting for the doctor, the banners, and the serve-status switch.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Compares the resource the current drawable was created from. It returns false while no
     * drawable is set, so a wait on it keeps polling until the icon is loaded.
     */
    private static boolean shows(android.widget.ImageView image, int resId) {
        return image.getDrawable() != null
                && org.robolectric.Shadows.shadowOf(image.getDrawable()).getCreatedFromResId() == resId;
    }

    private static ListView tasks(MainActivity main) {
        return main.findViewById(R.id.list_order);
    }

    @Test
    public void homeShowsTheDoctorHisWaitingOrdersAndBanners() throws Exception {
        // One banner placed on home and one patient signed to the doctor (signStatus 2). One order
        // has no state and one is "serving"; the returned ids are in the same order.
        OlderHome.signIn("\"banners\":[{\"place\":\"home\",\"type\":2,\"uri\":\"http://127.0.0.1/b.png\",\"title\":\"义诊\",\"func\":\"jump_webview\",\"detailLink\":\"http://127.0.0.1/yz.html\"}],"
                + "\"patients\":[{\"realname\":\"张三\",\"mobile\":\"13800000011\",\"doctors\":[{\"doctor\":\"13900000001\",\"signStatus\":2}]}]");
        JsonArray ids = OlderHome.orders("{\"title\":\"图文咨询\",\"serveType\":\"图文咨询\",\"patientName\":\"张三\",\"price\":\"30\"}",
                "{\"title\":\"上门服务\",\"serveType\":\"上门服务\",\"state\":\"serving\"}");
        MainActivity main = start();
        TextView name = main.findViewById(R.id.txt_document_name);
        // The wait covers the name, the task list and a banner pager holding exactly one page,
        // because these load separately.
        TestSupport.waitFor(() -> "王医生".equals(name.getText().toString()) && tasks(main).getAdapter().getCount() > 0
                && ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_home)).getAdapter() != null
                && ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_home)).getAdapter().getCount() == 1);
        assertEquals("城东卫生院", ((TextView) main.findViewById(R.id.txt_hospital)).getText().toString());
        // Both counts are 1: the one signed patient, and only the first order, since the serving
        // order is not waiting.
        assertEquals("1", ((TextView) main.findViewById(R.id.txt_sign_patient)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.txt_waiting_caseNumber)).getText().toString());
        // only the waiting order is a task (the list's footer row aside)
        assertTrue(TeamBackend.shows(tasks(main), "图文咨询"));
        assertTrue(TeamBackend.shows(tasks(main), "已申请"));
        // a tap opens the order
        Screens.started();
        tasks(main).performItemClick(null, 0, 0);
        Intent next = Screens.next();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The order's id travels in the "abstractId" extra and equals the first id that orders()
        // returned.
        assertEquals(ids.get(0).getAsString(), next.getStringExtra("abstractId"));
        // a banner tap opens its page
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_home)).getChildAt(0).performClick();
        next = Screens.next();
        assertEquals(com.fentedor.medidoctorcbd.activity.webview.WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/yz.html", next.getStringExtra("url"));
    }

    @Test
    public void theSwitchTurnsTheServiceOnAndOff() throws Exception {
        OlderHome.signIn("");
        MainActivity main = start();
        TextView name = main.findViewById(R.id.txt_document_name);
        TestSupport.waitFor(() -> "王医生".equals(name.getText().toString()));
        android.widget.ImageView duty = main.findViewById(R.id.img_selection_on_duty);
        // Each click is followed by a wait on the icon, because the icon changes only after the
        // doctor's state is reloaded. The stored account's inService value is checked after each
        // turn.
        duty.performClick();
        // the icon follows the doctor's state as reloaded after the change
        TestSupport.waitFor(() -> shows(duty, R.mipmap.ico_service_on));
        assertTrue(TeamBackend.account(OlderHome.DOCTOR).get("inService").getAsBoolean());
        duty.performClick();
        TestSupport.waitFor(() -> shows(duty, R.mipmap.ico_service_off));
        assertFalse(TeamBackend.account(OlderHome.DOCTOR).get("inService").getAsBoolean());
    }

    @Test
    public void noWaitingOrderShowsTheEmptyNote() throws Exception {
        OlderHome.signIn("");
        MainActivity main = start();
        View empty = main.findViewById(R.id.layout_empty);
        // With no orders, the empty layout shows its note and the list is hidden.
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无待处理的任务", ((TextView) main.findViewById(R.id.txt_empty_tip)).getText().toString());
        assertEquals(View.GONE, tasks(main).getVisibility());
    }

    @Test
    public void theCountsSwitchToTheirTabs() throws Exception {
        OlderHome.signIn("");
        MainActivity main = start();
        // The clinic count switches to the visit tab. The home tab is checked again before the
        // signed count is tapped, which switches to the patient tab.
        main.findViewById(R.id.txt_clinic).performClick();
        assertEquals(R.id.radio_button_visit, main.getTabGroup().getCheckedRadioButtonId());
        main.getTabGroup().check(R.id.tab_btn_home);
        main.findViewById(R.id.lay_sign).performClick();
        assertEquals(R.id.radio_button_patient, main.getTabGroup().getCheckedRadioButtonId());
    }
}
