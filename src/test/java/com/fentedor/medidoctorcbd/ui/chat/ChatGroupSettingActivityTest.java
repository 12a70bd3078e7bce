/*
 * Robolectric tests of the group settings screen and the screens it opens (rename, remark, QR
 * code, member details), run against the in-process backend with accounts and one chat group
 * seeded per test. Each test seeds through group(), logs the app in as one account, and starts
 * screens with ChatTestSupport.start so that freshChat in setUp and tearDown destroys them, logs
 * out and empties the local chat database. Screens opened for a result are built by hand from the
 * shadow's recorded intent, and their results are carried back with receiveResult. Outcomes are
 * checked in the server's stored state and, where a second doctor holds a websocket, in the frames
 * he receives.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.widget.view.CustomDirMenuView;
import com.fentedor.medidoctorcbd.widget.view.CustomGridView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.ASSISTANT;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.DOCTOR;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.OTHER;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.PEER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group settings, opened from the chat's title bar: the members, renaming the group (the chat
 * takes the new name, the members get a notice), the assistant's remark, the group QR code and
 * leaving the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupSettingActivityTest {
    private Application app;
    /**
     * The second doctor's websocket, set only by tests that need his frames. JUnit makes a new
     * instance per test, so it starts null and tearDown closes only one that was opened.
     */
    private ChatTestSupport.Peer peer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ChatTestSupport.freshChat();
    }

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.freshChat();
        if (peer != null) {
            peer.close();
        }
    }

    /**
     * Joins the members into a JSON string list by hand, with a comma before each but the first;
     * members A and B give "A","B". The seed resets the server, so ids start over each test and
     * callers must use the returned group id.
     */
    private String group(String type, String... members) throws Exception {
        StringBuilder list = new StringBuilder();
        for (String m : members) {
            list.append(list.length() == 0 ? "" : ",").append('"').append(m).append('"');
        }
        JsonObject ids = ChatTestSupport.seed("{\"groups\":[{\"name\":\"会诊群\",\"type\":\"" + type + "\",\"members\":["
                + list + "]}]}");
        // seedChat answers with the ids of the seeded groups; only one group is seeded, so the
        // first is it.
        return ids.getAsJsonArray("groups").get(0).getAsString();
    }

    /**
     * Opens the settings screen directly with the two extras it reads, for tests that do not need
     * the chat screen behind it.
     */
    private static ChatGroupSettingActivity settings(String groupId, String groupType) {
        Bundle extras = new Bundle();
        extras.putString("groupId", groupId);
        extras.putString("groupType", groupType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupSettingActivity.class).putExtras(extras);
        return ChatTestSupport.start(ChatGroupSettingActivity.class, intent);
    }

    /** Starts the screen the activity asked for (for a result or not). */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The screen may start the next one only after an asynchronous answer, so the test waits;
        // peek leaves the intent in place for the get below.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class makes a wrong screen fail here with a clear message rather
        // than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return ChatTestSupport.start(type, intent);
    }

    /**
     * A menu row shows its current value in this right-hand label.
     */
    private static String rightText(CustomDirMenuView row) {
        return ((TextView) row.findViewById(R.id.tvRightLable)).getText().toString();
    }

    @Test
    public void theChatsGroupIsRenamedFromItsSettings() throws Exception {
        String groupId = group("many", DOCTOR, PEER);
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        peer = new ChatTestSupport.Peer(PEER);
        // The peer must be connected before the rename, or the notice sent to members would not
        // reach his frames.
        waitFor(peer::isOpen);
        Routers.open(app, "router://chat?sessionId=" + groupId);
        ChattingActivity chat = ChatTestSupport.start(ChattingActivity.class, shadowOf(app).getNextStartedActivity());
        // The title-bar button appears only once the chat screen has loaded the group, so it is
        // waited for before the click.
        waitFor(() -> chat.findViewById(R.id.jump) != null);
        chat.findViewById(R.id.jump).performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(chat).getNextStartedActivityForResult();
        ChatGroupSettingActivity settings = ChatTestSupport.start(ChatGroupSettingActivity.class, toSettings.intent);

        // the two members, then the add and remove cells of the group's admin
        CustomGridView members = settings.findViewById(R.id.gvTeamMember);
        waitFor(() -> members.getAdapter().getCount() == 4);
        CustomDirMenuView name = settings.findViewById(R.id.vGroupName);
        assertEquals("会诊群", rightText(name));

        name.performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(settings).getNextStartedActivityForResult();
        EditGroupNameActivity edit = ChatTestSupport.start(EditGroupNameActivity.class, toEdit.intent);
        EditText field = edit.findViewById(R.id.edtName);
        assertEquals("会诊群", field.getText().toString());
        field.setText("术后随访群");
        edit.findViewById(R.id.finish).performClick();
        // The edit screen finishes only after the server accepted the rename, so the stored
        // groupName can be checked right after.
        waitFor(edit::isFinishing);
        assertEquals("术后随访群", ChatTestSupport.find("chatGroups", "id", groupId).get("groupName").getAsString());
        // Besides storing the name, the rename sends a message to the other members, which the
        // peer receives over his websocket.
        waitFor(() -> peer.received("message", "content", "王医生修改群名为“术后随访群”") != null);

        // the new name goes back to the settings and on to the chat's title
        shadowOf(settings).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("术后随访群", rightText(name));
        // The name travels back through two results, edit to settings and settings to chat, each
        // handed over explicitly.
        shadowOf(chat).receiveResult(toSettings.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("术后随访群", ((TextView) chat.findViewById(R.id.titlebar_navigation_title)).getText().toString());
    }

    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        String groupId = group("many", DOCTOR, PEER);
        ChatTestSupport.login(app, DOCTOR);
        Bundle extras = new Bundle();
        extras.putString("groupName", "会诊群");
        extras.putString("groupId", groupId);
        EditGroupNameActivity edit = ChatTestSupport.start(EditGroupNameActivity.class, new Intent(app, EditGroupNameActivity.class).putExtras(extras));
        // ivDelete clears the field; with an empty name the finish button neither closes the
        // screen nor changes the server's name.
        edit.findViewById(R.id.ivDelete).performClick();
        edit.findViewById(R.id.finish).performClick();
        // Idling runs any posted main-looper work, so a finish that was scheduled would already
        // show in isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
        assertEquals("会诊群", ChatTestSupport.find("chatGroups", "id", groupId).get("groupName").getAsString());
    }

    @Test
    public void theAssistantKeepsARemarkOnTheGroup() throws Exception {
        // Logged in as the seeded assistant, the settings show the remark row; with no remark
        // stored it reads the placeholder.
        String groupId = group("many", DOCTOR, PEER, ASSISTANT);
        ChatTestSupport.login(app, ASSISTANT);
        ChatGroupSettingActivity settings = settings(groupId, "many");
        CustomDirMenuView remark = settings.findViewById(R.id.vRemark);
        waitFor(() -> "设置备注".equals(rightText(remark)));
        assertTrue(remark.isShown());

        remark.performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(settings).getNextStartedActivityForResult();
        EditRemarkActivity edit = ChatTestSupport.start(EditRemarkActivity.class, toEdit.intent);
        ((EditText) edit.findViewById(R.id.edtRemark)).setText("每周三下午随访");
        edit.findViewById(R.id.finish).performClick();
        waitFor(edit::isFinishing);
        String assistantId = ChatTestSupport.account(ASSISTANT, "id");
        // The server keeps remarks per account under "_remarks", keyed by the account id, so each
        // member's remark is separate.
        JsonObject stored = ChatTestSupport.find("chatGroups", "id", groupId).getAsJsonObject("_remarks");
        assertEquals("每周三下午随访", stored.get(assistantId).getAsString());
        shadowOf(settings).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("每周三下午随访", rightText(remark));
    }

    @Test
    public void anUnchangedRemarkIsNotSent() throws Exception {
        String groupId = group("many", DOCTOR, ASSISTANT);
        ChatTestSupport.login(app, ASSISTANT);
        Bundle extras = new Bundle();
        extras.putString("remark", "每周三下午随访");
        extras.putString("groupId", groupId);
        // The extras carry the current remark into the field, so pressing finish without typing
        // submits an unchanged value.
        EditRemarkActivity edit = ChatTestSupport.start(EditRemarkActivity.class, new Intent(app, EditRemarkActivity.class).putExtras(extras));
        edit.findViewById(R.id.finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您没有进行任何修改", TestSupport.latestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theGroupQrCodeIsShown() throws Exception {
        String groupId = group("many", DOCTOR, PEER);
        ChatTestSupport.login(app, DOCTOR);
        ChatGroupSettingActivity settings = settings(groupId, "many");
        CustomDirMenuView name = settings.findViewById(R.id.vGroupName);
        waitFor(() -> "会诊群".equals(rightText(name)));
        settings.findViewById(R.id.vGroupErCode).performClick();
        GroupErCodeActivity qr = next(settings, GroupErCodeActivity.class);
        assertEquals("会诊群", ((TextView) qr.findViewById(R.id.tvGroupName)).getText().toString());
        // A BitmapDrawable shows that the code image was generated and set, not left as a
        // placeholder.
        assertTrue(((ImageView) qr.findViewById(R.id.ivQrCode)).getDrawable() instanceof BitmapDrawable);
        // The stored QR content must contain the group id so that scanning it can lead back to
        // this group.
        assertTrue(ChatTestSupport.find("chatGroups", "id", groupId).get("groupQr").getAsString().contains(groupId));
    }

    @Test
    public void leavingTheGroupClosesTheChat() throws Exception {
        String groupId = group("many", DOCTOR, PEER);
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        peer = new ChatTestSupport.Peer(PEER);
        waitFor(peer::isOpen);
        Routers.open(app, "router://chat?sessionId=" + groupId);
        ChattingActivity chat = ChatTestSupport.start(ChattingActivity.class, shadowOf(app).getNextStartedActivity());
        // Settings are opened while the chat screen is alive, to check that leaving also closes
        // that chat.
        ChatGroupSettingActivity settings = settings(groupId, "many");
        waitFor(() -> ((CustomGridView) settings.findViewById(R.id.gvTeamMember)).getAdapter().getCount() == 4);

        settings.findViewById(R.id.btnDeleteExit).performClick();
        // Both screens must finish: leaving the group closes the chat, not only the settings.
        waitFor(() -> settings.isFinishing() && chat.isFinishing());
        // Every remaining member id is compared, proving the doctor's account was removed from the
        // server's group.
        for (JsonElement member : ChatTestSupport.find("chatGroups", "id", groupId).getAsJsonArray("_members")) {
            assertFalse(member.getAsString().equals(ChatTestSupport.account(DOCTOR, "id")));
        }
        // Leaving also posts a notice message to the group, which the connected peer receives.
        waitFor(() -> peer.received("message", "content", "王医生退出了群聊") != null);
    }

    @Test
    public void aSystemGroupCanNeitherBeRenamedNorLeft() throws Exception {
        // A "sysMany" group is seeded with the same members, so the differences below come from
        // the type alone.
        String groupId = group("sysMany", DOCTOR, PEER);
        ChatTestSupport.login(app, DOCTOR);
        ChatGroupSettingActivity settings = settings(groupId, "sysMany");
        CustomGridView members = settings.findViewById(R.id.gvTeamMember);
        // members only: no add or remove cells
        waitFor(() -> members.getAdapter().getCount() == 2);
        // The rename row is disabled, while leaving and the QR code are hidden entirely.
        assertFalse(settings.findViewById(R.id.vGroupName).isEnabled());
        assertFalse(settings.findViewById(R.id.btnDeleteExit).isShown());
        assertFalse(settings.findViewById(R.id.vGroupErCode).isShown());
    }

    @Test
    public void aMemberOpensHisDetailsAndAChatWithHim() throws Exception {
        String groupId = group("many", DOCTOR, PEER, OTHER);
        ChatTestSupport.login(app, DOCTOR);
        ChatGroupSettingActivity settings = settings(groupId, "many");
        CustomGridView members = settings.findViewById(R.id.gvTeamMember);
        // Three members plus the admin's add and remove cells give five grid entries.
        waitFor(() -> members.getAdapter().getCount() == 5);

        // the second member is the peer, who has the doctor in his team
        members.performItemClick(null, 1, 1);
        GroupMemberDetailsActivity details = next(settings, GroupMemberDetailsActivity.class);
        waitFor(() -> "李医生".equals(((TextView) details.findViewById(R.id.tv_doctors_name)).getText().toString()));
        assertEquals("省人民医院", ((TextView) details.findViewById(R.id.tv_hospital)).getText().toString());
        // Because the peer's team lists the doctor, the details offer to send a message and hide
        // the second button.
        assertEquals("发消息", ((TextView) details.findViewById(R.id.btn_accept)).getText().toString());
        assertFalse(details.findViewById(R.id.btn_refused).isShown());

        details.findViewById(R.id.btn_accept).performClick();
        ChattingActivity chat = next(details, ChattingActivity.class);
        waitFor(() -> "李医生".equals(((TextView) chat.findViewById(R.id.titlebar_navigation_title)).getText().toString()));
        String session = chat.getIntent().getStringExtra("sessionId");
        // The session id from the chat's intent is looked up on the server, whose record shows a
        // one-to-one chat was opened.
        assertEquals("single", ChatTestSupport.find("chatGroups", "id", session).get("groupType").getAsString());
    }

    @Test
    public void aStrangerInTheGroupIsAskedToBeAFriendOnce() throws Exception {
        String groupId = group("many", DOCTOR, OTHER);
        ChatTestSupport.login(app, DOCTOR);
        // The router opens member details by memberId alone; OTHER has no team link to the doctor,
        // so a friend request is offered.
        Routers.open(app, "router://chatMemberDetail?memberId=" + ChatTestSupport.account(OTHER, "memberId"));
        GroupMemberDetailsActivity details = ChatTestSupport.start(GroupMemberDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        waitFor(() -> details.findViewById(R.id.btn_refused).isShown());
        assertEquals("加为好友", ((TextView) details.findViewById(R.id.btn_refused)).getText().toString());

        details.findViewById(R.id.btn_refused).performClick();
        waitFor(() -> "好友申请已发送".equals(TestSupport.latestToast()));
        // The request is stored with "to" set to OTHER's memberId and an applyWay naming the group
        // chat as its source.
        JsonObject apply = ChatTestSupport.find("friendApplies", "to", ChatTestSupport.account(OTHER, "memberId"));
        assertNotNull(apply);
        assertEquals("通过群聊添加", apply.get("applyWay").getAsString());
        // A second click only toasts that the request is pending; the list still holds exactly one
        // request.
        details.findViewById(R.id.btn_refused).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已申请，请等待对方同意", TestSupport.latestToast());
        assertEquals(1, ChatTestSupport.state().getAsJsonArray("friendApplies").size());
    }
}
