/*
 * Runs the withdrawal screen against seeded wallet and card data. Each test seeds the doctor plus
 * a wallet and optionally a bank card, opens the screen by route, and waits until the loaded
 * account text appears. Amounts go into the price field. The next button leads to a confirmation
 * dialog, recognised by its withdrawal-price view, and that dialog's button submits. The tests
 * then read wallets and records from the server store, filtered by the doctor's owner id. A card
 * without a photo, or no card at all, leads to a dialog that either starts the account screen for
 * a result or leaves.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.BackendServer;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawal ("reflect"): the account and balance from the server, an amount above the balance cut
 * back to it, the tax shown before confirming, the server's balance and records after it; the
 * checks and refusals on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class ReflectActivityTest {

    /**
     * Closes every screen the test built and resets the backend, since each test seeds its own
     * wallet and card.
     */
    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    private static ReflectActivity open() throws Exception {
        ReflectActivity screen = PersonalTests.open(ReflectActivity.class, "router://reflect");
        // The account label stays empty until the card data arrives. Even with no card it becomes
        // the unset-account text, so this wait ends in every test.
        TestSupport.waitFor(() -> !text(screen, R.id.tvAccount).isEmpty());
        return screen;
    }

    private static EditText amount(ReflectActivity screen) {
        return screen.findViewById(R.id.etReflectPrice);
    }

    /** The withdrawal confirmation when it is showing. */
    private static Dialog confirmation() {
        // Scans every dialog shown so far and keeps the first still visible one holding the
        // withdrawal price view, which sets the confirmation apart from the photo question and
        // loading dialogs.
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tvWithdrawalPrice) != null) {
                return d;
            }
        }
        return null;
    }

    private static JsonObject wallet() {
        // Takes the first wallet owned by the doctor's id. The seed helper adds exactly one, and
        // get(0) throws if none matched.
        return PersonalTests.records("wallets", "_owner", PersonalTests.myId()).get(0);
    }

    @Test
    public void withdrawsAnAmountAfterShowingTheTax() throws Exception {
        // Seeds a 1500 balance and a card that has its ID photo, so no photo question blocks the
        // form.
        PersonalTests.doctor(WalletTests.wallet("1500") + WalletTests.card(true));
        ReflectActivity screen = open();
        assertEquals("中国工商银行(尾号1234)", text(screen, R.id.tvAccount));
        assertEquals("预计1-3个工作日到账", text(screen, R.id.tvArriveTime));
        assertEquals("(余额:1500.0元)", text(screen, R.id.tvBalance));
        assertEquals("最低提现1元", amount(screen).getHint().toString());

        amount(screen).setText("1000");
        screen.findViewById(R.id.btnNext).performClick();
        TestSupport.waitFor(() -> confirmation() != null);
        Dialog confirm = confirmation();
        // The dialog shows gross, tax and net with two decimals: 1000 entered gives 40.00 tax and
        // 960.00 paid out.
        assertEquals("1000.00元", ((android.widget.TextView) confirm.findViewById(R.id.tvWithdrawalPrice)).getText().toString());
        assertEquals("40.00元", ((android.widget.TextView) confirm.findViewById(R.id.tvTaxesPrice)).getText().toString());
        assertEquals("960.00元", ((android.widget.TextView) confirm.findViewById(R.id.tvActualPrice)).getText().toString());
        // nothing is taken before the confirmation
        assertEquals(1500, wallet().get("balance").getAsDouble(), 0.001);

        confirm.findViewById(R.id.btnWithdrawal).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("提现申请已提交，预计1-3个工作日到账", TestSupport.latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The full gross is deducted, not the net: 1500 less 1000 leaves 500. The single record
        // holds -1000.00 and names the net 960.00 in its description.
        assertEquals(500, wallet().get("balance").getAsDouble(), 0.001);
        List<JsonObject> records = PersonalTests.records("walletRecords", "_owner", PersonalTests.myId());
        assertEquals(1, records.size());
        assertEquals("-1000.00", records.get(0).get("price").getAsString());
        assertEquals("处理中，实际到账960.00元", records.get(0).get("description").getAsString());
    }

    @Test
    public void anAmountAboveTheBalanceIsCutBackToIt() throws Exception {
        PersonalTests.doctor(WalletTests.wallet("500.75") + WalletTests.card(true));
        ReflectActivity screen = open();
        // With a 500.75 balance, typing 800 is replaced by 500, the whole-yuan part of the
        // balance, while 300 lies below it and stays as typed.
        amount(screen).setText("800");
        assertEquals("500", amount(screen).getText().toString());
        amount(screen).setText("300");
        assertEquals("300", amount(screen).getText().toString());
    }

    @Test
    public void aBlankAmountIsNotSent() throws Exception {
        PersonalTests.doctor(WalletTests.wallet("500") + WalletTests.card(true));
        ReflectActivity screen = open();
        // With an empty field the check fails before any request: a toast appears and no
        // confirmation dialog opens.
        screen.findViewById(R.id.btnNext).performClick();
        TestSupport.waitFor(() -> "请输入提现金额".equals(TestSupport.latestToast()));
        assertEquals(null, confirmation());
    }

    @Test
    public void theServerRefusesMoreThanTheBalanceItHolds() throws Exception {
        PersonalTests.doctor(WalletTests.wallet("500") + WalletTests.card(true));
        ReflectActivity screen = open();
        // the balance shrank on the server since the screen loaded it
        BackendServer.backend().store().list("wallets").get(0).getAsJsonObject().addProperty("balance", 100);
        amount(screen).setText("300");
        screen.findViewById(R.id.btnNext).performClick();
        TestSupport.waitFor(() -> "提现金额超过可提现余额".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        // The refused request writes no record, and the screen stays open for another amount.
        assertEquals(0, PersonalTests.records("walletRecords", "_owner", PersonalTests.myId()).size());
    }

    @Test
    public void withoutTheIdPhotoItAsksToSupplyItFirst() throws Exception {
        // card(false) leaves the card's photo URL blank, which makes the screen ask for the ID
        // photo as soon as it loads.
        PersonalTests.doctor(WalletTests.wallet("500") + WalletTests.card(false));
        ReflectActivity screen = open();
        assertTrue(PersonalTests.dialogShows("取现需提供身份证"));
        PersonalTests.clickInDialog("去补充");
        ShadowActivity.IntentForResult account = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaymentAccountActivity.class.getName(), account.intent.getComponent().getClassName());
        assertEquals(100, account.requestCode);

        // with the photo supplied the account screen's result reloads the card
        BackendServer.backend().store().list("cards").get(0).getAsJsonObject().addProperty("cardUrl", "http://127.0.0.1/files/id.jpg");
        // The photo URL is written into the stored card before the result is replayed, so the
        // reload finds a complete card and the account text is filled.
        shadowOf(screen).receiveResult(account.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> "中国工商银行(尾号1234)".equals(text(screen, R.id.tvAccount)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cancellingTheIdPhotoQuestionLeaves() throws Exception {
        PersonalTests.doctor(WalletTests.wallet("500"));
        ReflectActivity screen = open();
        // no card at all: the blank account asks for the photo too
        assertEquals("未设置收款账户", text(screen, R.id.tvAccount));
        // Cancelling the photo question finishes the screen instead of leaving the form usable
        // without an account.
        PersonalTests.clickInDialog("取消");
        assertTrue(screen.isFinishing());
    }
}
