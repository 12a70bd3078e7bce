/*
 * Drives the older first-run screens and the older registration under Robolectric. The splash
 * hands off to the guide, whose pager and dot row are checked before its enter area opens the
 * login. The register screen is reached through a page jump handled by the main screen, then
 * exercised against a backend seeded empty by TeamBackend. The issued verification code is read
 * back from the server's admin endpoint, and results are checked through toasts, the started
 * intent and the stored account. PersonalTests.cleanUp runs after every test, so state set up by
 * one test is not seen by the next.
 */
package com.fentedor.medidoctorcbd.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.JumpData;
import com.fentedor.medidoctorcbd.ui.login.LoginActivity;
import com.fentedor.medidoctorcbd.ui.login.NecessaryInfoActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.utils.AppPageJump;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older guide after the splash screen (five pages, its dots, "立即体验" to the login, the first
 * back key only warns: a second would end the process, so it is never pressed here) and the older
 * registration with a verification code, opened by a page jump.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndRegisterTest {

    /**
     * Runs after every test, including one that fails partway, so cleanup does not depend on a
     * test reaching its end.
     */
    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    @Test
    public void theGuideLeadsFromTheSplashToTheLogin() {
        // Both permissions are granted before the splash is built, so any check the splash makes
        // for them finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartingActivity splash = Robolectric.setupActivity(StartingActivity.class);
        // Advances the main looper by 300 ms of virtual time so the splash's delayed step runs and
        // it starts the guide, which the next line takes from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        GuideViewActivity guide = PersonalTests.next(splash, GuideViewActivity.class);
        ViewPager pager = guide.findViewById(R.id.guideviewPager);
        // Five pages in the adapter and five children in the dot row, one dot per page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) guide.findViewById(R.id.lodingViewdots)).getChildCount());
        // Jumps straight to index 4, the last of pages 0 to 4, without a smooth scroll, so the
        // item changes at once.
        pager.setCurrentItem(4, false);
        assertEquals(4, pager.getCurrentItem());

        // back warns once and the warning runs out after two seconds
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", TestSupport.latestToast());
        assertTrue(guide.exitHintShown);
        // Idling 2100 ms passes the two-second window by 100 ms so the delayed reset of the flag
        // has run; idling under 2000 ms would leave it still true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(guide.exitHintShown);

        // The enter area both starts the login and finishes the guide, so the guide does not
        // remain beneath the login.
        guide.findViewById(R.id.enterlayout).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * Builds a page-jump request with func jump_page and target regsiter, gives it to AppPageJump
     * on a built main screen, then takes the first started intent that names RegsiterActivity and
     * builds the register screen from it.
     */
    private static RegsiterActivity openRegister() {
        JumpData jump = new JumpData();
        jump.setFunc("jump_page");
        jump.setTarget("regsiter");
        // the older main screen hands a pushed or banner jump to AppPageJump
        MainActivity main = PersonalTests.build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        new AppPageJump(main).jumpPage(jump);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Each getNextStartedActivity call removes one intent, so this skips any other screens the
        // main screen started; if none names the register screen, the loop ends on null and the
        // assertion below fails.
        while (intent != null && !RegsiterActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(intent);
        return PersonalTests.build(RegsiterActivity.class, intent);
    }

    /**
     * Returns the code of the last entry the admin endpoint lists for this mobile; an empty list
     * makes the index -1, and the get call throws.
     */
    private static String issuedCode(String mobile) throws Exception {
        com.google.gson.JsonArray codes = ServerCalls.admin("/__admin/codes?mobile=" + mobile, "").getAsJsonArray("codes");
        return codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    private static void type(RegsiterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aDoctorRegistersWithTheCodeSentToHisPhone() throws Exception {
        TeamBackend.seed("{}");
        RegsiterActivity screen = openRegister();
        assertEquals("注册", text(screen, R.id.title));
        type(screen, R.id.mobile_input, "13900000009");
        // A successful send shows "验证码已发送" and disables the send button, so it cannot be pressed
        // again straight away.
        screen.findViewById(R.id.send_code).performClick();
        TestSupport.waitFor(() -> "验证码已发送".equals(TestSupport.latestToast()));
        assertFalse(screen.findViewById(R.id.send_code).isEnabled());

        // The code is read from the server, so the test holds whatever code was generated.
        type(screen, R.id.code_input, issuedCode("13900000009"));
        type(screen, R.id.password_input, "pass1234");
        screen.findViewById(R.id.register).performClick();
        // The screen finishing and the success toast are awaited separately; after that the
        // account exists and the next screen is NecessaryInfoActivity.
        TestSupport.waitFor(screen::isFinishing);
        TestSupport.waitFor(() -> "注册成功".equals(TestSupport.latestToast()));
        assertNotNull(TeamBackend.account("13900000009"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NecessaryInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * With no active network, each press of send shows a tip dialog; the second pass proves a new
     * tip appears after the first was closed with "确定".
     */
    @Test
    public void offlineEachRequestShowsTheNetworkTipOnceTheLastIsClosed() throws Exception {
        TeamBackend.seed("{}");
        RegsiterActivity screen = openRegister();
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(screen, R.id.mobile_input, "13900000009");
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.send_code).performClick();
            // getLatestDialog returns the most recently shown dialog, so on the second pass it is
            // the new tip, not the closed one.
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            assertNotNull(PersonalTests.withText(tip.getWindow().getDecorView(), "网络异常，请检查网络"));
            PersonalTests.withText(tip.getWindow().getDecorView(), "确定").performClick();
            assertFalse(tip.isShowing());
        }
    }

    /**
     * Walks the checks in order: no mobile gives "请输入手机号", then no code gives "请输入验证码", then no
     * password gives "请输入密码".
     */
    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        TeamBackend.seed("{}");
        RegsiterActivity screen = openRegister();
        screen.findViewById(R.id.send_code).performClick();
        TestSupport.waitFor(() -> "请输入手机号".equals(TestSupport.latestToast()));
        type(screen, R.id.mobile_input, "13900000009");
        screen.findViewById(R.id.register).performClick();
        TestSupport.waitFor(() -> "请输入验证码".equals(TestSupport.latestToast()));
        type(screen, R.id.code_input, "000000");
        screen.findViewById(R.id.register).performClick();
        TestSupport.waitFor(() -> "请输入密码".equals(TestSupport.latestToast()));

        // No code was requested for this mobile, so "000000" is refused with a toast mentioning
        // "验证码", the screen stays open and no account is stored.
        type(screen, R.id.password_input, "pass1234");
        screen.findViewById(R.id.register).performClick();
        TestSupport.waitFor(() -> TestSupport.latestToast() != null && TestSupport.latestToast().contains("验证码"));
        assertFalse(screen.isFinishing());
        assertEquals(null, TeamBackend.account("13900000009"));
    }
}
