package com.fentedor.medidoctorcbd.ui.order;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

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
        return list(f).getAdapter().getItemCount() - 2;
    }

    @Test
    public void waitingOrdersArePagedAndARowOpensTheOrder() throws Exception {
        StringBuilder orders = new StringBuilder();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> rows(waiting) == 12);

        // newest first: the first row is the order created last
        View first = list(waiting).getLayoutManager().findViewByPosition(1);
        List<String> texts = OrderFixture.texts(first);
        assertTrue(texts.toString(), texts.contains("家庭医生服务包12"));
        first.findViewById(R.id.view).performClick();
        assertEquals(AcceptOrRejectActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
