/*
 * Exercises the add-patient screen under Robolectric and checks what the backend records. Each
 * test seeds and signs in an account through OldPatients. Screens are built from the intents the
 * previous screen started, so the navigation under test is the app's own. Outcomes are read back
 * from the latest toast, from the invites list or from a stored sign status. Anything that settles
 * asynchronously is polled with TestSupport.waitFor rather than asserted at once.
 */
package com.fentedor.medidoctorcbd.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.fragment.NonUsersFragment;
import com.fentedor.medidoctorcbd.fragment.UserFragment;
import com.fentedor.medidoctorcbd.ui.invitation.PhoneContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding patients from the older main screen's add button: a text invitation to a typed number,
 * the invitation shared to QQ and WeChat, and the phone contacts (app users invited to sign one by
 * one, the others invited by text in a batch).
 */
@RunWith(RobolectricTestRunner.class)
public class AddSignTest {

    /**
     * Screens.started() runs after MainActivity is set up and before the add button is clicked.
     * Screens.next() then gives the intent that the click produced. That same intent, not a new
     * one, builds the AddSignActivity returned here, so any extras the main screen adds are kept.
     */
    private static AddSignActivity openFromMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.started();
        main.findViewById(R.id.home_add_button).performClick();
        Intent i = Screens.next();
        assertEquals(AddSignActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(AddSignActivity.class, i).setup().get();
    }

    /**
     * Only fills the number field and presses send; callers decide whether to wait for a toast or
     * check that none appears.
     */
    private static void send(AddSignActivity a, String phone) {
        ((EditText) a.findViewById(R.id.et_sign_phone_edit)).setText(phone);
        a.findViewById(R.id.tv_transmit_note_btn_send).performClick();
    }

    @Test
    public void sendsATextInvitation() throws Exception {
        // smsInvites returns the recorded invite numbers as one string, so a single invite
        // compares equal to the typed number.
        OldPatients.seedAndSignIn();
        AddSignActivity a = openFromMain();
        send(a, "13700000001");
        TestSupport.waitFor(() -> "短信发送成功".equals(TestSupport.latestToast()));
        assertEquals("13700000001", OldPatients.smsInvites());
    }

    @Test
    public void textInvitationRules() throws Exception {
        OldPatients.seedAndSignIn();
        // Built without an intent, unlike openFromMain, because these checks do not depend on how
        // the screen was reached.
        AddSignActivity a = Robolectric.buildActivity(AddSignActivity.class).setup().get();
        send(a, "  ");
        // A blank number must produce no toast at all once the screen has settled, so it is
        // rejected before any request is sent.
        Screens.settle();
        assertNull(TestSupport.latestToast());
        // Seven digits reach the send attempt but produce the failure toast, and the invites
        // string stays empty.
        send(a, "1370000");
        TestSupport.waitFor(() -> "短信发送失败".equals(TestSupport.latestToast()));
        assertEquals("", OldPatients.smsInvites());

        // Seeds the account again with the arguments 0 and "" on the same open screen; the next
        // send then gets the toast saying certification is needed first, and still nothing is
        // recorded.
        OldPatients.seedAndSignIn(0, "");
        send(a, "13700000001");
        TestSupport.waitFor(() -> "您还未认证，认证后才能邀请患者".equals(TestSupport.latestToast()));
        assertEquals("", OldPatients.smsInvites());
    }

