/*
 * Checks how orders in different states appear in two places: the tabs of the my-order screen and
 * the order detail's service controls. Each test logs in a doctor, seeds orders built by order()
 * from a state, a title and extra JSON, opens a screen by router URL and waits for server data to
 * be bound. rowTexts forces a layout of a tab's XRecyclerView so its rows exist as views and can
 * be read. rows counts that list's data items.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.common.data.OrderStatus;
import com.fentedor.medidoctorcbd.widget.view.NoScrollGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import common.xrecyclerView.XRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order states: each tab lists one state with the state's words, and the detail offers the
 * service buttons only while the order is in service.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStateTest {

    /**
     * Only the login is shared. Each test seeds its own orders, or none at all for the empty-tab
     * case.
     */
    @Before
    public void setUp() throws Exception {
        OrderFixture.loginDoctor();
    }

    @After
    public void tearDown() throws Exception {
        OrderFixture.end();
    }

    /**
     * Builds one order's JSON for the logged-in doctor. extra is spliced in verbatim before the
     * closing brace, so it must be empty or begin with a comma, as in ,"paid":true.
     */
    private static String order(String state, String title, String extra) {
        return "{\"doctor\":\"" + OrderFixture.DOCTOR + "\",\"state\":\"" + state + "\",\"title\":\"" + title
                + "\",\"serveType\":\"上门服务\",\"price\":\"80\",\"patientName\":\"张三\"" + extra + "}";
    }

    /** The texts of every bound row of a tab's list. */
    private static List<String> rowTexts(Fragment tab) {
        XRecyclerView list = tab.getView().findViewById(R.id.rvOrder);
        // A RecyclerView creates and binds child rows only once it is laid out. A fixed 1080x4000
        // measure and layout produces them, and only rows that fit that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        // Collects the texts of every child the layout produced, flattened into one list, so
        // assertions check membership and not which row a text came from.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.addAll(OrderFixture.texts(list.getChildAt(i)));
        }
        return out;
    }

    private static int rows(Fragment tab) {
        // The adapter counts two items besides the orders, so 2 is subtracted. An empty list gives
        // 0.
        return ((XRecyclerView) tab.getView().findViewById(R.id.rvOrder)).getAdapter().getItemCount() - 2;
    }

    @Test
    public void eachTabShowsItsStatesWords() throws Exception {
        // Six orders: two applied (one paid), two serving (one with a visit time), one finished
        // and one notpaid. The notpaid one must appear in neither of the first two tabs.
        OrderFixture.seed("{\"orders\":[" + order("applied", "甲", ",\"paid\":true") + "," + order("applied", "乙", "")
                + "," + order("serving", "丙", ",\"serveTime\":\"2030-01-01 09:00\"") + "," + order("serving", "丁", "")
                + "," + order("finished", "戊", "") + "," + order("notpaid", "己", "") + "]}");
        MyOrderActivity activity = OrderFixture.open(null, "router://myOrder", MyOrderActivity.class);
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        Fragment waiting = tabs.get(0);
        Fragment serving = tabs.get(1);
        // Tab 0 must hold the two applied orders and tab 1 the two serving ones. Waiting on both
        // counts avoids reading a half-loaded list.
        TestSupport.waitFor(() -> rows(waiting) == 2 && rows(serving) == 2);
        List<String> w = rowTexts(waiting);
        // Both status words must appear among the waiting tab's texts. Which row shows which word
        // is not checked.
        assertTrue(w.toString(), w.contains(OrderStatus.PAID) && w.contains(OrderStatus.APPLICATION));
        List<String> s = rowTexts(serving);
        assertTrue(s.toString(), s.contains(OrderStatus.APPROVED) && s.contains(OrderStatus.STATUS_SERVICE_ORDER));
        assertTrue(!w.contains("己") && !s.contains("己"));

        // the third tab loads when it is shown (and again on the page change a second later)
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The fragment list grows past two only once the third page's fragment has been created.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 2);
        Fragment done = activity.getSupportFragmentManager().getFragments().get(2);
        // Advances the main looper by one second so the delayed page-change load runs, then
        // settles the screens before reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.fentedor.medidoctorcbd.Screens.settle();
        TestSupport.waitFor(() -> done.getView() != null && rows(done) >= 1);
        List<String> d = rowTexts(done);
        assertTrue(d.toString(), !d.contains("甲") && !d.contains("丙") && !d.contains("己"));
        // The finished order's row must show the finish status and an earnings line built from its
        // price of 80.
        assertTrue(d.toString(), d.contains(OrderStatus.ORDER_FINISH) && d.contains("收益：80元"));
    }

    @Test
    public void anEmptyTabSaysSo() throws Exception {
        MyOrderActivity activity = OrderFixture.open(null, "router://myOrder", MyOrderActivity.class);
        Fragment waiting = activity.getSupportFragmentManager().getFragments().get(0);
        // With no orders seeded, the waiting tab must show its empty-list text.
        TestSupport.waitFor(() -> OrderFixture.texts(waiting.getView()).contains("暂无订单"));
    }

    @Test
    public void theDetailOffersServiceOnlyWhileInService() throws Exception {
        // Two orders that differ only in state, each with a patient phone. The detail must offer
        // the completion button only for the serving one.
        String serving = OrderFixture.seedOrder(order("serving", "丙", ",\"patientTel\":\"13800000000\""));
        String finished = OrderFixture.seedOrder(order("finished", "戊", ",\"patientTel\":\"13800000000\""));

        OrderDetailActivity open = OrderFixture.open(null, "router://doctorOrderDetail?abstractId=" + serving, OrderDetailActivity.class);
        // The user-info block becoming visible marks that the detail's data has loaded.
        TestSupport.waitFor(() -> open.findViewById(R.id.rlUserInfor).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, open.findViewById(R.id.btnServiceComplete).getVisibility());

        OrderDetailActivity closed = OrderFixture.open(null, "router://doctorOrderDetail?abstractId=" + finished, OrderDetailActivity.class);
        TestSupport.waitFor(() -> closed.findViewById(R.id.rlUserInfor).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closed.findViewById(R.id.btnServiceComplete).getVisibility());
        NoScrollGridView services = closed.findViewById(R.id.gvOperateService);
        // On the finished order, tapping the first service item must only produce the
        // order-finished toast checked next.
        services.performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> "订单已完成".equals(TestSupport.latestToast()));

        // completing the open one finishes it on the server
        open.findViewById(R.id.btnServiceComplete).performClick();
        // Completing first sets the stored state to finished; the detail then hides its completion
        // button.
        TestSupport.waitFor(() -> "finished".equals(OrderFixture.order(serving).get("state").getAsString()));
        TestSupport.waitFor(() -> open.findViewById(R.id.btnServiceComplete).getVisibility() == View.GONE);
    }
}
