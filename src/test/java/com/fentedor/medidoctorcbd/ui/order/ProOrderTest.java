/*
 * Walks a doctor through placing a pro order across a web service page, a web order page, the
 * native confirmation screen and the earlier-patient picker. setUp seeds two services and one
 * finished order, whose patient the picker must list as its only row. Calls the web pages would
 * make are fed through pageCalls into the JS bridge's chrome client. Each step follows the intent
 * the previous screen started, and the test ends by checking the unpaid order stored on the
 * server.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.jsbridge.JsBridgeWebChromeClient;
import com.fentedor.medidoctorcbd.ui.pro.home.ProServiceListActivity;
import com.fentedor.medidoctorcbd.ui.pro.home.ProSubmitOrderActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Placing a pro order: the service page hands over to the order page, whose submit opens the
 * native confirmation; there the doctor picks an earlier patient and a visit time and submits,
 * and an order that costs money lands on the unpaid-order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProOrderTest {

    @Before
    public void setUp() throws Exception {
        OrderFixture.loginDoctor();
        // Two services at 120 and 80, plus one finished order carrying patient P100's name, phone
        // and address for the picker and for the phone field later.
        OrderFixture.seed("{\"services\":[{\"id\":\"S1\",\"name\":\"伤口换药\",\"price\":\"120\",\"globalType\":\"ZJZZ\"},"
                + "{\"id\":\"S2\",\"name\":\"导尿护理\",\"price\":\"80\",\"globalType\":\"ZJZZ\"}],"
                + "\"orders\":[{\"doctor\":\"" + OrderFixture.DOCTOR + "\",\"state\":\"finished\",\"title\":\"上门护理\","
                + "\"patientId\":\"P100\",\"patientName\":\"张三\",\"patientTel\":\"13800000000\",\"patientAddress\":\"幸福路1号\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        OrderFixture.end();
    }

    /** Delivers a call the page makes through the JS bridge (a prompt the bridge's chrome client reads). */
    static void pageCalls(Activity page, int webViewId, String method, String json) {
        // webViewId names the WebView on the given activity. The JSON is appended raw after the
        // question mark, without URL encoding, and passed to onJsPrompt with the view's current
        // URL as a page prompt would pass it.
        WebView web = page.findViewById(webViewId);
        new JsBridgeWebChromeClient(null, null).onJsPrompt(web, web.getUrl(),
                "jsbridge://JsInvokeJavaScope:1/" + method + "?" + json, "", null);
    }

    @Test
    public void aProOrderIsPlacedForAnEarlierPatientAndWaitsForPayment() throws Exception {
        OrderFixture.seed("{\"insurances\":[{\"id\":\"I1\",\"insuranceName\":\"意外险\",\"insuranceAmount\":\"30\"}]}");
        ProServiceListActivity services = OrderFixture.open(null,
                "router://placeOrder?url=" + BackendServer.getBaseUrl() + "/ant/ccs.html", ProServiceListActivity.class);
        // The service page asks to open the order page for order 100005.
        pageCalls(services, R.id.serviceSelWebView, "jumpSubmitProOrder", "{\"submitOrderUrl\":\"/ant/ccs.html#/service/order/100005\"}");
        Intent next = OrderFixture.next(services, ProSubmitOrderActivity.class);
        ProSubmitOrderActivity orderPage = OrderFixture.start(ProSubmitOrderActivity.class, next);

        // two service items of the order 100005; every total shown is the one charged
        pageCalls(orderPage, R.id.serviceSelWebView, "submitProOrder", "{\"serivceId\":\"100005\",\"serviceItems\":["
                + "{\"id\":\"S1\",\"name\":\"伤口换药\"},{\"id\":\"S2\",\"name\":\"导尿护理\"}],\"totalPrice\":200,\"doctorInputPrice\":200}");
        // The submit carries two items and totals of 200. The confirmation shows 200.00元 to pay,
        // but the total sum as 200.0元, formatted differently.
        ProCommitOrderActivity confirm = OrderFixture.start(ProCommitOrderActivity.class,
                OrderFixture.next(orderPage, ProCommitOrderActivity.class));
        TextView pay = confirm.findViewById(R.id.tvPayMoney);
        TestSupport.waitFor(() -> pay.getText().toString().contains("200.00元"));
        assertEquals("200.0元", ((TextView) confirm.findViewById(R.id.tvTotalSum)).getText().toString());
        // one row per insurance; the total follows the choice
        CustomListView insurances = confirm.findViewById(R.id.lvInsurance);
        // One row for the one insurance seeded in this test. Clicking it adds 30, so the amount to
        // pay becomes 230.00.
        assertEquals(1, insurances.getAdapter().getCount());
        insurances.getAdapter().getView(0, null, insurances).performClick();
        TestSupport.waitFor(() -> pay.getText().toString().contains("230.00元"));
        ((EditText) confirm.findViewById(R.id.edIdCard)).setText("110101199001011234");
        // Waits for the user-name marker view to become visible before going on to the patient
        // pick.
        TestSupport.waitFor(() -> confirm.findViewById(R.id.ivUserName).getVisibility() == View.VISIBLE);

        // the earlier patient is picked on the old-user screen
        confirm.findViewById(R.id.llUserInfor).performClick();
        // Tapping the user info starts OldUserActivity. The same intent is used later to hand its
        // result back.
        Intent pick = OrderFixture.next(confirm, OldUserActivity.class);
        OldUserActivity oldUsers = OrderFixture.start(OldUserActivity.class, pick);
        RecyclerView rows = oldUsers.findViewById(R.id.rlOldUser);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Measuring and laying out makes the RecyclerView create its single row, so that row can
        // be read and clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertTrue(OrderFixture.texts(rows.getChildAt(0)).contains("张三"));
        rows.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(oldUsers).getResultCode());
        // The picker's result intent is delivered to the confirmation by hand. The confirmation
        // then fills the phone field with the seeded patient's number.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(oldUsers).getResultIntent());
        assertEquals("13800000000", ((EditText) confirm.findViewById(R.id.edPhone)).getText().toString());

        // the visit time: a date, then a time
        confirm.findViewById(R.id.tvComeTime).performClick();
        // The visit-time field opens a date dialog and then a time dialog. Each is confirmed by
        // its button text, with the fixture idled in between so the next dialog appears.
        OrderFixture.idle();
        OrderFixture.clickText(ShadowDialog.getLatestDialog(), "确认");
        OrderFixture.idle();
        OrderFixture.clickText(ShadowDialog.getLatestDialog(), "确认");
        OrderFixture.idle();
        assertTrue(((TextView) confirm.findViewById(R.id.tvComeTime)).getText().length() > 0);
        ((EditText) confirm.findViewById(R.id.edtServiceInfor)).setText("术后换药");

        // Paying shows a reminder dialog that must be dismissed before the confirmation finishes.
        confirm.findViewById(R.id.btnPay).performClick();
        OrderFixture.clickText(ShadowDialog.getLatestDialog(), "知道了");
        TestSupport.waitFor(confirm::isFinishing);
        // the order page closes and opens the unpaid order
        TestSupport.waitFor(orderPage::isFinishing);
        // The unpaid-order screen is started from the order page, and its orderId extra names the
        // newly stored order.
        Intent unpaid = OrderFixture.next(orderPage, NoPayOrderActivity.class);
        String id = unpaid.getStringExtra("orderId");
        JsonObject stored = OrderFixture.order(id);
        assertEquals("notpaid", stored.get("state").getAsString());
        assertEquals("张三", stored.get("patientName").getAsString());
        assertEquals("术后换药", stored.get("description").getAsString());
        // The stored amount due is 230.00: the 200 service total plus the 30 insurance.
        assertEquals("230.00", stored.get("payAmount").getAsString());
    }
}
