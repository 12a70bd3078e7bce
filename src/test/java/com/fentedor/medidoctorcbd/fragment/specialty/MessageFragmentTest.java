/*
 * Checks the specialist's message tab hosted in SpecialtyMainActivity. Two conversations are
 * seeded on the team test server, one read and one with unread messages, and the fragment is added
 * directly to the host. The test checks their order, the unread badge, the chat a tap opens, and
 * what a refresh brings. The rows helper unwraps any header adapter so its positions count
 * conversations only, while clicks go through the ListView itself and so are offset by the header
 * count.
 */
package com.fentedor.medidoctorcbd.fragment.specialty;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;
import com.fentedor.medidoctorcbd.ui.main.SpecialtyMainActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older specialist's message tab (in the specialist's main screen): his conversations newest
 * first with their unread counts, a tap opening the chat, and a pull to refresh showing the list
 * once, with what came in since.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Builds one conversation of the signed-in specialist with another user. The content is made
     * from the name, and unread sets unReadNum, which drives the badge.
     */
    private static String conversation(String user, String name, String created, int unread) {
        return "{\"mobile\":\"" + ReferralDesk.SP + "\",\"toUser\":\"" + user + "\",\"toUserName\":\"" + name
                + "\",\"content\":\"" + name + "的消息\",\"created\":\"" + created + "\",\"unReadNum\":" + unread + "}";
    }

    /**
     * Strips any header wrapper, so position 0 is the first conversation rather than a header.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsConversationsOpensOneAndRefreshes() throws Exception {
        // The second conversation is the newer one and has three unread messages, so it should
        // come first.
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"assistantMessages\":["
                + conversation("M2001", "张三", "2026-01-01 09:00", 0) + ","
                + conversation("M2002", "李四", "2026-01-02 10:00", 3) + "]}");
        OlderSession.signIn(ReferralDesk.SP, "pass1234");
        SpecialtyMainActivity host = Robolectric.buildActivity(SpecialtyMainActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        TestSupport.waitFor(() -> rows(list).getCount() == 2);
        // Row 0 is the newer conversation: its badge shows 3 and is visible, while the badge of
        // the conversation with no unread messages is gone.
        View first = rows(list).getView(0, null, list);
        assertEquals("李四", text(first, R.id.txt_message_name));
        assertEquals("3", text(first, R.id.txt_message_unread));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_message_unread).getVisibility());
        assertEquals(View.GONE, rows(list).getView(1, null, list).findViewById(R.id.txt_message_unread).getVisibility());

        // performItemClick counts the list's own positions, headers included, so the header count
        // is the position of the first conversation.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent chat = Screens.next();
        assertEquals(ChatingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the other party's member id, the one in toUser.
        assertEquals("M2002", chat.getStringExtra("memberId"));

        // A third, newer conversation is added on the server after the first load. The refresh
        // must list three rows with it on top, not the first two repeated alongside it.
        ReferralDesk.add("{\"assistantMessages\":[" + conversation("M2003", "王五", "2026-01-03 08:00", 1) + "]}");
        tab.onRefresh();
        TestSupport.waitFor(() -> rows(list).getCount() == 3);
        assertEquals("王五", text(rows(list).getView(0, null, list), R.id.txt_message_name));
    }
}
