/*
 * Checks the older message centre against two seeded messages: N1, an unread order message of type
 * 3 pointing at order O1, and N2, already read and a day older. open builds MessageActivity and
 * waits until both message rows are loaded, not counting header or footer views. The tests then
 * tap or long-press rows, or press the title button. They check the started intent, the row's read
 * flag, and the backend's stored record through OlderHome.stored, which gives null once a message
 * is deleted.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.MessageData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older message centre (opened from the main screen's side menu): its messages, newest first;
 * a tap opens the order a message is about and marks it read; a long press deletes one; the title
 * button clears them all.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * N1 is a day newer than N2, so with newest first N1 is row 0 and N2 is row 1.
     */
    private static final String MESSAGES = "\"messages\":["
            + "{\"id\":\"N1\",\"mobile\":\"13900000001\",\"type\":3,\"abstractId\":\"O1\",\"content\":\"您有一个新订单\",\"createTime\":\"2024-01-02 10:00:00\",\"isRead\":0},"
            + "{\"id\":\"N2\",\"mobile\":\"13900000001\",\"type\":1,\"content\":\"认证已通过\",\"createTime\":\"2024-01-01 10:00:00\",\"isRead\":1}]";

    /**
     * Only message rows are counted: with two messages and one footer the adapter holds 3, giving
     * 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static MessageActivity open() throws Exception {
        MessageActivity screen = Robolectric.setupActivity(MessageActivity.class);
        ListView list = screen.findViewById(R.id.listview);
        TestSupport.waitFor(() -> rows(list) == 2);
        return screen;
    }

    private static JsonObject stored(String id) throws Exception {
        return OlderHome.stored("messages", id);
    }

    @Test
    public void aTapOpensTheOrderOfTheMessageAndMarksItRead() throws Exception {
        OlderHome.signIn(MESSAGES);
        MessageActivity screen = open();
        ListView list = screen.findViewById(R.id.listview);
        // Row 0 is N1, the newest message, which points at order O1.
        MessageData newest = (MessageData) list.getItemAtPosition(0);
        assertEquals("您有一个新订单", newest.getContent());
        Screens.started();
        list.performItemClick(null, 0, 0);
        Intent next = Screens.next();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O1", next.getStringExtra("abstractId"));
        // Marking read happens asynchronously, so the row object is polled first and then the
        // stored record is checked too.
        TestSupport.waitFor(() -> newest.getIsRead() == 1);
        assertEquals(1, stored("N1").get("isRead").getAsInt());
    }

    @Test
    public void aLongPressDeletesOneAndClearDeletesAll() throws Exception {
        OlderHome.signIn(MESSAGES);
        MessageActivity screen = open();
        ListView list = screen.findViewById(R.id.listview);
        // Layout creates the row views, so getChildAt(1) returns N2's view rather than null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Calls the long-press listener directly on row 1, N2, then takes the action dialog it
        // shows.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        Dialog action = ShadowDialog.getLatestDialog();
        Screens.withText(action.getWindow().getDecorView(), "删除").performClick();
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals(null, stored("N2"));
        assertTrue(stored("N1") != null);

        // The title button deletes every message, so the list empties and N1 is gone from the
        // backend as well.
        screen.findViewById(R.id.nav_btn_right).performClick();
        TestSupport.waitFor(() -> rows(list) == 0);
        assertEquals(null, stored("N1"));
    }
}
