/*
 * Robolectric tests of two web activities opened through router URLs and built from the intent
 * each route starts. The shareable-page test checks that route parameters set the title and show a
 * share button that opens a picker dialog, and that without isShare the button is hidden while a
 * changeTitle call from the page still retitles the screen. The doctor-team test checks that the
 * stored doctor ID and city are appended to the page URL, that the page gets a returnSchool call
 * on resume, and how isHide affects the title bar.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The shareable web page ("shareWebview") and the doctor-team page ("addDoctorTeam"), opened by
 * their routes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Robolectric's application, used as the context for routing and for saving preferences.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
    }

    /**
     * Both activities are expected to put a TitleBarView under R.id.titleBar; the title is read
     * from it instead of from the activity's own title.
     */
    private static String title(android.app.Activity screen) {
        return ((TitleBarView) screen.findViewById(R.id.titleBar)).getNavTitle();
    }

    @Test
    public void shareablePageOffersItsShareWhenAsked() throws Exception {
        // shareTitle is expected to become the screen title, and the share parameters to turn on
        // the share button.
        Routers.open(app, "router://shareWebview?url=http://h/html/insurance/&isShare=true&shareTitle=保险说明"
                + "&shareContent=医生执业保险&shareUrl=http://h/s");
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, Screens.next()).setup().get();
        assertEquals("保险说明", title(screen));
        // On this screen the view with id finish serves as the share button, and it is visible
        // only when isShare=true.
        View share = screen.findViewById(R.id.finish);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The most recently shown dialog, which after the click must be the share picker holding
        // the WeChat-friends entry.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertNotNull(picker.findViewById(R.id.tvWechatFriends));

        Routers.open(app, "router://shareWebview?url=http://h/html/insurance/");
        CommonWebViewActivity plain = Robolectric.buildActivity(CommonWebViewActivity.class, Screens.next()).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.finish).getVisibility());
        // The test expects a changeTitle call from the page to replace the title taken from the
        // route.
        HybridPage.of(plain).prompt("JsInvokeJavaScope", "1", "changeTitle", "{\"title\":\"执业保险\"}");
        assertEquals("执业保险", title(plain));
    }

    @Test
    public void doctorTeamPageGetsTheDoctorAndCityAndIsToldWhenShownAgain() throws Exception {
        // ID and location are saved before routing because the activity reads them while building
        // its URL in onCreate.
        SharedPrefUtils.saveTempData(app, "ID", "D1001");
        SharedPrefUtils.saveTempData(app, "location", "杭州市");
        // The # is sent as %23 so it stays inside the url parameter; the loaded URL then has it
        // decoded, with the query added after the fragment:
        // ...ptm.html#/doctorteam?doctorId=D1001&cityName=杭州市.
        Routers.open(app, "router://addDoctorTeam?url=http://h/ant/ptm.html%23/doctorteam&isHide=true");
        ActivityController<AddDoctorTeamWebviewActivity> controller =
                Robolectric.buildActivity(AddDoctorTeamWebviewActivity.class, Screens.next()).create();
        HybridPage page = HybridPage.of(controller.get());
        assertEquals("http://h/ant/ptm.html#/doctorteam?doctorId=D1001&cityName=杭州市", page.lastLoaded());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.titleBar).getVisibility());

        // Reaching resume is what triggers the returnSchool call checked next.
        controller.start().postCreate(null).resume();
        assertEquals("javascript:RainbowBridge.returnSchool(null,{});", page.lastLoaded());

        // As the test expects it, the same route without isHide leaves the title bar GONE, while
        // isHide=true left it VISIBLE.
        Routers.open(app, "router://addDoctorTeam?url=http://h/ant/ptm.html%23/doctorteam");
        AddDoctorTeamWebviewActivity hidden = Robolectric.buildActivity(AddDoctorTeamWebviewActivity.class, Screens.next()).setup().get();
        assertEquals(View.GONE, hidden.findViewById(R.id.titleBar).getVisibility());
    }
}
