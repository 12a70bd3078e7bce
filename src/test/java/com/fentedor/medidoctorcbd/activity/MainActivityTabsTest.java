/*
 * Checks the older MainActivity after OlderHome.signIn seeds the backend, where the string passed
 * in adds extra JSON to the seed and is empty when nothing more is needed. shown flushes pending
 * fragment transactions and returns the first added, unhidden fragment, and tab clicks the radio
 * button at an index in mainTabs. The tests map tabs to fragments (0 home, 1 room, 2 team, 3
 * patients), check the team list, the chat address stored by the update check, the unread mark in
 * the side menu, the pages the menu and title button start, and a web page opened from a push's
 * data extra.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.bean.MenuNav;
import com.fentedor.medidoctorcbd.fragment.DoctorTeamFragment;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.PatientFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;
import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;
import com.fentedor.medidoctorcbd.ui.setting.SettingActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older main screen: its four tabs (the team tab shows its own list in the layout it shares
 * with the current team tab), the update check that stores the chat address and marks the side
 * menu, the pages its side menu and title button open, and a page a push hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    /**
     * Pending transactions are executed first, so a tab switch just committed is reflected; if
     * several fragments were visible, the first in getFragments order would win, and with none it
     * returns null.
     */
    private static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static void tab(MainActivity main, int index) {
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.mainTabs)).getChildAt(index)).performClick();
    }

    @Test
    public void tabsSwitchTheContent() throws Exception {
        OlderHome.signIn("");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertTrue(shown(main) instanceof HomeFragment);
        tab(main, 3);
        assertTrue(shown(main) instanceof PatientFragment);
        tab(main, 1);
        assertTrue(shown(main) instanceof RoomFragment);
        // the team tab lists the doctor's team, a section per doctor type
        tab(main, 2);
        RadioGroup tabs = main.findViewById(R.id.mainTabs); // the checked tab in a colour of its own
        // The checked team tab's text colour must differ from that of the unchecked home tab.
        assertFalse(((RadioButton) tabs.getChildAt(2)).getCurrentTextColor() == ((RadioButton) tabs.getChildAt(0)).getCurrentTextColor());
        Fragment team = shown(main);
        assertTrue(team instanceof DoctorTeamFragment);
        ListView list = team.getView().findViewById(R.id.list_view);
        // The team list loads asynchronously, so this polls until its adapter holds two entries.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The team tab hides swipeRefreshLayout and shows swipe_Refresh in the layout it shares
        // with the other team tab.
        assertEquals(View.GONE, team.getView().findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals(View.VISIBLE, team.getView().findViewById(R.id.swipe_Refresh).getVisibility());
        // Measuring and laying out gives the list a size, so it creates row views for
        // TeamBackend.shows to search; 4000 px of height leaves room for every row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(TeamBackend.shows(list, "赵医生"));
        assertTrue(TeamBackend.shows(list, "李专家"));
        assertTrue(TeamBackend.shows(list, "专科医生"));
        assertTrue(TeamBackend.shows(list, "呼叫")); // 李专家 is in service, 赵医生 is not
        assertTrue(TeamBackend.shows(list, "休息中"));
        assertFalse(TeamBackend.shows(list, "sign")); // the rows' unbound sign button shows no word
        // Runs the rest of the lifecycle so the activity is torn down before the test ends.
        c.pause().stop().destroy();
    }

    @Test
    public void theUpdateCheckStoresTheChatAddressAndMarksUnreadMessages() throws Exception {
        // Seeds a chat address with the ws scheme and one message of type 3 for this doctor.
        OlderHome.signIn("\"settings\":{\"chatUrl\":\"ws://127.0.0.1:9/chat\"},"
                + "\"messages\":[{\"mobile\":\"13900000001\",\"type\":3,\"content\":\"新订单\",\"createTime\":\"2024-01-01 10:00:00\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // The stored address comes back with http in place of ws, the rest unchanged.
        TestSupport.waitFor(() -> !prefs.getChatUrl().isEmpty());
        assertEquals("http://127.0.0.1:9/chat", prefs.getChatUrl());
        ListView menu = main.findViewById(R.id.main_tab);
        // Row 0 of the side menu is the header, so item 4 is the fourth menu entry, which the next
        // test shows opens MessageActivity.
        assertTrue(((MenuNav) menu.getAdapter().getItem(4)).isShow()); // 消息 (after the header row)
    }

    @Test
    public void theSideMenuAndTitleButtonOpenTheirPages() throws Exception {
        OlderHome.signIn("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.main_tab);
        // The pages in menu order; page i sits at row i + 1 because row 0 is the header, so
        // MessageActivity at index 3 is row 4.
        Class<?>[] pages = {PersonalDataActivity.class, WebViewActivity.class, PurseActivity.class,
                MessageActivity.class, SettingActivity.class};
        Screens.started();
        for (int i = 0; i < pages.length; i++) {
            menu.performItemClick(null, i + 1, i + 1);
            Intent next = Screens.next();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            // The second entry, index 1, is a web page, so it also carries its address in the url
            // extra.
            if (i == 1) {
                assertEquals("http://m2.clinic.example/html/insurance/", next.getStringExtra("url"));
            }
        }
        // on the home tab the title button shows the QR card, on the team tab the team notes
        main.findViewById(R.id.title_right_button).performClick();
        // On the home tab the button opens a dialog; it is dismissed before the tab switch so it
        // does not linger over the team tab.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr != null && qr.isShowing());
        qr.dismiss();
        tab(main, 2);
        Button right = main.findViewById(R.id.title_right_button);
        // The title button's text changes with the tab; on the team tab it reads "团队须知" and opens
        // the notes in a web view.
        assertEquals("团队须知", right.getText().toString());
        right.performClick();
        Intent notes = Screens.next();
        assertEquals(WebViewActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("http://m2.clinic.example/h5/ptm/teamwork.html", notes.getStringExtra("url"));
    }

    @Test
    public void aPushedPageOpensWithTheMainScreen() throws Exception {
        OlderHome.signIn("");
        // The data extra is JSON with func jump_webview; its params link and title become the url
        // and title extras of the web page that the main screen starts during setup.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("data",
                "{\"func\":\"jump_webview\",\"params\":{\"title\":\"义诊通知\",\"link\":\"http://m2.clinic.example/h5/notice.html\"}}");
        Screens.started();
        Robolectric.buildActivity(MainActivity.class, start).setup();
        Intent page = Screens.next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m2.clinic.example/h5/notice.html", page.getStringExtra("url"));
        assertEquals("义诊通知", page.getStringExtra("title"));
    }
}
