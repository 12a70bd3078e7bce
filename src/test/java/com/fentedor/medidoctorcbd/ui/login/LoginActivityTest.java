/*
 * Tests the login screen, built directly with Robolectric, against two seeded accounts: a
 * certified GP and an uncertified specialist. Each login types the phone and password, clicks the
 * button and idles the main looper. Tests that need the server's answer then wait on a toast, a
 * finishing screen or a started activity. After a good login the shared preferences the screen
 * wrote are compared with the server's account record. The remaining tests cover local input
 * checks, the registration and reset links, and the base URL picker dialog.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.main.GeneralMainActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native login screen (no route names it; the host starts it) signs in against the server's
 * accounts: a certified doctor's data is stored and the main page opens, an uncertified one is
 * sent to the certification status page, a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        // Account 1 has doctorType 1, isCertified 2 and a portrait. Account 2 has doctorType 2 and
        // isCertified 0, the combination the second test expects to land on the status page.
        LoginTests.seed("\"accounts\":["
                + "{\"mobile\":\"13900000001\",\"password\":\"gp1234\",\"realname\":\"王医生\",\"doctorType\":1,"
                + "\"isCertified\":2,\"portrait\":\"http://img.example/wang.png\"},"
                + "{\"mobile\":\"13900000002\",\"password\":\"sp1234\",\"doctorType\":2,\"isCertified\":0}]");
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String phone, String pwd) {
        ((EditText) screen.findViewById(R.id.edtUserPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edtPassWord)).setText(pwd);
        screen.findViewById(R.id.btnLogin).performClick();
        // Idling runs whatever the click posted to the main thread, so local validation toasts are
        // visible at once, while a server reply still needs a wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LoginTests.forgetSession();
    }

    @Test
    public void aCertifiedDoctorIsSignedInAndTheMainPageOpens() throws Exception {
        login("13900000001", "gp1234");
        TestSupport.waitFor(() -> screen.isFinishing());

        assertEquals("登录成功", TestSupport.latestToast());
        // The id is read from the server so the stored ID and MemberId can be checked without
        // knowing it. MemberId must be that id with its first character replaced by M; for
        // example, an id X42 gives M42.
        String id = LoginTests.account("13900000001").get("id").getAsString();
        assertEquals(true, SharedPrefUtils.readTempData(screen, "is_Login", false));
        assertEquals("13900000001", SharedPrefUtils.readTempData(screen, "userPhone", ""));
        assertEquals(id, SharedPrefUtils.readTempData(screen, "ID", ""));
        assertEquals("M" + id.substring(1), SharedPrefUtils.readTempData(screen, "MemberId", ""));
        assertEquals("王医生", SharedPrefUtils.readTempData(screen, "MemberNAME", ""));
        assertEquals("http://img.example/wang.png", SharedPrefUtils.readTempData(screen, "MemberUrl", ""));
        assertEquals(1, SharedPrefUtils.readTempData(screen, "DoctorType", 0));
        assertEquals(LoginTests.account("13900000001").get("pushKey").getAsString(),
                SharedPrefUtils.readTempData(screen, "PushKey", ""));
        // an account stored without an index page gets none, so the GP main screen opens
        assertEquals("", SharedPrefUtils.readTempData(screen, "other_main_url", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GeneralMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUncertifiedDoctorIsSentToTheCertificationStatus() throws Exception {
        login("13900000002", "sp1234");
        // The uncertified doctor gets the status page and the phone number is saved, but is_Login
        // stays false and the login screen does not finish.
        LoginTests.waitForStart(CertificateAvtivity.class);
        assertEquals("13900000002", SharedPrefUtils.readTempData(screen, "userPhone", ""));
        assertEquals(false, SharedPrefUtils.readTempData(screen, "is_Login", false));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnUnknownNumberIsRefused() throws Exception {
        // Both refusals come from the server, so each waits for its own toast; after them nothing
        // marks the user logged in.
        login("13900000001", "wrong1");
        TestSupport.waitFor(() -> "密码错误".equals(TestSupport.latestToast()));
        login("13800000009", "gp1234");
        TestSupport.waitFor(() -> "该手机号未注册".equals(TestSupport.latestToast()));
        assertEquals(false, SharedPrefUtils.readTempData(screen, "is_Login", false));
        // Asking the application rather than the activity catches a screen started from any
        // context.
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyFieldsAndABadNumberAreRefusedBeforeAnythingIsSent() {
        // These toasts are checked right after idling, with no wait, because no request is sent.
        // 1390000000 has ten digits, one short, and fails the format check.
        login("", "gp1234");
        assertEquals("请输入手机号", TestSupport.latestToast());
        login("13900000001", "");
        assertEquals("请输入密码", TestSupport.latestToast());
        login("1390000000", "gp1234");
        assertEquals("手机号格式不正确", TestSupport.latestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theLinksOpenRegistrationAndPasswordReset() {
        // The links only start activities, so the test checks the component names and never builds
        // the screens.
        screen.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tvForgetPwd).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServerPickerOnlyStoresTheChosenAddress() {
        screen.findViewById(R.id.btnSelBaseUrl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ListView list = (ListView) root.findViewById(R.id.lvBaseUrl);
        // Item 5 of the list copies its address into the edit field. Pressing the view whose text
        // is 确定 stores that address as base_url and closes the dialog; nothing else is asserted.
        shadowOf(list).performItemClick(5);
        assertEquals("https://p3.api-host.example", ((EditText) root.findViewById(R.id.edBaseUrl)).getText().toString());
        LoginTests.findText(root, "确定").performClick();
        assertEquals("https://p3.api-host.example", SharedPrefUtils.readTempData(screen, "base_url", ""));
        assertFalse(dialog.isShowing());
    }
}
