/*
 * Checks that each order action refuses bad input and leaves no trace. Each test logs in the first
 * doctor and seeds only what its case needs. It opens the screen by route, or starts it from a
 * hand-built intent, then triggers the action and waits for the exact toast text. After that it
 * asserts that the screen stayed open or that the stored record kept its old state. Orders come
 * from AcceptOrRejectTest.ORDER and PaymentTest.UNPAID through string replacement, so those
 * literals must keep the substrings replaced here.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The checks the order jobs rest on: a time needs a date first and a change needs something
 * changed; only an unpaid order can be cancelled; a pro order needs a contact phone; an order
 * already paid is not paid again; with no doctor to hand an order to, the transfer screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRefusalTest {

    @Before
    public void setUp() throws Exception {
        OrderFixture.loginDoctor();
    }

    @After
    public void tearDown() throws Exception {
        OrderFixture.end();
    }

    @Test
    public void aModificationNeedsADateBeforeATimeAndSomethingToChange() throws Exception {
        // Modifying is tried on a serving order, which is made from the shared order by swapping
        // its state.
        String id = OrderFixture.seedOrder(AcceptOrRejectTest.ORDER.replace("\"applied\"", "\"serving\""));
        ModifyActivity modify = OrderFixture.open(null, "router://modifyOrderData?abstractId=" + id, ModifyActivity.class);
        // Picking a minute before any date is refused with a toast.
        modify.findViewById(R.id.text_minute).performClick();
        TestSupport.waitFor(() -> "请选择日期".equals(TestSupport.latestToast()));

        // Submitting with nothing changed is refused too, and the screen must not finish.
        modify.findViewById(R.id.finish).performClick();
        TestSupport.waitFor(() -> "请选择要修改的内容".equals(TestSupport.latestToast()));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void onlyAnUnpaidOrderCanBeCancelled() throws Exception {
        String unpaid = OrderFixture.seedOrder(PaymentTest.UNPAID);
        // The replace must match the exact state and paid substring in UNPAID; otherwise the
        // "paid" order would stay unpaid.
        String paid = OrderFixture.seedOrder(PaymentTest.UNPAID.replace("\"notpaid\",\"paid\":false", "\"serving\",\"paid\":true"));

        NoPayOrderActivity open = OrderFixture.open(null, "router://docPayInterrupt?orderId=" + paid, NoPayOrderActivity.class);
        TextView total = open.findViewById(R.id.tvTotalMoney);
        // Wait until the total is filled in, so the order has loaded before submit is pressed.
        TestSupport.waitFor(() -> total.getText().length() > 0);
        open.findViewById(R.id.submit).performClick();
        // Submit only opens a confirm dialog; clickText clicks the clickable text whose label
        // matches.
        OrderFixture.clickText(ShadowDialog.getLatestDialog(), "是");
        TestSupport.waitFor(() -> "订单取消失败".equals(TestSupport.latestToast()));
        assertFalse(open.isFinishing());
        // The refusal leaves the paid order serving on the server.
        assertEquals("serving", OrderFixture.order(paid).get("state").getAsString());

        NoPayOrderActivity cancel = OrderFixture.open(null, "router://docPayInterrupt?orderId=" + unpaid, NoPayOrderActivity.class);
        cancel.findViewById(R.id.submit).performClick();
        OrderFixture.clickText(ShadowDialog.getLatestDialog(), "是");
        TestSupport.waitFor(cancel::isFinishing);
        assertEquals("订单已取消", TestSupport.latestToast());
        assertEquals("cancelled", OrderFixture.order(unpaid).get("state").getAsString());
    }

    @Test
    public void aProOrderWithoutAContactPhoneIsRefused() throws Exception {
        // Seeds only the catalogue service the route refers to, and no orders.
        OrderFixture.seed("{\"services\":[{\"id\":\"S1\",\"name\":\"上门护理\",\"price\":\"150\"}]}");
        // The route carries the whole order as JSON and gives no contact phone.
        ProCommitOrderActivity confirm = OrderFixture.open(null, "router://confirmProOrder?submitOrderData="
                + "{\"serivceId\":\"S1\",\"serviceItems\":[{\"id\":\"S1\",\"name\":\"上门护理\"}],\"totalPrice\":150,\"doctorInputPrice\":150}",
                ProCommitOrderActivity.class);
        TextView pay = confirm.findViewById(R.id.tvPayMoney);
        // The amount is shown with two decimals, so 150 appears as "150.00元".
        TestSupport.waitFor(() -> pay.getText().toString().contains("150.00元"));
        confirm.findViewById(R.id.btnPay).performClick();
        TestSupport.waitFor(() -> "请输入正确的联系电话".equals(TestSupport.latestToast()));
        assertFalse(confirm.isFinishing());
        // loginDoctor reset the store, so zero orders proves the refused submit created nothing.
        assertEquals(0, ServerCalls.state().getAsJsonArray("orders").size());
    }

    @Test
    public void aPaidOrderIsNotPaidAgain() throws Exception {
        String id = OrderFixture.seedOrder(PaymentTest.UNPAID);
        // The order is paid on the server before the screen opens, so the payment screen's first
        // load already sees it paid.
        OrderFixture.pay(id);
        PaymentActivity payment = OrderFixture.open(null, "router://payment?orderId=" + id, PaymentActivity.class);
        TestSupport.waitFor(() -> "订单已支付".equals(TestSupport.latestToast()));
        // The amount field stays empty because the screen stops at the already-paid toast.
        assertEquals("", ((TextView) payment.findViewById(R.id.tvPayMoney)).getText().toString());
    }

    @Test
    public void withNoDoctorToHandTheOrderToTheTransferScreenSaysSo() throws Exception {
        // Seeds the colleague's mobile with isCertified 1 and no reset; with that seed in place,
        // the transfer screen must offer no doctor.
        ServerCalls.seed("{\"accounts\":[{\"mobile\":\"" + OrderFixture.COLLEAGUE + "\",\"isCertified\":1}]}");
        String id = OrderFixture.seedOrder(AcceptOrRejectTest.ORDER);
        TransferOrderActivity transfer = OrderFixture.start(TransferOrderActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), TransferOrderActivity.class)
                        .putExtra("abstractId", id));
        // The commit button is hidden once the empty list has loaded, and the placeholder text is
        // checked after that.
        TestSupport.waitFor(() -> transfer.findViewById(R.id.btnCommit).getVisibility() == View.GONE);
        assertEquals(true, OrderFixture.texts(transfer.getWindow().getDecorView()).contains("暂无医生"));
    }
}
