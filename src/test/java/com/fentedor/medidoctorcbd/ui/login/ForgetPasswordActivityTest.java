/*
 * Tests the password reset screen, opened through its router URL, against a server seeded with a
 * single account. Requesting a code for the registered mobile disables the code button. The code
 * the server issued is then read back through its admin endpoint and typed in with a new password,
 * after which the old password fails and the new one signs in. An unknown number and a wrong code
 * are each refused with a toast and leave the old password in place.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.widget.Button;
import android.widget.EditText;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A forgotten password is replaced with a code the server sends to a registered number.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private ForgetPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\"}]");
        screen = LoginTests.open(ForgetPasswordActivity.class, "router://forgetPassword");
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private Button getCode() {
        return (Button) screen.findViewById(R.id.btnGetCode);
    }

    @After
    public void tearDown() {
        LoginTests.forgetSession();
    }

    @Test
    public void resetsThePasswordWithTheCodeTheServerSent() throws Exception {
        type(R.id.edtUserName, "13900000001");
        getCode().performClick();
        // The wait ends once the code button is disabled, and only then is the toast checked, so
        // the toast read belongs to the code request.
        TestSupport.waitFor(() -> !getCode().isEnabled());
        assertEquals("验证码已发送", TestSupport.latestToast());

        type(R.id.edtCode, LoginTests.code("13900000001"));
        type(R.id.edtPwd, "new5678");
        screen.findViewById(R.id.btnFinish).performClick();
        TestSupport.waitFor(() -> screen.isFinishing());

        assertEquals("修改成功", TestSupport.latestToast());
        // The login endpoint is expected to answer the old password with code 4010, and the next
        // line signs in with the new password.
        assertEquals(4010, ServerCalls.post("/doctor/login/", null, "mobile", "13900000001", "pwd", "gp1234").code());
        ServerCalls.login("13900000001", "new5678");
    }

    @Test
    public void anUnknownNumberOrAWrongCodeIsRefused() throws Exception {
        type(R.id.edtUserName, "13800000009");
        getCode().performClick();
        TestSupport.waitFor(() -> "该手机号未注册".equals(TestSupport.latestToast()));
        // A refused code request leaves the button enabled, so another number can be tried
        // straight away.
        assertTrue(getCode().isEnabled());

        type(R.id.edtUserName, "13900000001");
        // No code was ever requested for this number in this test, so 12345 cannot match an issued
        // code.
        type(R.id.edtCode, "12345");
        type(R.id.edtPwd, "new5678");
        screen.findViewById(R.id.btnFinish).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        // Signing in with the original password afterwards shows the failed reset left the account
        // unchanged.
        ServerCalls.login("13900000001", "gp1234");
    }
}
