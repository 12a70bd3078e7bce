/*
 * Covers paying for orders against seeded records. UNPAID is a notpaid order for 150.00 shared by
 * the first two tests, and the third test seeds an insurance and an order that offers it. Tests
 * open screens by router URL, follow each started intent by starting its target with that intent,
 * and check both the screens and the stored order. Payment itself is completed by the test calling
 * OrderFixture.pay, after which the stored state is expected to be serving.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Paying: the QR-code screen shows the server's codes and polls until the order is paid (by the
 * test's own call, as the billing service cannot be had); the payment screen shows the amount
 * due and its pre-pay leaves the order unpaid; the insurance step after accepting an order
 * leads to the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Template for an order awaiting payment. price and payAmount are both 150.00, the figure the
     * screens must show, and it carries a single service-detail item.
     */
    static final String UNPAID = "{\"doctor\":\"" + OrderFixture.DOCTOR + "\",\"state\":\"notpaid\",\"paid\":false,\"title\":\"上门护理\","
            + "\"servePackName\":\"上门护理\",\"price\":\"150.00\",\"payAmount\":\"150.00\",\"patientTel\":\"13800000000\","
            + "\"serveTime\":\"2030-01-01 09:00\",\"description\":\"术后换药\",\"serviceDetail\":[{\"id\":\"S1\",\"name\":\"上门护理\"}]}";

    @Before
    public void setUp() throws Exception {
        OrderFixture.loginDoctor();
    }

    @After
    public void tearDown() throws Exception {
        OrderFixture.end();
    }

    @Test
    public void theQrScreenShowsTheCodesAndNoticesThePayment() throws Exception {
        String id = OrderFixture.seedOrder(UNPAID);
        ProNoPayOrderDetailActivity unpaid = OrderFixture.open(null,
                "router://proNoPayOrderDetail?orderId=" + id, ProNoPayOrderDetailActivity.class);
        // The QR pay section becoming visible marks that the unpaid order has loaded.
        TestSupport.waitFor(() -> unpaid.findViewById(R.id.llQRCodePay).getVisibility() == View.VISIBLE);
        assertEquals("150.00元", ((TextView) unpaid.findViewById(R.id.tvTotalSum)).getText().toString());

        unpaid.findViewById(R.id.llPayWx).performClick();
        Intent qr = OrderFixture.next(unpaid, QRCodePayActivity.class);
        // The pay option must start the QR screen with a type extra of 1. The default of 0 is used
        // when the extra is missing, so a missing extra fails.
        assertEquals(1, qr.getIntExtra("type", 0));
        QRCodePayActivity codes = OrderFixture.startLaidOut(QRCodePayActivity.class, qr);
        // Waits until the first fragment's QR image view holds a drawable, meaning a code from the
        // server has been set.
        TestSupport.waitFor(() -> {
            View page = codes.getSupportFragmentManager().getFragments().get(0).getView();
            return ((ImageView) page.findViewById(R.id.ivQrCode)).getDrawable() != null;
        });
        // Showing the codes must leave the order unpaid. Only the pay call below marks it paid.
        assertFalse(OrderFixture.order(id).get("paid").getAsBoolean());

        OrderFixture.pay(id);
        // the poll sees the payment: the unpaid screen closes, and leaving the QR screen opens the order
        TestSupport.waitFor(unpaid::isFinishing);
        // A back key-down on the QR screen, once payment is seen, must start the order detail for
        // the same id.
        codes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent done = OrderFixture.next(codes, OrderDetailActivity.class);
        assertEquals(id, done.getStringExtra("abstractId"));
        assertEquals("serving", OrderFixture.order(id).get("state").getAsString());
    }

    @Test
    public void thePaymentScreenShowsTheAmountAndItsPrePayLeavesTheOrderUnpaid() throws Exception {
        String id = OrderFixture.seedOrder(UNPAID);
        NoPayOrderActivity unpaid = OrderFixture.open(null, "router://docPayInterrupt?orderId=" + id, NoPayOrderActivity.class);
        TextView total = unpaid.findViewById(R.id.tvTotalMoney);
        // The total is filled after loading. contains is used because the label may hold more than
        // the amount.
        TestSupport.waitFor(() -> total.getText().toString().contains("150.00元"));
        unpaid.findViewById(R.id.btnPay).performClick();
        PaymentActivity payment = OrderFixture.start(PaymentActivity.class, OrderFixture.next(unpaid, PaymentActivity.class));
        TextView amount = payment.findViewById(R.id.tvPayMoney);
        TestSupport.waitFor(() -> "合计：150.00元".equals(amount.getText().toString()));

        // Pre-pay stores the chosen channel on the order. The test waits for _payChannel to
        // appear, then checks that payment did not happen and that the screen stays open.
        payment.findViewById(R.id.btnPay).performClick();
        TestSupport.waitFor(() -> OrderFixture.order(id).has("_payChannel"));
        JsonObject stored = OrderFixture.order(id);
        assertEquals("alipay", stored.get("_payChannel").getAsString());
        assertFalse(stored.get("paid").getAsBoolean());
        assertEquals("notpaid", stored.get("state").getAsString());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void buyingInsuranceAfterAcceptingLeadsToPayment() throws Exception {
        // One insurance priced 30. The order is the shared accept-test order with
        // "offerInsurance":true spliced in before its model field.
        OrderFixture.seed("{\"insurances\":[{\"id\":\"I1\",\"insuranceName\":\"医疗责任险\",\"insuranceAmount\":\"30\",\"description\":\"30元/次\"}]}");
        String id = OrderFixture.seedOrder(AcceptOrRejectTest.ORDER.replace("\"model\"", "\"offerInsurance\":true,\"model\""));
        AcceptOrRejectActivity accept = OrderFixture.open(null, "router://acceptOrReject?abstractId=" + id, AcceptOrRejectActivity.class);
        TextView name = accept.findViewById(R.id.tvServerName);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        accept.findViewById(R.id.btnAccept).performClick();
        // Accepting either starts a screen or shows a toast. Waiting for either and then asserting
        // no toast reports a failure message instead of a timeout.
        TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(accept).peekNextStartedActivity() != null
                || TestSupport.latestToast() != null);
        assertEquals(null, TestSupport.latestToast());
        BuyInsuranceActivity buy = OrderFixture.start(BuyInsuranceActivity.class, OrderFixture.next(accept, BuyInsuranceActivity.class));

        CustomListView insurances = buy.findViewById(R.id.lvInsurance);
        TestSupport.waitFor(() -> insurances.getAdapter() != null && insurances.getAdapter().getCount() > 0);
        // Exactly one row for the one seeded insurance. getView builds that row directly so it can
        // be read and clicked.
        assertEquals(1, insurances.getAdapter().getCount());
        View row = insurances.getAdapter().getView(0, null, insurances);
        assertTrue(OrderFixture.texts(row).contains("医疗责任险"));
        // Selecting the insurance makes the total 30.00, its amount of 30 shown with two decimals.
        row.findViewById(R.id.ivSelect).performClick();
        // the total follows the choice
        TextView total = buy.findViewById(R.id.tvPayMoney);
        TestSupport.waitFor(() -> "合计：30.00元".equals(total.getText().toString()));
        ((EditText) buy.findViewById(R.id.edIdCard)).setText("110101199001011234");
        // Pays with the ID number entered. The reminder dialog checked next must already be
        // showing after this click.
        buy.findViewById(R.id.btnPay).performClick();
        // the server asks to remind the doctor about insurance once
        assertNotNull(ShadowDialog.getLatestDialog());
        // Dismissing the reminder lets the flow go on to start the payment screen.
        OrderFixture.clickText(ShadowDialog.getLatestDialog(), "知道了");

        // Polls for up to ten seconds, idling the fixture and sleeping 20 ms between reads, until
        // the insurance screen starts an activity. If nothing starts in time, pay stays null and
        // the assert fails.
        Intent pay = null;
        long end = System.currentTimeMillis() + 10000;
        while (pay == null && System.currentTimeMillis() < end) {
            OrderFixture.idle();
            pay = org.robolectric.Shadows.shadowOf(buy).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(pay);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getStringExtra("orderId"));
        JsonObject stored = OrderFixture.order(id);
        // The amount due becomes the insurance's 30.00, and the order stays applied until it is
        // paid.
        assertEquals("30.00", stored.get("payAmount").getAsString());
        assertEquals("applied", stored.get("state").getAsString());

        // After the test's own payment, the order moves to serving.
        OrderFixture.pay(id);
        assertEquals("serving", OrderFixture.order(id).get("state").getAsString());
    }
}
