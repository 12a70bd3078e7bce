/*
 * Robolectric tests of the two recommended-doctor screens, one for specialists and one for GPs.
 * Each screen is opened through the router with a page url, and each filter is clicked to open a
 * popup. The server's list in one of the popup's columns is counted, and an item is picked from
 * it. Every pick must update the filter label and send the page a javascript: call that holds all
 * the choices made so far. Picking another hospital must clear the department chosen before.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recommended doctor lists: the filter bar's choices (hospital, department and title for
 * specialists; area, street and skill for GPs) come from the server's stored lists, and each pick
 * is handed to the list page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendDoctorListTest {
    private Application app;

    @After
    public void tearDown() {
        // Undoes the login from setUp so tests do not share it.
        ReferralTestSupport.forgetLogin();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReferralTestSupport.seedDefault("");
        ReferralTestSupport.login(app, ReferralTestSupport.GP_MOBILE);
    }

    private <T extends Activity> T open(Class<T> screen, String route, String page) throws Exception {
        // The page url goes in the route's url query as the server base plus a path, and the
        // screen loads that address.
        Routers.open(app, "router://" + route + "?url=" + BackendServer.getBaseUrl() + page);
        Intent intent = ReferralTestSupport.nextScreen();
        // Checks that the route leads to the expected screen class before the activity is built
        // from the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a filter and waits for the server's list in the popup's column. */
    private ListView openFilter(Activity activity, int filter, int column, int count) throws Exception {
        // Clicking the filter loads its list from the server. settle waits for that before the
        // latest popup is read.
        activity.findViewById(filter).performClick();
        ReferralTestSupport.settle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(column);
        // column is lvLeft or lvRight. Which column holds the list depends on the filter, and
        // count is the number of entries the server's data should give.
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private static void pick(ListView list, int position) throws Exception {
        // Uses the position as the item id as well. The row view comes from the adapter because
        // the popup's list is never laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ReferralTestSupport.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void specialistFiltersComeFromTheServerAndReachThePage() throws Exception {
        RecommendSpDoctorActivity activity = open(RecommendSpDoctorActivity.class, "spDoctorList", "/referral/recommend/sp");
        WebView web = activity.findViewById(R.id.mWebView);
        assertEquals(BackendServer.getBaseUrl() + "/referral/recommend/sp", web.getUrl());

        // hospitals that take specialists: 市第一医院 and 市中医院, not the community centre
        ListView hospitals = openFilter(activity, R.id.llHospital, R.id.lvLeft, 2);
        pick(hospitals, 0);
        // Hospital index 0 is 市第一医院. The page then gets screeningCondition with its id H1 alone.
        assertEquals("市第一医院", text(activity, R.id.tvHospital));
        assertEquals("javascript:RainbowBridge.screeningCondition(null,{\"hospitalId\":\"H1\"});",
                ReferralTestSupport.lastLoaded(web));

        // 内科 is chosen first, so its children 心内科 and 消化内科 are listed on the right
        ListView departments = openFilter(activity, R.id.llDepartment, R.id.lvRight, 2);
        pick(departments, 1);
        assertEquals("消化内科", text(activity, R.id.tvDepartment));
        assertEquals("javascript:RainbowBridge.screeningCondition(null,{\"hospitalId\":\"H1\",\"departmentId\":\"K12\"});",
                ReferralTestSupport.lastLoaded(web));

        ListView titles = openFilter(activity, R.id.llTitle, R.id.lvLeft, 2);
        pick(titles, 0);
        assertEquals("主任医师", text(activity, R.id.tvTitle));
        // The title pick adds titleId 1, and the condition sent to the page keeps the hospital and
        // department from before.
        assertEquals("javascript:RainbowBridge.screeningCondition(null,"
                        + "{\"hospitalId\":\"H1\",\"departmentId\":\"K12\",\"titleId\":\"1\"});",
                ReferralTestSupport.lastLoaded(web));
    }

    @Test
    public void anotherHospitalDropsTheDepartmentChosenAtTheFirst() throws Exception {
        RecommendSpDoctorActivity activity = open(RecommendSpDoctorActivity.class, "spDoctorList", "/referral/recommend/sp");
        WebView web = activity.findViewById(R.id.mWebView);
        pick(openFilter(activity, R.id.llHospital, R.id.lvLeft, 2), 0);
        pick(openFilter(activity, R.id.llDepartment, R.id.lvRight, 2), 1);
        assertEquals("消化内科", text(activity, R.id.tvDepartment));

        // Choosing hospital index 1, with id H3, puts the department label back to its default
        // string and drops departmentId from the condition.
        pick(openFilter(activity, R.id.llHospital, R.id.lvLeft, 2), 1);
        assertEquals("市中医院", text(activity, R.id.tvHospital));
        assertEquals(app.getString(R.string.referral_filter_department), text(activity, R.id.tvDepartment));
        assertEquals("javascript:RainbowBridge.screeningCondition(null,{\"hospitalId\":\"H3\"});",
                ReferralTestSupport.lastLoaded(web));
    }

    @Test
    public void gpFiltersComeFromTheServerAndReachThePage() throws Exception {
        RecommendGpDoctorActivity activity = open(RecommendGpDoctorActivity.class, "gpDoctorList", "/referral/recommend/gp");
        WebView web = activity.findViewById(R.id.mWebView);

        // the first district (东城区) is chosen at once, so its streets are listed on the right
        ListView streets = openFilter(activity, R.id.llLocation, R.id.lvRight, 2);
        pick(streets, 1);
        assertEquals("安定街道", text(activity, R.id.tvLocation));
        assertEquals("javascript:RainbowBridge.gpScreeningCondition(null,{\"townId\":\"T12\"});",
                ReferralTestSupport.lastLoaded(web));

        ListView skills = openFilter(activity, R.id.llGoodAt, R.id.lvRight, 2);
        // Skill index 0, with id S11, is added next to the townId chosen before.
        pick(skills, 0);
        assertEquals("高血压", text(activity, R.id.tvGoodAt));
        assertEquals("javascript:RainbowBridge.gpScreeningCondition(null,{\"townId\":\"T12\",\"skillId\":\"S11\"});",
                ReferralTestSupport.lastLoaded(web));
    }
}
