package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.TakeNowBean;
import com.fentedor.medidoctorcbd.ui.personal.presenter.EarningsPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.BackendServer;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet ("earnings"): balance, total and potential income from the server, the income records
 * page by page with month headers, and the ways on to cards, the account and withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EarningsActivityTest {

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    /**
     * The income records RecyclerView that row searches by text.
     */
    private static RecyclerView list(EarningsActivity screen) {
        return screen.findViewById(R.id.lvEarnings);
    }

    private static View row(EarningsActivity screen, String name) {
        return PersonalTests.row(list(screen), name);
    }

    private static EarningsActivity open() throws Exception {
        EarningsActivity screen = PersonalTests.open(EarningsActivity.class, "router://earnings");
        // Waits for both the balance and the row "图文咨询-张三", so every seed used here must include
        // WalletTests.RECORDS.
        TestSupport.waitFor(() -> !text(screen, R.id.tvTotalCount).isEmpty() && row(screen, "图文咨询-张三") != null);
        return screen;
    }

    @Test
    public void showsTheBalanceAndTheRecordsPageByPage() throws Exception {
        // A page size of 2 keeps the third record, "签约服务-赵六", off the first page so that paging
        // can be tested.
        PersonalTests.doctor(WalletTests.wallet("1280.5") + WalletTests.RECORDS + ",\"settings\":{\"walletPageSize\":2}");
        EarningsActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_income).getVisibility());
        assertEquals("可提现余额(元)", text(screen, R.id.tvCurrent));
        // A balance of 1280.5 is shown with two decimals as "1280.50"; the cumulative and
        // potential amounts below come from the same wallet seed.
        assertEquals("1280.50", text(screen, R.id.tvTotalCount));
        assertEquals("3680.00", text(screen, R.id.tvCumulative));
        assertEquals("200.00", text(screen, R.id.tvPotential));
        assertEquals("提现", text(screen, R.id.tvWithdrawa));
        assertTrue(screen.findViewById(R.id.tvWithdrawa).isEnabled());

        View first = row(screen, "图文咨询-张三");
        assertEquals("+30.00", ((TextView) first.findViewById(R.id.tvMoney)).getText().toString());
        // The first row of a month carries the month header and hides its description.
        assertEquals("2024年03月", ((TextView) first.findViewById(R.id.tvGroupName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvGroupName).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tvDescription).getVisibility());
        View second = row(screen, "电话咨询-李四");
        // A second row in the same month hides the header and shows its status text instead.
        assertEquals(View.GONE, second.findViewById(R.id.tvGroupName).getVisibility());
        assertEquals("已到账", ((TextView) second.findViewById(R.id.tvDescription)).getText().toString());
        // The third record is not on the first page of two.
        assertNull(row(screen, "签约服务-赵六"));

        // the end of the list asks for the next page
        list(screen).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Lets posted and delayed work on the main thread run before the test waits for the new
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> row(screen, "签约服务-赵六") != null);
        View third = row(screen, "签约服务-赵六");
        // A record from a new month gets a header of its own.
        assertEquals("2024年02月", ((TextView) third.findViewById(R.id.tvGroupName)).getText().toString());
        assertEquals(View.VISIBLE, third.findViewById(R.id.tvGroupName).getVisibility());
    }

    @Test
    public void opensCardsTheAccountAndWithdrawalAndReloadsAfterAWithdrawal() throws Exception {
        PersonalTests.doctor(WalletTests.wallet("1280.5") + WalletTests.RECORDS);
        EarningsActivity screen = open();

        screen.findViewById(R.id.lin_bank_card).performClick();
        // The card row starts the card list, and the add button starts the payment account screen.
        assertEquals(BankCardListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.add).performClick();
        assertEquals(PaymentAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.tvWithdrawa).performClick();
        ShadowActivity.IntentForResult reflect = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ReflectActivity.class.getName(), reflect.intent.getComponent().getClassName());
        // Withdrawal starts ReflectActivity for a result, with request code 100.
        assertEquals(100, reflect.requestCode);
        // a withdrawal made meanwhile: the result reloads the balance
        BackendServer.backend().store().list("wallets").get(0).getAsJsonObject().addProperty("balance", 280.5);
        shadowOf(screen).receiveResult(reflect.intent, Activity.RESULT_OK, null);
        // A RESULT_OK answer to request 100 makes the screen fetch the wallet again, so 280.5
        // comes back as "280.50".
        TestSupport.waitFor(() -> "280.50".equals(text(screen, R.id.tvTotalCount)));
        // The reload keeps the record rows on screen.
        assertNotNull(row(screen, "图文咨询-张三"));
    }

    @Test
    public void aWithdrawalRefusedForWantOfACardOffersTheCardForm() throws Exception {
        PersonalTests.doctor(WalletTests.wallet("1280.5") + WalletTests.RECORDS);
        EarningsActivity screen = open();
        // Calls the presenter's success callback directly with a refusal of type 1 and a message.
        // The dialog this raises offers "添加", which must start the card form.
        TakeNowBean refused = new TakeNowBean();
        refused.setType(1);
        refused.setErrorMsg("请先绑定银行卡");
        new EarningsPresenter(screen, screen).onSuccessTakeNow(refused);
        PersonalTests.clickInDialog("添加");
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBalanceBelowTheMinimumCannotBeWithdrawn() throws Exception {
        // A balance of 0.5 shows "0.50" and gives a disabled withdrawal button labelled 余额不足.
        PersonalTests.doctor(WalletTests.wallet("0.5") + WalletTests.RECORDS);
        EarningsActivity screen = open();
        assertEquals("0.50", text(screen, R.id.tvTotalCount));
        assertEquals("余额不足", text(screen, R.id.tvWithdrawa));
        assertFalse(screen.findViewById(R.id.tvWithdrawa).isEnabled());
    }
}
