/*
 * Tests of the doctor team tab on the general practitioner main screen. Each test seeds accounts
 * through TeamBackend, with a team list spliced into the first doctor's record, then logs in and
 * shows the tab with openTab. It then waits for the group adapter and inspects rows, the bottom
 * tab's badge and the screens started. row and clickRow turn a group and child index into the
 * list's flat positions, so the tests can reach the row views on screen. tearDown lets TeamBackend
 * clean up after every test.
 */
package com.fentedor.medidoctorcbd.ui.team;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.adapter.DoctorTeamGroupAdapter;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.contacts.FriendApplyListActivity;
import com.fentedor.medidoctorcbd.ui.cooperation.ToDealWithCooperationActivity;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.webview.AddDoctorTeamWebviewActivity;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomBottomView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.ChatArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor team tab of the GP main screen: the screen's presenter asks for the unread count
 * for the bottom tab, and the fragment loads the team when it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorTeamFragmentTest {

    /**
     * Reassigned on each openTab call, so after a reopen the helpers read the new fragment.
     */
    private DoctorTeamFragment fragment;
    /**
     * Bottom-bar view of this tab, found in the hosting activity rather than in the fragment.
     */
    private CustomBottomView tab;

    @After
    public void tearDown() throws Exception {
        TeamBackend.cleanUp();
    }

    /** Shows the tab on the GP main screen; the fragment then loads the team. */
    private void openTab() throws Exception {
        fragment = Screens.mainTab(R.id.viewDoctorTeam, DoctorTeamFragment.class);
        tab = (CustomBottomView) fragment.getActivity().findViewById(R.id.viewDoctorTeam);
    }

    private ExpandableListView list() {
        // The team list is an ExpandableListView, though its id is xRecyclerView.
        return (ExpandableListView) fragment.getView().findViewById(R.id.xRecyclerView);
    }

    private DoctorTeamGroupAdapter adapter() {
        return (DoctorTeamGroupAdapter) list().getExpandableListAdapter();
    }

    /** The row view of a doctor in the list, as laid out on screen. */
    private View row(int group, int child) {
        ExpandableListView list = list();
        // The flat position counts group headers and expanded children. For example, with group 0
        // expanded holding one child, child 0 of group 1 is flat 3 (headers at 0 and 2).
        // Subtracting the first visible position gives the index among views on screen, so
        // getChildAt returns null for a row that is scrolled off.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private void clickRow(int group, int child) {
        ExpandableListView list = list();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The flat position and the child index are passed as position and id. The looper is idled
        // so work posted by the click runs before the test checks.
        list.performItemClick(row(group, child), flat, child);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Reads starts recorded on the fragment's activity; a start made through the application
        // would not show here.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    private static String seedTeam(String team, String extra) {
        // Only the first realname field matching the first doctor gets the team field appended.
        // extra goes straight after the accounts array, so it must start with a comma when it is
        // not empty.
        return "{\"accounts\":[" + TeamBackend.DOCTORS.replaceFirst("\"realname\":\"王医生\"",
                "\"realname\":\"王医生\",\"team\":" + team) + "]" + extra + "}";
    }

    @Test
    public void tabListsTheTeamInGroupsAndOpensChatDetailsAndCall() throws Exception {
        // The team has two members, and the assistant comes from settings. Two unread messages go
        // from the specialist to the signed-in doctor. The one message to the general practitioner
        // is sent by the signed-in doctor and already read.
        TeamBackend.seed(seedTeam("[\"13900000002\",\"13900000003\"]",
                ",\"settings\":{\"teamAssistant\":{\"realname\":\"团队小助手\",\"introduce\":\"有问题随时找我\","
                        + "\"router\":\"router://friendApplyList\",\"phone\":\"4000000000\",\"memberId\":\"M9\"}},"
                        + "\"teamMessages\":["
                        + "{\"from\":\"13900000002\",\"to\":\"13900000001\",\"content\":\"病人已到\",\"createTime\":\"2024-05-01 09:00:00\"},"
                        + "{\"from\":\"13900000002\",\"to\":\"13900000001\",\"content\":\"明天会诊\",\"createTime\":\"2024-05-01 10:00:00\"},"
                        + "{\"from\":\"13900000001\",\"to\":\"13900000003\",\"content\":\"收到\",\"createTime\":\"2024-04-01 08:00:00\",\"isRead\":1}]"));
        TeamBackend.login("13900000001", "pass1234");
        openTab();
        // Three groups appear: the assistant, the specialists and the general practitioners.
        TestSupport.waitFor(() -> adapter().getGroupCount() == 3);

        assertEquals("团队小助手", ((DoctorTeamBean) adapter().getChild(0, 0)).getRealname());
        assertEquals("专科医生", ((DoctorTeamGroupBean) adapter().getGroup(1)).getTitle());
        assertEquals("全科医生", ((DoctorTeamGroupBean) adapter().getGroup(2)).getTitle());
        assertTrue(list().isGroupExpanded(2));
        // the specialist's row: last message, time and the unread dot; no call or chat buttons
        View li = row(1, 0);
        assertEquals("李专家", ((TextView) li.findViewById(R.id.tvName)).getText().toString());
        assertEquals("明天会诊", ((TextView) li.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("2024-05-01 10:00:00", ((TextView) li.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.VISIBLE, li.findViewById(R.id.ivUnread).getVisibility());
        assertEquals(View.GONE, li.findViewById(R.id.llAssint).getVisibility());
        // The general practitioner's only message is read and was sent by the signed-in doctor, so
        // his row has no dot.
        assertEquals(View.GONE, row(2, 0).findViewById(R.id.ivUnread).getVisibility());
        // the bottom tab counts the unread team messages
        assertEquals("2", tab.getTvTip().getText().toString());
        assertEquals(View.VISIBLE, tab.getTvTip().getVisibility());

        // tapping a doctor opens the chat with him and clears his unread messages on the tab
        clickRow(1, 0);
        Intent chat = next();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(TeamBackend.account("13900000002").get("memberId").getAsString(), chat.getStringExtra("memberId"));
        // The chat is opened with abstractId "0".
        assertEquals("0", chat.getStringExtra("abstractId"));
        assertEquals(View.GONE, tab.getTvTip().getVisibility());
        assertEquals(View.GONE, row(1, 0).findViewById(R.id.ivUnread).getVisibility());
        // the chat marks his messages read, so the tab shown again (as after a restart) counts none
        SharedPrefUtils.saveTempData(RuntimeEnvironment.getApplication(), "chat_url", ChatArea.chatUrl());
        ActivityController<ChattingActivity> window = Robolectric.buildActivity(ChattingActivity.class, chat).setup();
        String me = TeamBackend.idOf("13900000001");
        TestSupport.waitFor(() -> TeamBackend.find("chatGroups", "groupType", "single").getAsJsonObject("_reads").has(me));
        window.pause().stop().destroy();
        IMChatUtils.stopChat();
        openTab();
        TestSupport.waitFor(() -> adapter().getGroupCount() == 3);
        assertEquals(View.GONE, row(1, 0).findViewById(R.id.ivUnread).getVisibility());
        assertEquals(View.GONE, tab.getTvTip().getVisibility());

        // the portrait opens the doctor's details
        row(2, 0).findViewById(R.id.ivPortrait).performClick();
        Intent details = next();
        assertEquals(DoctorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(TeamBackend.idOf("13900000003"), details.getStringExtra("doctorId"));

        // the assistant's row offers a call and a chat, and itself opens its page
        View assistant = row(0, 0);
        assertEquals(View.VISIBLE, assistant.findViewById(R.id.llAssint).getVisibility());
        assertEquals("有问题随时找我", ((TextView) assistant.findViewById(R.id.tvMessage)).getText().toString());
        // The call and chat buttons are inside the assistant's row. They take the phone and
        // memberId from the seeded assistant settings.
        assistant.findViewById(R.id.btnCall).performClick();
        Intent call = next();
        assertEquals(CallPhoneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("4000000000", call.getStringExtra("phone"));
        assistant.findViewById(R.id.btnChat).performClick();
        assertEquals("M9", next().getStringExtra("memberId"));
        // Tapping the assistant row itself opens the route from its settings.
        clickRow(0, 0);
        assertEquals(FriendApplyListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aTeamWithoutMembersShowsTheEmptyStateAndOffersToAddMembers() throws Exception {
        TeamBackend.seed(seedTeam("[]", ""));
        TeamBackend.login("13900000001", "pass1234");
        openTab();
        // An empty team hides the list and shows the empty text. It adds no groups and leaves the
        // badge hidden.
        TestSupport.waitFor(() -> list().getVisibility() == View.GONE);
        assertTrue(TeamBackend.shows(fragment.getView(), "暂无团队成员"));
        assertEquals(0, adapter().getGroupCount());
        assertEquals(View.GONE, tab.getTvTip().getVisibility());

        // "+成员" in the title bar opens the page for adding team members
        TextView add = (TextView) fragment.getView().findViewById(R.id.add);
        assertEquals("+成员", add.getText().toString());
        add.performClick();
        Intent page = next();
        assertEquals(AddDoctorTeamWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Urls.ADD_DOCTOR_TEAM, page.getStringExtra("url"));
    }

    @Test
    public void anExpiredSessionLeavesTheListEmptyAndOpensTheLoginPage() throws Exception {
        TeamBackend.seed(seedTeam("[\"13900000002\"]", ""));
        TeamBackend.login("13900000001", "pass1234");
        // Sessions expire before the tab opens, so the first team load fails.
        ServerCalls.admin("/__admin/expireSessions", "");
        openTab();
        // On that failure the app shows the expiry toast, leaves the list empty and starts the
        // login page through the application.
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(TestSupport.latestToast()));
        assertEquals(0, adapter().getGroupCount());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginWebviewActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void acceptingACooperationRequestReloadsTheTab() throws Exception {
        TeamBackend.seed(seedTeam("[\"13900000002\"]",
                ",\"cooperationApplies\":[{\"from\":\"13900000003\",\"to\":\"13900000001\",\"applyInfo\":\"希望合作\"}]"));
        TeamBackend.login("13900000001", "pass1234");
        openTab();
        // At first only the specialist group exists.
        TestSupport.waitFor(() -> adapter().getGroupCount() == 1);

        // the request is handled on its own screen, opened by its route
        Routers.open(RuntimeEnvironment.getApplication(),
                "router://signApplyAccept?doctorId=" + TeamBackend.idOf("13900000003"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ToDealWithCooperationActivity> deal =
                Robolectric.buildActivity(ToDealWithCooperationActivity.class, open).setup();
        // The accept button is pressed only after the service panel shows, which is the sign that
        // the request's data has loaded.
        TestSupport.waitFor(() -> deal.get().findViewById(R.id.llService).getVisibility() == View.VISIBLE);
        deal.get().findViewById(R.id.btnAccept).performClick();

        // Accepting makes the tab reload and gain a general practitioner group holding the
        // requesting doctor; the handling screen then finishes.
        TestSupport.waitFor(() -> adapter().getGroupCount() == 2);
        assertEquals("全科医生", ((DoctorTeamGroupBean) adapter().getGroup(1)).getTitle());
        assertEquals("赵医生", ((DoctorTeamBean) adapter().getChild(1, 0)).getRealname());
        assertTrue(deal.get().isFinishing());
        // Destroying the controller ends the cooperation screen's lifecycle before tearDown runs.
        deal.destroy();
    }
}
