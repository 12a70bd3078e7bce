/*
 * Drives the recommended-patients screen against a seeded backend. One test signs in with a page
 * size of three, waits for the first page, loads the next page and invites a patient from a row's
 * status button, then checks the row text, the toast and the stored sign status. The other test
 * seeds a single doctor account with nothing else and checks that the empty tips replace the list.
 */
package com.fentedor.medidoctorcbd.activity;

import android.view.View;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.User;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Recommended patients: pages of app users with no doctor, inviting one; the empty state. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserTest {

    /**
     * Joins a row's name and invite text with a colon, so one string checks both the item the
     * adapter holds and the label its button shows.
     */
    private static String row(ListView list, int i) {
        User u = (User) list.getAdapter().getItem(i);
        return u.name + ":" + u.getInviteText();
    }

    @Test
    public void pagesAndInvites() throws Exception {
        OldPatients.seedAndSignIn(2, "\"pageSize\":3");
        RecommendUserActivity a = Robolectric.buildActivity(RecommendUserActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // Rows are read only after the asynchronous load has filled the adapter past three
        // entries.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 3);
        assertEquals("李四:签约", row(list, 0));
        assertEquals("王五:已邀约", row(list, 1));
        a.onLoadMore(); // the list scrolled to its end
        // Item 3 being non-null shows the second page was appended after the first three rows, not
        // swapped in for them.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 4 && list.getAdapter().getItem(3) != null);
        assertEquals("孙八:签约", row(list, 3));

        // Builds the view for row index 2 from the adapter, because Robolectric lays out no list
        // children, then clicks its status text to send the invite.
        View p4 = list.getAdapter().getView(2, null, list);
        p4.findViewById(R.id.text_status).performClick();
        TestSupport.waitFor(() -> "赵六:已邀约".equals(row(list, 2)));
        assertEquals("邀约成功", TestSupport.latestToast());
        // A sign status of 1 in the backend goes with the row now reading 已邀约.
        assertEquals(1, OldPatients.signStatus("P4"));
    }

    @Test
    public void noneToRecommend() throws Exception {
        // Only one account is seeded, so the recommendation query has nobody to return.
        TeamBackend.seed("{\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\",\"doctorType\":1,\"isCertified\":2}]}");
        OlderSession.signIn("13900000001", "gp1234");
        RecommendUserActivity a = Robolectric.buildActivity(RecommendUserActivity.class).setup().get();
        View empty = a.findViewById(R.id.empty_tips_layout);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
    }
}