    @Test
    public void sharesTheInvitationToQQAndWeChat() throws Exception {
        OldPatients.seedAndSignIn();
        AddSignActivity a = openFromMain();
        ListView channels = a.findViewById(R.id.lv_transmit_details);
        // Three channel rows: 0 is QQ, 1 is WeChat and 2 is phone contacts, which
        // invitesPhoneContacts uses.
        assertEquals(3, channels.getAdapter().getCount());
        // Both listeners are set to null first, so a non-null listener afterwards shows which
        // platform the row click reached.
        ShareSDK.getPlatform(QQ.NAME).setPlatformActionListener(null);
        ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(null);
        // row 0 "QQ好友" shares to QQ, row 1 "微信好友" to WeChat
        channels.performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> "分享成功".equals(TestSupport.latestToast()));
        // After the QQ row only QQ has a listener; WeChat's is still null, so the click reached no
        // other platform.
        assertNotNull(ReflectionHelpers.getField(ShareSDK.getPlatform(QQ.NAME), "listener"));
        assertNull(ReflectionHelpers.getField(ShareSDK.getPlatform(Wechat.NAME), "listener"));
        // The WeChat row is checked only by polling until its platform's listener is set.
        channels.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> ReflectionHelpers.getField(ShareSDK.getPlatform(Wechat.NAME), "listener") != null);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void invitesPhoneContacts() throws Exception {
        OldPatients.seedAndSignIn();
        // Three contacts are installed. The test expects two of them in the app-user list and 陈九
        // (13700000009) alone among the non-users.
        PhoneContacts.install(new String[]{"赵六", "13800000040", "1"}, new String[]{"张三", "13800000010", "2"},
                new String[]{"陈九", "13700000009", "3"});
        AddSignActivity a = openFromMain();
        ListView channels = a.findViewById(R.id.lv_transmit_details);
        // The first click on the contacts row, made before READ_CONTACTS is granted, starts
        // PermissionActivity. After the grant, the same click starts ContactsActivity.
        channels.performItemClick(null, 2, 2);
        assertEquals(PermissionActivity.class.getName(), Screens.next().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        channels.performItemClick(null, 2, 2);
        Intent i = Screens.next();
        assertEquals(ContactsActivity.class.getName(), i.getComponent().getClassName());
        List<ContactsBean> users = (List<ContactsBean>) i.getSerializableExtra("userList");
        // The userList extra must hold exactly the two contacts found as app users.
        assertEquals(2, users.size());

        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, i).setup().get();
        // The loop keeps the last UserFragment it finds; if none is found, onApp stays null and
        // the next line fails.
        UserFragment onApp = null;
        for (Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                onApp = (UserFragment) f;
            }
        }
        ListView userList = onApp.getView().findViewById(R.id.list);
        // The test does not fix the order of the two users, so zhao is the index of 赵六 and 1 -
        // zhao is the other user. For example, if 张三 comes first, zhao is 1 and the other row is
        // 0.
        int zhao = "赵六".equals(users.get(0).getName()) ? 0 : 1;
        View row = userList.getAdapter().getView(zhao, null, userList);
        assertEquals("邀请签约", ((android.widget.Button) row.findViewById(R.id.button_sign)).getText().toString());
        assertEquals("已签约", ((android.widget.Button) userList.getAdapter().getView(1 - zhao, null, userList)
                .findViewById(R.id.button_sign)).getText().toString());
        row.findViewById(R.id.button_sign).performClick();
        // Clicking 赵六's invite button must set the stored sign status of P4 to 1. It must also
        // update that row's ContactsBean status, which is polled separately.
        TestSupport.waitFor(() -> OldPatients.signStatus("P4") == 1);
        TestSupport.waitFor(() -> ((ContactsBean) userList.getAdapter().getItem(zhao)).getStatus() == 1);

        // Switching tabs brings up NonUsersFragment, which is found by the same last-match scan.
        contacts.findViewById(R.id.tab_invite_user).performClick();
        NonUsersFragment others = null;
        for (Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (f instanceof NonUsersFragment) {
                others = (NonUsersFragment) f;
            }
        }
        View page = others.getView();
        ListView otherList = page.findViewById(R.id.list);
        // Waits until the one remaining contact has loaded before entering edit mode.
        TestSupport.waitFor(() -> otherList.getAdapter().getCount() == 1);
        // Edit mode comes first so that the row's checkbox is present. Checking row 0 must set the
        // counter to one of at most 50.
        page.findViewById(R.id.btn_edit).performClick();
        ((CheckBox) otherList.getAdapter().getView(0, null, otherList).findViewById(R.id.cb_contact)).setChecked(true);
        assertEquals("已选择1/50位好友", ((android.widget.TextView) page.findViewById(R.id.txt_selected)).getText().toString());
        page.findViewById(R.id.btn_invite).performClick();
        TestSupport.waitFor(() -> "邀请已发送".equals(TestSupport.latestToast()));
        // The batch invite records only the checked contact's number.
        assertEquals("13700000009", OldPatients.smsInvites());
    }
}
