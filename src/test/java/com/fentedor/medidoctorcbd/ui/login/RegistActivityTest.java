/*
 * Registration tests drive RegistActivity through LoginTests, which seeds the fake server with one
 * registered account and opens the screen from its route. Each test types into the fields, taps a
 * button, and then waits. Checks done on the device alone are awaited by idling the main looper in
 * click. Server replies are awaited by polling with TestSupport.waitFor for a visible change, such
 * as the code button disabling, the screen finishing or a given toast. Results are read from
 * toasts, saved preferences, the next started activity and the server's account records. tearDown
 * clears the session after every test.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration: a code the server sends, a countdown before the next one, and an account the
 * server creates; the presenter's checks refuse wrong input before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    private RegistActivity screen;

    @Before
    public void setUp() throws Exception {
        // 13900000001 is already registered so the refusal test can hit that answer, while
        // 13800000002, the number the other tests register, is not in the seed.
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\"}]");
        screen = LoginTests.open(RegistActivity.class, "router://regist");
    }

    /**
     * Sets the text directly, so no key events or input filters are involved.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs whatever the click posted, so a toast from a local check exists
     * before the next assertion. Clicks that wait on the server use performClick and waitFor
     * instead.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button getCode() {
        return (Button) screen.findViewById(R.id.btnGetCode);
    }

    @After
    public void tearDown() {
        LoginTests.forgetSession();
    }

    @Test
    public void registersWithTheCodeTheServerSent() throws Exception {
        type(R.id.edtUserName, "13800000002");
        getCode().performClick();
        // The button disables only once the code request succeeds and the countdown starts, so
        // waiting for that marks the server's reply.
        TestSupport.waitFor(() -> !getCode().isEnabled());
        assertEquals("验证码已发送", TestSupport.latestToast());

        // LoginTests.code reads the code the fake server issued for this number, so the test never
        // has to know its value.
        type(R.id.edtCode, LoginTests.code("13800000002"));
        type(R.id.edtPwd, "abc12345");
        screen.findViewById(R.id.btnFinish).performClick();
        // Finishing is the screen's sign that registration succeeded; the assertions below depend
        // on it having happened.
        TestSupport.waitFor(() -> screen.isFinishing());

        assertEquals("注册成功", TestSupport.latestToast());
        assertEquals("13800000002", SharedPrefUtils.readTempData(screen, "userPhone", ""));
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNecessInfo", false));
        assertTrue(String.valueOf(next.getSerializableExtra("url")).endsWith("/matrix/user.html#/doctor/basic"));
        // The new account starts uncertified (0), and the screen moves on to the basic-information
        // web page flagged isNecessInfo.
        assertEquals(0, LoginTests.account("13800000002").get("isCertified").getAsInt());
        // the new account logs in with the password it was given
        ServerCalls.login("13800000002", "abc12345");
    }

    @Test
    public void theCodeButtonCountsDownSixtySeconds() throws Exception {
        type(R.id.edtUserName, "13800000002");
        getCode().performClick();
        TestSupport.waitFor(() -> !getCode().isEnabled());
        assertTrue(getCode().getText().toString().endsWith("秒后可重发"));

        // 30 seconds in, the countdown is still running; another 31 brings the total to 61, past
        // the 60-second limit, so the button must be enabled again with its original text.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertFalse(getCode().isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        assertTrue(getCode().isEnabled());
        assertEquals("获取验证码", getCode().getText().toString());
    }

    @Test
    public void wrongInputIsRefusedBeforeAnythingIsSent() throws Exception {
        // With no number typed, the empty check fires; "12345" then fails the format check.
        // Neither click may start a countdown.
        click(R.id.btnGetCode);
        assertEquals("请输入手机号", TestSupport.latestToast());
        type(R.id.edtUserName, "12345");
        click(R.id.btnGetCode);
        assertEquals("手机号格式不正确", TestSupport.latestToast());

        // Finish checks the password first, then the code, then the number's format, so each field
        // is filled in turn to reach the next check.
        click(R.id.btnFinish);
        assertEquals("请输入密码", TestSupport.latestToast());
        type(R.id.edtPwd, "abc12345");
        click(R.id.btnFinish);
        assertEquals("请输入验证码", TestSupport.latestToast());
        type(R.id.edtCode, "123456");
        click(R.id.btnFinish);
        assertEquals("手机号格式不正确", TestSupport.latestToast());

        // An enabled button means no code was ever requested, and no account exists for the bad
        // number.
        assertTrue(getCode().isEnabled());
        assertNull(LoginTests.account("12345"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theServerRefusesAWrongCodeAndARegisteredNumber() throws Exception {
        type(R.id.edtUserName, "13900000001");
        getCode().performClick();
        // The server refuses the registered number, and the button stays enabled, so no countdown
        // began.
        TestSupport.waitFor(() -> "该手机号已注册".equals(TestSupport.latestToast()));
        assertTrue(getCode().isEnabled());

        type(R.id.edtUserName, "13800000002");
        getCode().performClick();
        TestSupport.waitFor(() -> !getCode().isEnabled());
        String code = LoginTests.code("13800000002");
        // Chooses a code that cannot match: 111111 if the issued code happens to be 000000,
        // otherwise 000000.
        type(R.id.edtCode, code.equals("000000") ? "111111" : "000000");
        type(R.id.edtPwd, "abc12345");
        screen.findViewById(R.id.btnFinish).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        // A wrong code leaves the screen open and creates no account.
        assertNull(LoginTests.account("13800000002"));
    }
}
