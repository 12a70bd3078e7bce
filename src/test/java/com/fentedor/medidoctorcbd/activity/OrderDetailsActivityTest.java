/*
 * Drives the order details screen end to end against the test backend. Each test signs in, seeds
 * one order through the admin endpoint, and opens the screen with that order's id. The screen
 * loads the order asynchronously, and each action it takes is checked on both sides: what the
 * screen shows, and the order's stored state or refusal reason in the backend. The last test
 * changes the stored order behind the screen's back, so that the server refuses the accept.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older order screen, opened with an order's abstractId as the home and room tabs open it:
 * it shows the order, accepts or refuses a waiting one and finishes one in service.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    /**
     * The object is left open on purpose: each test closes it with "}" or adds fields first, as
     * the finishing test does with a serving state, and OlderHome.orders then inserts the doctor
     * field after the opening brace.
     */
    static final String CONSULT = "{\"title\":\"图文咨询\",\"serveType\":\"图文咨询\",\"patientName\":\"张三\","
            + "\"patientTel\":\"13800000011\",\"price\":\"30\",\"description\":\"咳嗽三天\"";

    /**
     * The order comes from the server after setup returns, so the title is empty until the load
     * completes. Waiting for a non-empty title keeps the tests from asserting on blank fields.
     */
    static OrderDetailsActivity open(String abstractId) throws Exception {
        Intent intent = new Intent().putExtra("abstractId", abstractId);
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.order_title);
        TestSupport.waitFor(() -> title.getText().length() > 0);
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the order's state from the backend's stored records rather than from the screen, so
     * the tests check what the server actually kept.
     */
    private static String state(String id) throws Exception {
        return OlderHome.stored("orders", id).get("state").getAsString();
    }

    @Test
    public void aWaitingOrderIsShownAndAcceptingStartsTheService() throws Exception {
        OlderHome.signIn("");
        String id = OlderHome.orders(CONSULT + "}").get(0).getAsString();
        OrderDetailsActivity screen = open(id);
        assertEquals("图文咨询", text(screen, R.id.order_title));
        assertEquals("张三", text(screen, R.id.patient_name));
        assertEquals("13800000011", text(screen, R.id.txt_patient_phone));
        assertEquals("咳嗽三天", text(screen, R.id.description_text));
        assertEquals("已申请", text(screen, R.id.status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_holder).getVisibility());

        // Both flags are cleared before the click, so the assertion after it proves that accepting
        // set them and that they were not left over from earlier code.
        HomeFragment.needRefresh = false;
        RoomFragment.needRefresh = false;
        screen.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> "服务中".equals(text(screen, R.id.status)));
        assertEquals("serving", state(id));
        assertTrue(HomeFragment.needRefresh && RoomFragment.needRefresh);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_holder).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_right_holder).getVisibility());
        assertTrue(screen.findViewById(R.id.btn_revisit).isEnabled());
    }

    @Test
    public void refusingWithAPickedReasonClosesTheScreen() throws Exception {
        OlderHome.signIn("");
        String id = OlderHome.orders(CONSULT + "}").get(0).getAsString();
        OrderDetailsActivity screen = open(id);
        screen.findViewById(R.id.btn_picker).performClick();
        // The refuse button opens a list dialog of reasons. Clicking item 1 picks the second
        // reason, and the test expects that reason's text to be stored as refuseReason on the
        // order.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("refused", state(id));
        assertEquals("病情超出本人诊疗范围", OlderHome.stored("orders", id).get("refuseReason").getAsString());
        assertEquals("订单已拒绝", TestSupport.latestToast());
    }

    @Test
    public void finishingAnOrderInServiceReturnsOk() throws Exception {
        OlderHome.signIn("");
        // Seeding the order already in the serving state lets the test reach the finish button
        // directly, without going through the accept step.
        String id = OlderHome.orders(CONSULT + ",\"state\":\"serving\"}").get(0).getAsString();
        OrderDetailsActivity screen = open(id);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_revisit).getVisibility());
        screen.findViewById(R.id.btn_revisit).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("finished", state(id));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("服务已完成", TestSupport.latestToast());
    }

    @Test
    public void anOrderTakenMeanwhileCannotBeAcceptedAgain() throws Exception {
        OlderHome.signIn("");
        String id = OlderHome.orders(CONSULT + "}").get(0).getAsString();
        OrderDetailsActivity screen = open(id);
        // another device accepted it
        backend.BackendServer.backend().store().find("orders", "id", id).addProperty("state", "serving");
        // The screen still shows the order as waiting, so the accept button is pressed. The server
        // refuses because the stored state is no longer waiting, and the screen shows a toast and
        // stays open instead of switching to the serving layout.
        screen.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> "订单当前状态不能接单".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
    }
}
