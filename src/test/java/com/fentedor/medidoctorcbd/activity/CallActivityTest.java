/*
 * Checks the phone-consultation call flow across three screens: the order screen, the call screen
 * and the screen for changing the receiving number. Activities are built separately, so each
 * result is handed back by hand through receiveResult with the intent that was started. Each test
 * seeds the same serving phone order and opens it through OrderDetailsActivityTest.open before
 * reaching CallActivity through callFrom. Calls are checked in the backend's "calls" store through
 * lastCall.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls from the older order screen: the call screen rings the doctor's number first and then the
 * patient (the stand-in stores the call), the number can be changed on its own screen, and back
 * on the order screen a resolved call finishes the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    /**
     * A serving phone-consultation order for 张三, whose number 13800000011 must reach the stored
     * call as memberNumber. OlderHome.orders returns the created ids, and the first one is used.
     */
    private static final String PHONE_ORDER = "{\"title\":\"电话咨询\",\"serveType\":\"电话咨询\",\"patientName\":\"张三\","
            + "\"patientTel\":\"13800000011\",\"state\":\"serving\"}";

    /**
     * Walks the whole "calls" list and keeps the last element, so it gives the most recent call,
     * or null when no call has been stored yet.
     */
    private static JsonObject lastCall() {
        JsonObject last = null;
        for (JsonElement e : BackendServer.backend().store().list("calls")) {
            last = e.getAsJsonObject();
        }
        return last;
    }

    /** Opens the order and taps its call button; answers the call screen, started for a result. */
    private static CallActivity callFrom(OrderDetailsActivity order) {
        // The order screen must start CallActivity for a result with request code 3. The call
        // screen under test is built from that exact intent.
        order.findViewById(R.id.btn_call).performClick();
        ShadowActivity.IntentForResult call = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(CallActivity.class.getName(), call.intent.getComponent().getClassName());
        assertEquals(3, call.requestCode);
        return Robolectric.buildActivity(CallActivity.class, call.intent).setup().get();
    }

    @Test
    public void aCallRingsTheDoctorThenThePatientAndAResolvedCallFinishesTheOrder() throws Exception {
        OlderHome.signIn("");
        String id = OlderHome.orders(PHONE_ORDER).get(0).getAsString();
        OrderDetailsActivity order = OrderDetailsActivityTest.open(id);
        CallActivity call = callFrom(order);
        assertEquals("张三", ((TextView) call.findViewById(R.id.call_user_name)).getText().toString());
        // The shown number is the doctor's receiving number, not the patient's.
        assertEquals(OlderHome.DOCTOR, ((TextView) call.findViewById(R.id.call_user_phone)).getText().toString());

        call.findViewById(R.id.call_user_btn).performClick();
        // The button becoming disabled marks a started call. By then, the stored call must link
        // the doctor's number, the patient's number and the order id.
        TestSupport.waitFor(() -> !call.findViewById(R.id.call_user_btn).isEnabled());
        JsonObject stored = lastCall();
        assertEquals(OlderHome.DOCTOR, stored.get("docNumber").getAsString());
        assertEquals("13800000011", stored.get("memberNumber").getAsString());
        assertEquals(id, stored.get("abstractId").getAsString());
        assertEquals("请接听来电", ((TextView) call.findViewById(R.id.call_user_btn)).getText().toString());

        // back on the order screen: asked whether the call resolved the matter
        call.findViewById(R.id.top_layout_back).performClick();
        // The call screen closes with RESULT_OK. The test delivers that result to the order screen
        // itself, because the two activities were built independently.
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        shadowOf(order).receiveResult(new Intent(order, CallActivity.class), Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Confirming the dialog about whether the call resolved the matter must finish the order
        // screen and store the order as "finished".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(order::isFinishing);
        assertEquals("finished", OlderHome.stored("orders", id).get("state").getAsString());
    }

    @Test
    public void theReceivingNumberCanBeChanged() throws Exception {
        OlderHome.signIn("");
        String id = OlderHome.orders(PHONE_ORDER).get(0).getAsString();
        CallActivity call = callFrom(OrderDetailsActivityTest.open(id));
        call.findViewById(R.id.call_change_number).performClick();
        ShadowActivity.IntentForResult change = shadowOf(call).getNextStartedActivityForResult();
        ModifyReceivingCallActivity modify = Robolectric.buildActivity(ModifyReceivingCallActivity.class, change.intent)
                .setup().get();
        EditText number = modify.findViewById(R.id.phone_edit);
        // The change screen starts filled with the current doctor number.
        assertEquals(OlderHome.DOCTOR, number.getText().toString());
        // a blank number is not taken
        number.setText("  ");
        // Whitespace only: the save button leaves the screen open.
        modify.findViewById(R.id.view_right).performClick();
        assertFalse(modify.isFinishing());
        number.setText("13900000009");
        modify.findViewById(R.id.view_right).performClick();
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // The change screen's own result intent is passed back, and the call screen must then show
        // the new number.
        shadowOf(call).receiveResult(change.intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals("13900000009", ((TextView) call.findViewById(R.id.call_user_phone)).getText().toString());

        call.findViewById(R.id.call_user_btn).performClick();
        TestSupport.waitFor(() -> lastCall() != null);
        // The next call stores the changed number as docNumber, so the change applies to calls and
        // not only to the label.
        assertEquals("13900000009", lastCall().get("docNumber").getAsString());
    }

    @Test
    public void aCallToAWrongNumberIsRefused() throws Exception {
        OlderHome.signIn("");
        String id = OlderHome.orders(PHONE_ORDER).get(0).getAsString();
        CallActivity call = callFrom(OrderDetailsActivityTest.open(id));
        call.findViewById(R.id.call_change_number).performClick();
        Intent change = shadowOf(call).getNextStartedActivityForResult().intent;
        // Skips the change screen and returns "12345" directly as the phone extra. The call is
        // then refused with a toast, and the button stays enabled, unlike after a successful call.
        shadowOf(call).receiveResult(change, Activity.RESULT_OK, new Intent().putExtra("phone", "12345"));
        call.findViewById(R.id.call_user_btn).performClick();
        TestSupport.waitFor(() -> "接听号码不正确".equals(TestSupport.latestToast()));
        assertTrue(call.findViewById(R.id.call_user_btn).isEnabled());
    }
}
