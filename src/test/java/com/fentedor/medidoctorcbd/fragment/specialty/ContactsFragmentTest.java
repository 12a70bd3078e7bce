/*
 * Checks the specialist's contacts tab against the TeamBackend test server. The show helper seeds
 * a specialist whose team holds two GP accounts plus a named assistant, signs him in, and adds the
 * fragment to a bare activity. The list has two levels: the outer adapter gives one view per
 * group, and each group view holds its own ListView of doctors. The helpers therefore build a
 * group's view and read that inner adapter to reach a doctor row. One test checks the groups, a GP
 * row and what each kind of row starts; the other uses a page size of one to check paging into the
 * GP group and a refresh that starts over.
 */
package com.fentedor.medidoctorcbd.fragment.specialty;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;
import com.fentedor.medidoctorcbd.bean.specialty.SpContactsBean;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The older specialist's contacts tab: the doctors' assistant and the GPs of his team, a GP row
 * opening the doctor's details and the assistant row dialling the service line; pages of GPs
 * join the GP group.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    /**
     * pageSize becomes doctorPageSize on the server, so show(10) brings both GPs in one load while
     * show(1) brings one GP per load.
     */
    private ContactsFragment show(int pageSize) throws Exception {
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + ",{\"mobile\":\"13900000002\",\"team\":[\"13900000001\",\"13900000003\"]}],"
                + "\"settings\":{\"doctorPageSize\":" + pageSize + ",\"teamAssistant\":{\"realname\":\"小助手\"}}}");
        OlderSession.signIn(ReferralDesk.SP, "pass1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gives the bare host the app theme before the fragment's views are built in it.
        host.setTheme(R.style.AppTheme);
        ContactsFragment tab = new ContactsFragment();
        // commitNow attaches the fragment synchronously, so getView is already set when show
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Unwraps a HeaderViewListAdapter, so counts and positions cover the groups alone and leave
     * out the list's header or footer views.
     */
    private static ListAdapter groups(ContactsFragment tab) {
        ListAdapter a = ((ListView) tab.getView().findViewById(R.id.listview)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The rows of group i (by adapter position). */
    private static ListAdapter doctors(ContactsFragment tab, int i) {
        ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        // Builds group i's view afresh with no view to reuse, then reads the adapter of the
        // ListView nested inside it.
        View group = groups(tab).getView(i, null, list);
        return ((ListView) group.findViewById(R.id.lv_group_doctors)).getAdapter();
    }

    /**
     * Builds doctor row i of the given group from that inner adapter, again with no view to reuse.
     */
    private static View doctor(ContactsFragment tab, int group, int i) {
        return doctors(tab, group).getView(i, null, (ViewGroup) tab.getView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAssistantAndHisGpsAndOpensOne() throws Exception {
        ContactsFragment tab = show(10);
        // Two groups are expected: the assistant group at position 0 and the GP group at position
        // 1.
        TestSupport.waitFor(() -> groups(tab).getCount() == 2);
        ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        assertEquals("医生助手", text(groups(tab).getView(0, null, list), R.id.txt_group_title));
        assertEquals("我的全科医生", text(groups(tab).getView(1, null, list), R.id.txt_group_title));
        // The assistant row shows the name taken from the server's teamAssistant setting.
        assertEquals("小助手", text(doctor(tab, 0, 0), R.id.tv_name));
        // Both team members fit in a page of ten, so the GP group holds two rows.
        assertEquals(2, doctors(tab, 1).getCount());
        View gp = doctor(tab, 1, 0);
        assertEquals("王医生", text(gp, R.id.tv_name));
        assertEquals("城东卫生院", text(gp, R.id.tv_hospital));

        // The click is performed on the row's details layout rather than on the row itself.
        gp.findViewById(R.id.layout_details).performClick();
        Intent details = Screens.next();
        assertEquals(DoctorDetailsActivity.class.getName(), details.getComponent().getClassName());
        // doctorId is the GP's server id, and the type extra is 7; the 0 passed here is only the
        // default returned when the extra is missing.
        assertEquals(TeamBackend.idOf(ReferralDesk.GP), details.getStringExtra("doctorId"));
        assertEquals(7, details.getIntExtra("type", 0));

        // The assistant row in group 0 dials the number from the app's strings instead of opening
        // a details screen.
        doctor(tab, 0, 0).findViewById(R.id.layout_details).performClick();
        Intent dial = Screens.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tab.getString(R.string.call_number), dial.getDataString());
    }

    @Test
    public void aFurtherPageJoinsTheGpGroupAndARefreshStartsAgain() throws Exception {
        // With a page size of one, the first load brings one GP and onLoadMore brings the second.
        ContactsFragment tab = show(1);
        TestSupport.waitFor(() -> groups(tab).getCount() == 2);
        assertEquals(1, doctors(tab, 1).getCount());
        tab.onLoadMore();
        // The second page is merged into the GP group's bean rather than added as a third group,
        // so the group count stays at 2.
        TestSupport.waitFor(() -> ((SpContactsBean) groups(tab).getItem(1)).getList().size() == 2);
        assertEquals(2, groups(tab).getCount());
        assertEquals("赵医生", text(doctor(tab, 1, 1), R.id.tv_name));

        // A refresh reloads from the first page, so the GP group shrinks back to one doctor, the
        // same first one.
        tab.onRefresh();
        TestSupport.waitFor(() -> ((SpContactsBean) groups(tab).getItem(1)).getList().size() == 1);
        assertEquals(2, groups(tab).getCount());
        assertEquals("王医生", text(doctor(tab, 1, 0), R.id.tv_name));
    }
}
