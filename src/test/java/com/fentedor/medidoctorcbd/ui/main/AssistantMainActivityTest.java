package com.fentedor.medidoctorcbd.ui.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant's main screen lists the assistant's conversations from the server, page by page,
 * and opens the chat of a tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantMainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // reset clears whatever earlier tests left on the fake server.
        StringBuilder seed = new StringBuilder("{\"reset\":true,\"accounts\":["
                + "{\"mobile\":\"13900000007\",\"password\":\"as1234\",\"realname\":\"助理小陈\",\"doctorType\":99,\"isCertified\":2},"
                + "{\"mobile\":\"13900000008\",\"password\":\"as1234\",\"doctorType\":99,\"isCertified\":2}],"
                + "\"assistantMessages\":[");
        // twelve conversations of this assistant, the newest is patient 12
        for (int i = 1; i <= 12; i++) {
            // Conversation i goes to member Mi, is named 患者i, holds content 消息i and is created on
            // day i of one month, so a higher i is newer. Only i = 12 has unread messages (3).
            // Every object ends in a comma because the loop always continues with the object on
            // the next line.
            seed.append(String.format("{\"mobile\":\"13900000007\",\"toUser\":\"M%d\",\"toUserName\":\"患者%d\",\"title\":\"咨询\","
                    + "\"titleColor\":\"D43E72\",\"content\":\"消息%d\",\"created\":\"2024-01-%02d 10:00:00\",\"unReadNum\":%d,\"userType\":2},",
                    i, i, i, i, i == 12 ? 3 : 0));
        }
        // This conversation belongs to the second assistant, and the tests assert it never
        // appears.
        seed.append("{\"mobile\":\"13900000008\",\"toUser\":\"M99\",\"toUserName\":\"别人的患者\",\"content\":\"x\",\"created\":\"2024-02-01 10:00:00\"}]}");
        ServerCalls.seed(seed.toString());
        ServerCalls.login("13900000007", "as1234");
        SharedPrefUtils.saveTempData(app, "is_Login", true);
    }

    private AssistantMainActivity open() throws Exception {
        // Going through the router checks that the route maps to this activity; Robolectric only
        // records the intent, so the test builds the activity from it.
        Routers.open(app, "router://assistant");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AssistantMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AssistantMainActivity.class, intent).setup().get();
    }

    /** Number of conversation rows (the list also holds a refresh header and a footer). */
    private static int rows(AssistantMainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.xRecyclerView);
        // With 10 conversations the adapter reports 12 items, and subtracting the header and
        // footer gives 10. A missing adapter, before any data, counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    /** The laid-out row showing a name. */
    private static View row(AssistantMainActivity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.xRecyclerView);
        // Measuring and laying out at 480 by 4000 pixels makes the RecyclerView create child views
        // for its rows, since only laid-out children are searched below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header and footer children have no tvName, so they are skipped.
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tvName);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void afterDelay() {
        // the list acts one second after a pull or a scroll to the end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsTheConversationsNewestFirstAndOpensAChat() throws Exception {
        final AssistantMainActivity activity = open();
        // Only the first page, 10 of the 12 conversations, loads at start.
        TestSupport.waitFor(() -> rows(activity) == 10);
        View newest = row(activity, "患者12");
        assertNotNull(newest);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ivUnread).getVisibility());
        assertEquals("消息12", ((TextView) newest.findViewById(R.id.tvContent)).getText().toString());

        newest.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("M12", chat.getExtras().getString("memberId"));
        // The chat opens with the row's member id and an abstractId of "0".
        assertEquals("0", chat.getExtras().getString("abstractId"));
        // the unread mark goes when the chat opens
        assertEquals(View.GONE, row(activity, "患者12").findViewById(R.id.ivUnread).getVisibility());
    }

    @Test
    public void loadMoreAddsTheNextPageAndRefreshStartsOver() throws Exception {
        final AssistantMainActivity activity = open();
        TestSupport.waitFor(() -> rows(activity) == 10);

        activity.onLoadMore();
        afterDelay();
        // The second page brings the remaining two, 10 + 2 = 12, including patient 1, the oldest.
        TestSupport.waitFor(() -> rows(activity) == 12);
        assertNotNull(row(activity, "患者1"));
        // the other assistant's conversation is not listed
        assertEquals(null, row(activity, "别人的患者"));

        // no page is left: a further scroll to the end asks for nothing
        activity.onLoadMore();
        afterDelay();
        TestSupport.waitFor(() -> true);
        assertEquals(12, rows(activity));

        // Refresh discards the loaded pages and shows the first page again, so the oldest
        // conversation drops out.
        activity.onRecRefresh();
        afterDelay();
        TestSupport.waitFor(() -> rows(activity) == 10);
        assertNotNull(row(activity, "患者12"));
        assertEquals(null, row(activity, "患者1"));
    }
}
