/*
 * Exercises the older wallet and bank card screens against seeded wallet, record and card data.
 * The wallet is reached the way a user reaches it, through the main screen's drawer. The screen
 * loads income, balance and prices, the paged records and the bank card status with separate
 * requests, so the tests wait before they assert. The withdrawal path checks the minimum balance
 * and whether a card exists, and it moves on to the card screen, whose result is fed back to the
 * wallet. Card saves are checked both by the screen's toasts and by the card records stored in the
 * backend.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older wallet (drawer "收益" of the older main screen): income, balance and unit prices, the
 * records page by page, the withdrawal check, and binding a bank card on AddBandCardActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PurseActivityTest {

    /**
     * Each fragment starts with a comma so it can be appended after the accounts array in seed.
     * The %s is the balance, which is formatted in per test, so one test can sit above the
     * withdrawal minimum and another below it.
     */
    private static final String WALLET = ",\"wallets\":[{\"mobile\":\"13900000001\",\"balance\":%s,"
            + "\"amount\":3680,\"currentPrice\":2.5,\"potentialPrice\":3}]";
    /**
     * Only the second record carries a description. rowName therefore expects an empty part after
     * the bar for the other two rows.
     */
    private static final String RECORDS = ",\"walletRecords\":["
            + "{\"mobile\":\"13900000001\",\"realname\":\"图文咨询-张三\",\"price\":\"30.00\",\"created\":\"2024-03-03 10:00:00\"},"
            + "{\"mobile\":\"13900000001\",\"realname\":\"电话咨询-李四\",\"price\":\"50.00\",\"created\":\"2024-03-01 09:00:00\","
            + "\"description\":\"已到账\"},"
            + "{\"mobile\":\"13900000001\",\"realname\":\"签约服务-赵六\",\"price\":\"120.00\",\"created\":\"2024-02-20 15:00:00\"}]";
    private static final String CARD = ",\"cards\":[{\"mobile\":\"13900000001\",\"name\":\"王医生\","
            + "\"bankName\":\"中国工商银行\",\"cardNo\":\"6222020012341234\",\"bankAddr\":\"城东支行\"}]";

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    private static void seed(String extra) throws Exception {
        TeamBackend.seed("{\"accounts\":[" + PersonalTests.DOCTOR + "]" + extra + "}");
        OlderSession.signIn("13900000001", "pass1234");
    }

    /**
     * Opens the wallet as a user would, through the drawer, rather than by building PurseActivity
     * directly. This also checks that the drawer item really leads to the wallet.
     */
    private static PurseActivity openWallet() throws Exception {
        MainActivity main = PersonalTests.build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ListView menu = main.findViewById(R.id.main_tab);
        // The drawer list has a header at position 0, so the wallet entry sits at position 3.
        menu.performItemClick(null, 3, 3); // 收益 (item 0 is the menu header)
        Intent next = shadowOf(main).getNextStartedActivity();
        // The main screen may start other activities while it is being set up, so started intents
        // are skipped until one targets PurseActivity. A null entry means none did, and the
        // assertion below then fails with a message.
        while (next != null && !PurseActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the drawer opened no wallet", next);
        PurseActivity purse = PersonalTests.build(PurseActivity.class, next);
        // The summary and the bank card status arrive from separate requests. Waiting for both
        // keeps later assertions from reading a half-loaded screen.
        TestSupport.waitFor(() -> !text(purse, R.id.tv_income).isEmpty() && !bankStatus(purse).isEmpty());
        return purse;
    }

    /**
     * The adapter count includes the list's header and footer views, so only the record rows are
     * counted. For example, the first page of the paging test gives 2.
     */
    private static int rows(PurseActivity purse) {
        ListView list = purse.findViewById(R.id.purse_listView);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowName(PurseActivity purse, int i) {
        ListView list = purse.findViewById(R.id.purse_listView);
        // Adapter positions start with the header views, so the record index is shifted past them.
        View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.purse_tv_name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.purse_tv_type)).getText();
    }

    private static String bankStatus(PurseActivity purse) {
        View header = purse.findViewById(R.id.layout_bank);
        return ((TextView) header.findViewById(R.id.tv_bank)).getText().toString();
    }

    @Test
    public void showsTheWalletAndItsRecordsPageByPage() throws Exception {
        // With a page size of 2 and three records, the first load shows two rows, and one
        // load-more call brings in the third.
        seed(String.format(WALLET, "1280.5") + RECORDS + ",\"settings\":{\"walletPageSize\":2}");
        PurseActivity purse = openWallet();
        assertEquals("我的钱包", text(purse, R.id.tv_title));
        // Values are shown with two decimals: amount 3680 gives 3680.00, balance 1280.5 gives
        // 1280.50, and prices 2.5 and 3 give 2.50 and 3.00.
        assertEquals("3680.00", text(purse, R.id.tv_income));
        assertEquals("1280.50", text(purse, R.id.tv_balance));
        assertEquals("2.50", text(purse, R.id.tv_current_price));
        assertEquals("3.00", text(purse, R.id.tv_potential_price));
        TestSupport.waitFor(() -> rows(purse) == 2);
        assertEquals("图文咨询-张三|", rowName(purse, 0));
        assertEquals("电话咨询-李四|已到账", rowName(purse, 1));
        assertEquals("添加银行卡", bankStatus(purse));

        // the end of the list brings the last page
        purse.onLoadMore();
        TestSupport.waitFor(() -> rows(purse) == 3);
        assertEquals("签约服务-赵六|", rowName(purse, 2));
    }

    @Test
    public void withdrawingWithoutACardLeadsToBindingOne() throws Exception {
        seed(String.format(WALLET, "1280.5"));
        PurseActivity purse = openWallet();
        purse.findViewById(R.id.layout_detail).performClick();
        TestSupport.waitFor(() -> PersonalTests.dialogShows("请先添加收款账户"));
        PersonalTests.clickInDialog("确定");
        // Confirming the dialog posts the start of the card screen to the main looper, and idling
        // the looper lets that start happen before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toCard = shadowOf(purse).getNextStartedActivityForResult();
        while (!AddBandCardActivity.class.getName().equals(toCard.intent.getComponent().getClassName())) {
            toCard = shadowOf(purse).getNextStartedActivityForResult();
        }
        // The wallet starts the card screen for a result with request code 2. The receiveResult
        // call at the end of this test answers that same intent.
        assertEquals(2, toCard.requestCode);

        AddBandCardActivity add = PersonalTests.build(AddBandCardActivity.class, toCard.intent);
        assertEquals("银行卡信息", text(add, R.id.tv_title));
        // no card yet: the payee's name is filled from the account
        TestSupport.waitFor(() -> "王医生".equals(text(add, R.id.et_name)));
        add.findViewById(R.id.rl_back_name).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView banks = (ListView) popup.getContentView();
        assertEquals("中国工商银行", banks.getAdapter().getItem(0));
        // The popup lists the banks. Position 1 is the entry after the first bank, and selecting
        // it fills in the bank name field.
        banks.performItemClick(null, 1, 1);
        assertEquals("中国农业银行", text(add, R.id.tv_bank_name));
        ((EditText) add.findViewById(R.id.et_card_no)).setText("6228480012345678");
        add.findViewById(R.id.ib_bar_right).performClick();
        TestSupport.waitFor(() -> add.isFinishing() && "保存成功".equals(TestSupport.latestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        List<JsonObject> cards = PersonalTests.records("cards", "cardNo", "6228480012345678");
        assertEquals(1, cards.size());
        assertEquals("中国农业银行", cards.get(0).get("bankName").getAsString());

        // Handing the OK result back to the wallet makes it show the edit label in its card
        // header, instead of the one for adding a card.
        shadowOf(purse).receiveResult(toCard.intent, Activity.RESULT_OK, null);
        assertEquals("修改银行卡", bankStatus(purse));
    }

    @Test
    public void withdrawingBelowTheMinimumIsRefused() throws Exception {
        // A balance of 0.5 is below the 1 yuan minimum. The card is seeded too, so this check is
        // reached with a card present, and the add-account dialog is expected not to appear.
        seed(String.format(WALLET, "0.5") + CARD);
        PurseActivity purse = openWallet();
        assertEquals("修改银行卡", bankStatus(purse));
        purse.findViewById(R.id.layout_detail).performClick();
        TestSupport.waitFor(() -> "余额不足1元，暂不能提现".equals(TestSupport.latestToast()));
        assertFalse(PersonalTests.dialogShows("请先添加收款账户"));
    }

    @Test
    public void aSavedCardIsEditedAndMissingFieldsAreChecked() throws Exception {
        seed(CARD);
        // Opened directly without extras, the card screen loads the saved card and fills in its
        // fields, which the waits below check.
        AddBandCardActivity add = PersonalTests.build(AddBandCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddBandCardActivity.class));
        TestSupport.waitFor(() -> "6222020012341234".equals(text(add, R.id.et_card_no)));
        assertEquals("中国工商银行", text(add, R.id.tv_bank_name));
        assertEquals("城东支行", text(add, R.id.et_bank_addr));

        ((EditText) add.findViewById(R.id.et_name)).setText("");
        add.findViewById(R.id.ib_bar_right).performClick();
        TestSupport.waitFor(() -> "请填写开户人姓名".equals(TestSupport.latestToast()));
        ((EditText) add.findViewById(R.id.et_name)).setText("王医生");
        ((EditText) add.findViewById(R.id.et_card_no)).setText("");
        add.findViewById(R.id.ib_bar_right).performClick();
        TestSupport.waitFor(() -> "请填写银行卡号".equals(TestSupport.latestToast()));

        // the server refuses a number of the wrong length; the screen stays
        ((EditText) add.findViewById(R.id.et_card_no)).setText("62220200");
        add.findViewById(R.id.ib_bar_right).performClick();
        TestSupport.waitFor(() -> "银行卡号应为16-19位数字".equals(TestSupport.latestToast()));
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_card_no)).setText("6222020099998888");
        add.findViewById(R.id.ib_bar_right).performClick();
        TestSupport.waitFor(add::isFinishing);
        // After the save there is still exactly one card for this name, now carrying the new
        // 16-digit number. The saved card's record was updated, and no second card was added.
        List<JsonObject> cards = PersonalTests.records("cards", "name", "王医生");
        assertEquals(1, cards.size());
        assertEquals("6222020099998888", cards.get(0).get("cardNo").getAsString());
    }
}
