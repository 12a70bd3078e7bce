/*
 * Robolectric tests for the web-view screens of the older main screen. WebViewActivity is opened
 * in two ways: from the drawer item and from a pushed jump_webview page jump. firstStarted picks
 * its intent out of everything the caller started. WebViewCameraActivity is built directly with a
 * "url" extra. Its tests act as the page would: they call the "control" JavaScript object, answer
 * the file chooser, and post a close event on the bus. They then check the title bar, the loaded
 * URLs, the activity results and the finishing state. tearDown resets the shared test data and the
 * static home refresh flag after each test.
 */
package com.fentedor.medidoctorcbd.activity.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.PermissionActivity;
import com.fentedor.medidoctorcbd.bean.CloseReferralH5Evevt;
import com.fentedor.medidoctorcbd.bean.JumpData;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.util.BusProvider;
import com.fentedor.medidoctorcbd.utils.AppPageJump;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older web screens: WebViewActivity as the older main screen's drawer ("我的保险") and a pushed
 * page jump open it, and the camera page WebViewCameraActivity (started with its "url"), whose page
 * sets the title bar through the "control" object and asks for pictures through the file chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Used both as the "url" extra given to the camera page and as the URL the page is expected to
     * load first.
     */
    private static final String PAGE = "http://m2.clinic.example/h5/ptm/upload.html";

    /**
     * HomeFragment.needRefresh is static and outlives the activity, so it is reset here; otherwise
     * a test that sets it would leak that state into the next test.
     */
    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
        HomeFragment.needRefresh = false;
    }

    /**
     * Drains the shadow's queue of started intents until it reaches one aimed at the given class,
     * and returns that intent. Every skipped intent is consumed, and null comes back when none
     * matches.
     */
    private static Intent firstStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theInsurancePageOpensFromTheDrawer() throws Exception {
        TeamBackend.seed("{\"accounts\":[" + PersonalTests.DOCTOR + "]}");
        OlderSession.signIn("13900000001", "pass1234");
        MainActivity main = PersonalTests.build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ListView menu = main.findViewById(R.id.main_tab);
        // Drawer position 2 is the insurance item. Its page loads the insurance URL with the share
        // button hidden, and the back button finishes it.
        menu.performItemClick(null, 2, 2); // 我的保险
        WebViewActivity page = PersonalTests.build(WebViewActivity.class, firstStarted(main, WebViewActivity.class));
        assertEquals("http://m2.clinic.example/html/insurance/", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.btn_share).getVisibility());
        page.findViewById(R.id.button_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPushedPageIsShownWithItsTitleAndOffersSharing() {
        // The jump JSON carries func jump_webview with a title, a link and content. AppPageJump
        // turns it into a WebViewActivity intent started from a plain host activity.
        JumpData jump = new Gson().fromJson("{\"func\":\"jump_webview\",\"params\":{\"title\":\"春季义诊\","
                + "\"link\":\"http://m2.clinic.example/html/activity/1.html\",\"content\":\"社区义诊报名\"}}", JumpData.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get(); // the older main screen hands jumps on
        new AppPageJump(host).jumpPage(jump);
        WebViewActivity page = PersonalTests.build(WebViewActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("春季义诊", text(page, R.id.text_view_title));
        assertEquals("http://m2.clinic.example/html/activity/1.html", shadowOf(page.webView).getLastLoadedUrl());
        // Unlike the drawer page, a pushed page shows the share button. Tapping it opens a list
        // dialog of four targets.
        page.findViewById(R.id.btn_share).performClick();
        AlertDialog targets = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(targets.isShowing());
        assertEquals(4, targets.getListView().getAdapter().getCount());
        assertEquals("微信好友", targets.getListView().getAdapter().getItem(0));
    }

    private static WebViewCameraActivity openCameraPage() {
        return PersonalTests.build(WebViewCameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewCameraActivity.class).putExtra("url", PAGE));
    }

    @Test
    public void theCameraPageSetsItsBarAndGetsAPictureFromTheGallery() throws Exception {
        // Both permissions are granted before the screen is built. Without them the page first
        // asks for them through PermissionActivity, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewCameraActivity page = openCameraPage();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        // The submit button stays hidden until the page supplies a submit name through the bridge.
        assertEquals(View.GONE, page.findViewById(R.id.button_close).getVisibility());

        // The object registered under "control" is called directly, as page script would call it.
        // The title and button text come from the JSON, and a click loads javascript: followed by
        // the submitFunction name and ().
        CameraJsBridge control = (CameraJsBridge) shadowOf(page.webView).getJavascriptInterface("control");
        control.setWebParams("{\"title\":\"上传检查单\",\"submitName\":\"提交\",\"submitFunction\":\"submitReport\"}");
        assertEquals("上传检查单", text(page, R.id.text_view_title));
        assertEquals("提交", text(page, R.id.button_close));
        page.findViewById(R.id.button_close).performClick();
        assertEquals("javascript:submitReport()", shadowOf(page.webView).getLastLoadedUrl());

        // A one-element array lets the lambda store the Uri[] it is handed, because a lambda
        // cannot assign a local variable.
        Uri[][] got = {null};
        ValueCallback<Uri[]> answer = value -> got[0] = value;
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        // Returning true means the activity takes over the chooser. Item 1 of its dialog is the
        // gallery, which is started for result with request code 1005.
        assertTrue(chrome.onShowFileChooser(page.webView, answer, null));
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("选择图片", choice.getListView().getAdapter().getItem(1));
        choice.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1005, gallery.requestCode);
        Uri picked = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.jpg"));
        // The picked Uri from the result's data comes back to the page's callback as a one-element
        // array.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got[0]);
    }

    @Test
    public void theCameraPagesOtherWays() {
        // without camera and storage permissions they are asked for first
        WebViewCameraActivity page = openCameraPage();
        // Without the camera and storage permissions granted, the first activity started for
        // result is PermissionActivity.
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), ask.intent.getComponent().getClassName());

        // a cancelled picture request answers the page with nothing
        boolean[] answered = {false};
        // The callback records only whether the value it got was null, which is how a cancelled
        // choice must answer the page.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, value -> {
            answered[0] = value == null;
        }, null);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so any work posted by the dialog's negative button runs before
        // the checks. After that, the stored callback field is cleared to null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answered[0]);
        assertNull(page.uploadMessageAboveL);

        // a page without a submit function closes on back
        page.findViewById(R.id.button_back).performClick();
        assertTrue(page.isFinishing());

        // a sent referral closes the page and asks the home tab to refresh
        WebViewCameraActivity other = openCameraPage();
        // A close event with its refresh flag set, posted on the shared bus, finishes the open
        // camera page and sets HomeFragment.needRefresh.
        CloseReferralH5Evevt sent = new CloseReferralH5Evevt();
        sent.setMeedRefresh(true);
        BusProvider.getInstance().post(sent);
        assertTrue(other.isFinishing());
        assertTrue(HomeFragment.needRefresh);
    }
}
