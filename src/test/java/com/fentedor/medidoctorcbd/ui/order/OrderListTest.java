/*
 * Drives the order-list tabs and the team-member list against orders seeded through OrderFixture.
 * Each test seeds orders, opens MyOrderActivity by route, or starts CompleteOrderActivity with a
 * built intent. It then waits with TestSupport.waitFor until the list holds the expected number of
 * rows before it clicks or asserts anything. fragment finds a tab by class, list takes the tab's
 * XRecyclerView, and rows turns the adapter count into a count of orders. Pages hold ten orders:
 * twelve seeded orders show as 10 rows first and 12 after onLoadMore.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import common.xrecyclerView.XRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order lists: each tab asks the server for its state's orders page by page, and a row opens
 * the order (a waiting order on the accept screen, others on the detail screen).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() throws Exception {
        OrderFixture.loginDoctor();
    }

    @After
    public void tearDown() throws Exception {
        OrderFixture.end();
    }

    /**
     * Returns the first added fragment of the given type; a tab that was never added fails the
     * test here instead of failing later on null.
     */
    private static <T extends Fragment> T fragment(MyOrderActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static XRecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rvOrder);
    }

    /** Rows bound so far (the refresh header and the footer are not counted). */
    private static int rows(Fragment f) {
        // The adapter wraps the orders with one header and one footer, so 12 loaded orders give an
        // item count of 14.
        return list(f).getAdapter().getItemCount() - 2;
    }

    @Test
    public void waitingOrdersArePagedAndARowOpensTheOrder() throws Exception {
        StringBuilder orders = new StringBuilder();
        // Twelve orders fill one page of ten and leave two for the second page. Order i is created
        // on day i, so order 12 is the newest.
        for (int i = 1; i <= 12; i++) {
            orders.append(i > 1 ? "," : "").append("{\"doctor\":\"").append(OrderFixture.DOCTOR)
                    .append("\",\"state\":\"applied\",\"title\":\"家庭医生服务包").append(i)
                    .append("\",\"serveType\":\"签约\",\"serveTypeColor\":\"#D43E72\",\"created\":\"2024-01-")
                    .append(String.format("%02d", i)).append(" 10:00:00\",\"price\":\"100\"}");
        }
        OrderFixture.seed("{\"orders\":[" + orders + "]}");
        MyOrderActivity activity = OrderFixture.open(null, "router://myOrder", MyOrderActivity.class);
        MyOrderFragment waiting = fragment(activity, MyOrderFragment.class);
        TestSupport.waitFor(() -> rows(waiting) == 10);

        waiting.onLoadMore();
        // Advances the paused main looper by a second so that delayed work posted by the load-more
        // call can run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> rows(waiting) == 12);

        // newest first: the first row is the order created last
        View first = list(waiting).getLayoutManager().findViewByPosition(1);
        // findViewByPosition(1) skips position 0, which is the refresh header, so this view is the
        // first real row.
        List<String> texts = OrderFixture.texts(first);
        assertTrue(texts.toString(), texts.contains("家庭医生服务包12"));
        // The row starts the accept screen from the application context, which is why the
        // application's shadow is asked for the next activity.
        first.findViewById(R.id.view).performClick();
        assertEquals(AcceptOrRejectActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFurtherPageThatComesBackEmptyKeepsTheOrdersShown() throws Exception {
        StringBuilder orders = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            orders.append(i > 1 ? "," : "").append("{\"doctor\":\"").append(OrderFixture.DOCTOR)
                    .append("\",\"state\":\"applied\",\"title\":\"订单").append(i)
                    .append("\",\"created\":\"2024-01-").append(String.format("%02d", i)).append(" 10:00:00\"}");
        }
        OrderFixture.seed("{\"orders\":[" + orders + "]}");
        MyOrderActivity activity = OrderFixture.open(null, "router://myOrder", MyOrderActivity.class);
        MyOrderFragment waiting = fragment(activity, MyOrderFragment.class);
        TestSupport.waitFor(() -> rows(waiting) == 10);
        // meanwhile the patients cancel the two orders of page 2
        for (com.google.gson.JsonElement o : BackendServer.backend().store().list("orders")) {
            // Changing the stored JsonObject in place changes what the next page query sees,
            // without any request from the app.
            String title = o.getAsJsonObject().get("title").getAsString();
            if (title.equals("订单1") || title.equals("订单2")) {
                o.getAsJsonObject().addProperty("state", "cancelled");
            }
        }

        // After the cancellations 10 applied orders remain, and all of them were on page 1, so the
        // page starting at offset 10 comes back empty.
        waiting.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A plain assert follows and not waitFor, because the expected count equals the current
        // one and a wait would pass at once.
        Screens.settle();
        assertEquals(10, rows(waiting));
        assertEquals(View.VISIBLE, list(waiting).getVisibility());
    }

    @Test
    public void anOrderInServiceOpensItsDetailAndItsFurtherInformation() throws Exception {
        // Turning the shared order into a serving one makes it appear in the serving tab instead
        // of the waiting tab.
        String id = OrderFixture.seedOrder(AcceptOrRejectTest.ORDER.replace("\"applied\"", "\"serving\""));
        MyOrderActivity activity = OrderFixture.open(null, "router://myOrder", MyOrderActivity.class);
        ServicesOrderFragment serving = fragment(activity, ServicesOrderFragment.class);
        TestSupport.waitFor(() -> rows(serving) == 1);
        XRecyclerView list = list(serving);
        // findViewByPosition finds only children the layout manager has laid out, so the list is
        // measured and laid out by hand at 1080 by 1920 to get row 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.view).performClick();
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailActivity detail = OrderFixture.start(OrderDetailActivity.class, next);
        // The more button becomes visible only once the detail has loaded, so the click is made
        // after that.
        TestSupport.waitFor(() -> detail.findViewById(R.id.tvMore).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.tvMore).performClick();
        OrderMoreDetailActivity more = OrderFixture.start(OrderMoreDetailActivity.class,
                OrderFixture.next(detail, OrderMoreDetailActivity.class));
        android.widget.TextView number = more.findViewById(R.id.tvOrderNum);
        TestSupport.waitFor(() -> id.equals(number.getText().toString()));
        // The price "200" from the seeded order is shown with the currency suffix; the doctor is
        // the realname loginDoctor gave the first account.
        assertEquals("200元", ((android.widget.TextView) more.findViewById(R.id.tvServiceMoney)).getText().toString());
        assertEquals("王医生", ((android.widget.TextView) more.findViewById(R.id.tvServiceDoctor)).getText().toString());
    }

    @Test
    public void aTeamDoctorsCompletedOrdersAreListedAndAStrangersAreRefused() throws Exception {
        OrderFixture.seed("{\"orders\":[{\"doctor\":\"" + OrderFixture.COLLEAGUE + "\",\"state\":\"finished\",\"title\":\"同事的订单\",\"price\":\"50\"}]}");
        // Accounts keep their seeding order, so index 1 is COLLEAGUE, the team member who owns the
        // finished order.
        String colleague = ServerCalls.state().getAsJsonArray("accounts").get(1)
                .getAsJsonObject().get("id").getAsString();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CompleteOrderActivity.class);
        CompleteOrderActivity team = OrderFixture.start(CompleteOrderActivity.class, intent.putExtra("doctorId", colleague));
        XRecyclerView list = team.findViewById(R.id.rvOrder);
        // One order plus the header and the footer: an item count of 3 means exactly one row.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() - 2 == 1);

        // A copy of the intent with a doctorId that belongs to no seeded account, so the server
        // refuses and the screen shows the refusal toast.
        OrderFixture.start(CompleteOrderActivity.class, new android.content.Intent(intent).putExtra("doctorId", "D9999"));
        TestSupport.waitFor(() -> "无权查看该医生的订单".equals(TestSupport.latestToast()));
    }
}
