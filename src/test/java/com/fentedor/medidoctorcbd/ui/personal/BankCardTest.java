/*
 * Drives the bank-card screens under Robolectric against a backend seeded afresh for each test:
 * the card list, reached by tapping the wallet's card row, and the card form, opened by its router
 * link. Each test seeds the doctor with extra JSON, opens a screen, and acts through its views and
 * the bank wheel popup. It then waits for a toast or a view state, or reads the stored "cards"
 * records whose "_owner" is the logged-in doctor. The helpers cards, form, pickBank and type carry
 * out the steps the tests repeat, and tearDown clears everything after each test.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import common.wheelview.lib.WheelView;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank cards: the list opened from the wallet, and the card form ("addBankCard") with the checks
 * the form makes, the server's card rules, a new card and an edited one.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test; theListShowsEachCardOrSaysThereIsNone also calls it partway
        // through so that its second seed starts from nothing.
        PersonalTests.cleanUp();
    }

    /**
     * Reaches the list the way a user does: it opens the wallet, taps its card row and takes the
     * activity that this tap started. It returns before the list's data has arrived, so callers
     * must wait for the rows themselves.
     */
    private static BankCardListActivity cards() throws Exception {
        EarningsActivity wallet = PersonalTests.open(EarningsActivity.class, "router://earnings");
        wallet.findViewById(R.id.lin_bank_card).performClick();
        return PersonalTests.next(wallet, BankCardListActivity.class);
    }

    /**
     * Opens the form and returns only once the name field holds text, because the tests then read
     * or overwrite the fields that loading fills in.
     */
    private static AddBankCardActivity form() throws Exception {
        AddBankCardActivity screen = PersonalTests.open(AddBankCardActivity.class, "router://addBankCard");
        TestSupport.waitFor(() -> !text(screen, R.id.edtName).isEmpty());
        return screen;
    }

    /** Picks the bank at this place of the server's list in the bank wheel. */
    private static void pickBank(AddBankCardActivity screen, int index) throws Exception {
        // a tap before the bank list has arrived asks for it again, so the user taps once more
        TestSupport.waitFor(() -> {
            // waitFor runs this lambda again and again until it returns true. The row is tapped
            // only while no wheel is showing, so a wheel that is already open is never tapped
            // over.
            if (!bankWheelShowing()) {
                screen.findViewById(R.id.rlBankCard).performClick();
            }
            return bankWheelShowing();
        });
        // The latest popup is the wheel the loop above has just seen showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wheelView1)).setCurrentItem(index);
        popup.getContentView().findViewById(R.id.btnConfirm).performClick();
        // Confirming must close the wheel; a wheel left open would mean the pick was not taken.
        assertFalse(popup.isShowing());
    }

    /**
     * The latest popup is null until some popup has been shown in this test, hence the null check
     * before isShowing.
     */
    private static boolean bankWheelShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /**
     * Sets the text directly without key events, which is enough for the form to read it on
     * submit.
     */
    private static void type(AddBankCardActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theListShowsEachCardOrSaysThereIsNone() throws Exception {
        // A wallet with no card: the empty-state view must appear and the list must stay gone.
        PersonalTests.doctor(WalletTests.wallet("100"));
        BankCardListActivity none = cards();
        TestSupport.waitFor(() -> none.findViewById(R.id.lin_no_bank_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.rv_bank_card).getVisibility());
        PersonalTests.cleanUp();

        // Turns the single card of card(true) into a two-card array by replacing its closing "}]"
        // with "}," plus an Alipay entry plus "]", so "…}]" becomes "…},{…支付宝…}]". This works only
        // while that JSON ends its array with "}]".
        PersonalTests.doctor(WalletTests.wallet("100") + WalletTests.card(true).replace("}]", "},"
                + "{\"mobile\":\"13900000001\",\"name\":\"王医生\",\"bankName\":\"支付宝\",\"cardNo\":\"wang@example.com\"}]"));
        BankCardListActivity two = cards();
        android.view.ViewGroup list = two.findViewById(R.id.rv_bank_card);
        // The rows are bound asynchronously, so the test waits until both exist before inspecting
        // either one.
        TestSupport.waitFor(() -> PersonalTests.row(list, "中国工商银行") != null && PersonalTests.row(list, "支付宝") != null);
        View bank = PersonalTests.row(list, "中国工商银行");
        // The bank row shows only 1234, which the edit test shows is the tail of the seeded number
        // 6222020012341234, next to a visible hide-point mark.
        assertEquals("1234", ((TextView) bank.findViewById(R.id.tv_bank_card_no)).getText().toString());
        assertEquals(View.VISIBLE, bank.findViewById(R.id.tv_hide_point).getVisibility());
        View alipay = PersonalTests.row(list, "支付宝");
        // The Alipay row shows its whole account, an e-mail here, with no hide-point. Its type
        // label is INVISIBLE, which keeps its space, rather than GONE.
        assertEquals("wang@example.com", ((TextView) alipay.findViewById(R.id.tv_bank_card_no)).getText().toString());
        assertEquals(View.GONE, alipay.findViewById(R.id.tv_hide_point).getVisibility());
        assertEquals(View.INVISIBLE, alipay.findViewById(R.id.tv_bank_card_type).getVisibility());
    }

    @Test
    public void addsACardWithTheBankPickedFromTheServersList() throws Exception {
        // An empty extra seeds the doctor with no card, so only the name starts filled.
        PersonalTests.doctor("");
        AddBankCardActivity screen = form();
        // the payee defaults to the doctor
        assertEquals("王医生", text(screen, R.id.edtName));
        pickBank(screen, 1);
        assertEquals("中国农业银行", text(screen, R.id.tvBankCard));
        type(screen, R.id.edtCardNumber, "6228480012345678");
        type(screen, R.id.edtCardBankInfo, "城东支行");
        screen.findViewById(R.id.submit).performClick();
        // The screen finishes only after a successful submit, so waiting for isFinishing also
        // waits for the save.
        TestSupport.waitFor(screen::isFinishing);

        List<JsonObject> cards = PersonalTests.records("cards", "_owner", PersonalTests.myId());
        assertEquals(1, cards.size());
        assertEquals("中国农业银行", cards.get(0).get("bankName").getAsString());
        assertEquals("6228480012345678", cards.get(0).get("cardNo").getAsString());
        assertEquals("城东支行", cards.get(0).get("bankAddr").getAsString());
        // A bank card is stored with type "1"; the payment account screen stores an Alipay account
        // as "2".
        assertEquals("1", cards.get(0).get("type").getAsString());
    }

    @Test
    public void editsTheCardAlreadyThere() throws Exception {
        // With a card already seeded the form opens prefilled, and the later size check of 1 shows
        // that submit updated this card instead of adding a second one.
        PersonalTests.doctor(WalletTests.card(true));
        AddBankCardActivity screen = form();
        assertEquals("中国工商银行", text(screen, R.id.tvBankCard));
        assertEquals("6222020012341234", text(screen, R.id.edtCardNumber));
        assertEquals("城东支行", text(screen, R.id.edtCardBankInfo));
        type(screen, R.id.edtCardNumber, "6222020099998888");
        screen.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(screen::isFinishing);
        List<JsonObject> cards = PersonalTests.records("cards", "_owner", PersonalTests.myId());
        assertEquals(1, cards.size());
        assertEquals("6222020099998888", cards.get(0).get("cardNo").getAsString());
    }

    @Test
    public void theFormAsksForNameBankAndNumberInTurn() throws Exception {
        PersonalTests.doctor("");
        AddBankCardActivity screen = form();
        // A single space is refused like an empty name.
        type(screen, R.id.edtName, " ");
        screen.findViewById(R.id.submit).performClick();
        // Each submit shows only the first failing check, in the order name, then bank, then
        // number, so the test fixes them one at a time.
        TestSupport.waitFor(() -> "请输入开户人姓名".equals(TestSupport.latestToast()));
        type(screen, R.id.edtName, "王医生");
        screen.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "请选择开户银行".equals(TestSupport.latestToast()));
        pickBank(screen, 0);
        screen.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "请输入银行卡号".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        // None of the three refused submits left a card behind.
        assertEquals(0, PersonalTests.records("cards", "_owner", PersonalTests.myId()).size());
    }

    @Test
    public void theServerRefusesACardNumberOfTheWrongLength() throws Exception {
        PersonalTests.doctor("");
        AddBankCardActivity screen = form();
        pickBank(screen, 0);
        // Eight digits fall short of the 16–19 rule, so the submit is refused with that rule's
        // message and no card is stored.
        type(screen, R.id.edtCardNumber, "62220200");
        screen.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "银行卡号应为16-19位数字".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(0, PersonalTests.records("cards", "_owner", PersonalTests.myId()).size());
    }

    @Test
    public void theBankWheelOpensOnlyOnceTheListHasArrived() throws Exception {
        // a server without banks: the row asks for the list again instead of opening an empty wheel
        PersonalTests.doctor(",\"banks\":[]");
        AddBankCardActivity screen = form();
        screen.findViewById(R.id.rlBankCard).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup may be null because none was ever shown; either way no wheel may be open.
        assertTrue(popup == null || !popup.isShowing());
    }
}
