/*
 * Robolectric tests drive the settings screen through clicks and dialog buttons, then check what
 * it shows, which screens it starts, and what it leaves in shared preferences and on disk. Every
 * test gets its screen from open(), which prepares a doctor through PersonalTests before routing
 * to the screen. tearDown hands cleanup of that shared state back to PersonalTests after each
 * test, so preferences and files set by one test do not leak into the next. right() reads the
 * right-hand label of a settings row, where the version and the cache size appear.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.maxim.util.FileUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;
import com.fentedor.medidoctorcbd.ui.webview.WebViewJsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings ("setting"): the version, clearing the cache, the about page, the store rating,
 * logging out and the debug host picker, which only stores the chosen base URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after failed tests too, so a test that stops midway still leaves no
        // doctor, preferences or files behind.
        PersonalTests.cleanUp();
    }

    /**
     * The doctor is prepared first and the screen is then opened through its route, so the running
     * activity is built by the router rather than directly.
     */
    private static SettingActivity open() throws Exception {
        PersonalTests.doctor("");
        return PersonalTests.open(SettingActivity.class, "router://setting");
    }

    /**
     * The label is looked up inside the given row rather than on the whole screen, because more
     * than one row carries the tvRightLable id and a screen-wide lookup would return only the
     * first.
     */
    private static String right(SettingActivity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.tvRightLable)).getText().toString();
    }

    @Test
    public void clearsTheCacheAfterAsking() throws Exception {
        // The cached file is written before open(), so the cache size the screen reads at start is
        // not zero; the 3072 bytes only need to be non-empty.
        File dir = new File(FileUtil.CACHE_PATH, "image");
        // Passes whether the directory already existed or was just created, and fails only when it
        // cannot be made.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File cached = new File(dir, "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        SettingActivity screen = open();
        assertEquals("当前版本V2.7.3", right(screen, R.id.viewCheckUpdate));
        assertNotEquals("0K", right(screen, R.id.viewClearCahche));

        // Cancel comes first, so the file must still exist afterwards; this shows deletion waits
        // for the confirm button, after which the file is gone and the label drops to "0K".
        screen.findViewById(R.id.viewClearCahche).performClick();
        PersonalTests.clickInDialog("取消");
        assertTrue(cached.exists());
        screen.findViewById(R.id.viewClearCahche).performClick();
        PersonalTests.clickInDialog("确定");
        assertFalse(cached.exists());
        assertEquals("0K", right(screen, R.id.viewClearCahche));
    }

    @Test
    public void opensTheAboutPageAndTheStoreRating() throws Exception {
        SettingActivity screen = open();
        screen.findViewById(R.id.viewAboutUs).performClick();
        Intent about = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewJsActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        // The two checks together tie the Urls constant to the test backend's base URL plus the
        // about-page path.
        assertEquals(BackendServer.getBaseUrl() + "/approve/aboutus.html", about.getStringExtra("url"));
        assertEquals(Urls.ABOUT_US, about.getStringExtra("url"));

        screen.findViewById(R.id.viewGiveUsScore).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store link is built from the app's own package name, so it follows whatever package
        // the test build runs under.
        assertEquals("market://details?id=" + screen.getPackageName(), market.getDataString());
    }

    @Test
    public void logsOutAfterAskingAndOpensTheLoginPage() throws Exception {
        SettingActivity screen = open();
        // is_Login is set to true first, so the change to false after confirming is caused by the
        // logout and is not left over from setup.
        SharedPrefUtils.saveTempData(screen, "is_Login", true);
        screen.findViewById(R.id.btnExit).performClick();
        PersonalTests.clickInDialog("取消");
        assertEquals(true, SharedPrefUtils.readTempData(screen, "is_Login", false));

        screen.findViewById(R.id.btnExit).performClick();
        PersonalTests.clickInDialog("退出");
        assertEquals(false, SharedPrefUtils.readTempData(screen, "is_Login", true));
        assertEquals("", SharedPrefUtils.readTempData(screen, "ID", ""));
        // The login intent is read from the application's shadow, not the settings screen's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginWebviewActivity.class.getName(), login.getComponent().getClassName());
        // the settings screen stays as the only one below the login page
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theHostPickerOnlyStoresTheChosenBaseUrl() throws Exception {
        SettingActivity screen = open();
        View picker = screen.findViewById(R.id.btnSelBaseUrl);
        // The picker is hidden, yet performClick still runs its listener, which lets the test
        // reach the dialog.
        assertEquals(View.GONE, picker.getVisibility());
        picker.performClick();
        android.app.Dialog dialog = PersonalTests.dialog();
        EditText field = dialog.findViewById(R.id.edBaseUrl);
        assertEquals("http://192.168.10.214", field.getText().toString());
        ListView hosts = dialog.findViewById(R.id.lvBaseUrl);
        // Tapping list entry 0 copies that host into the text field; the test passes no row view
        // and uses position 0 with id 0.
        assertEquals(6, hosts.getAdapter().getCount());
        hosts.performItemClick(null, 0, 0);
        assertEquals("http://192.168.10.212:8082", field.getText().toString());

        // Confirming stores the field's text under base_url and shows it on the picker. It also
        // clears is_Login and finishes the screen.
        PersonalTests.clickInDialog("确定");
        assertEquals("http://192.168.10.212:8082", SharedPrefUtils.readTempData(screen, "base_url", ""));
        assertEquals("http://192.168.10.212:8082", ((TextView) picker).getText().toString());
        assertEquals(false, SharedPrefUtils.readTempData(screen, "is_Login", true));
        assertTrue(screen.isFinishing());
        // the app's addresses were fixed at start: nothing is sent to the chosen host
        assertTrue(Urls.LOGIN.startsWith(BackendServer.getBaseUrl()));
    }
}
