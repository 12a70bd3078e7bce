/*
 * Drives the filter drawer of the patient tab. setUp opens the tab, taps its filter button, steps
 * the drawer's slide until it is open, takes the PatientFilterFragment from the drawer slot and
 * waits for the tag groups to load. Tests choose chips through the grid's item click and read a
 * chip's chosen state from its text colour. They confirm to reach AlreadyChoosePatientActivity,
 * whose function bar appears once patients are listed, and from that list they check which chosen
 * patients reach the article, notice and label screens. Other tests check the single-choice,
 * reload and reset rules of the groups.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.ui.onekey.education.OneKeyEducadtionActivity;
import com.fentedor.medidoctorcbd.ui.onekey.notification.OneKeyNotificationActivity;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The filter drawer: tag groups from the server, picked by single or multiple choice; confirming
 * lists the matching patients, of whom the doctor chooses some for an article, a notice or labels.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientFilterTest {

    private PatientFilterFragment filter;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        PatientFixture.seed();
        PatientFixture.login();
        // Fully qualified because this package's own Screens class hides the one that opens main
        // tabs.
        PatientManageFragment tab = com.fentedor.medidoctorcbd.Screens.mainTab(R.id.viewPatientManage, PatientManageFragment.class);
        host = tab.getActivity();
        // the patient tab's filter button opens the drawer
        tab.getView().findViewById(R.id.ivFilter).performClick();
        DrawerLayout drawer = (DrawerLayout) host.findViewById(R.id.drawLayout);
        // At most 100 frames of 16 ms (1.6 s) are stepped; computeScroll moves the drawer's
        // settling slide on, since no drawing happens here to drive it.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.END); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // the drawer slides in frame by frame
            drawer.computeScroll();
        }
        // The filter lives in the tab's fragment manager under the drawer content slot, not in the
        // activity's.
        filter = (PatientFilterFragment) tab.getFragmentManager().findFragmentById(R.id.drawer_content);
        // The "患者标签" heading shows only after the groups have come back from the server.
        TestSupport.waitFor(() -> Screens.texts(filter.getView()).contains("患者标签"));
    }

    @After
    public void tearDown() {
        PatientFixture.logout();
    }

    /** Taps the tag chip showing the text, as the grid's item. */
    private void tapTag(String text) {
        // performItemClick takes the same path a tap on a grid item takes; the chip must be a
        // direct child of the grid for the cast and the position lookup.
        TextView chip = Screens.withText(filter.getView(), text);
        GridView grid = (GridView) chip.getParent();
        int position = grid.getPositionForView(chip);
        grid.performItemClick(chip, position, position);
    }

    /**
     * The colour is compared as an exact ARGB value, so any other shade, even one near white,
     * counts as not chosen.
     */
    private boolean chosen(String text) {
        // a chosen chip is drawn in white on the theme colour
        return Screens.withText(filter.getView(), text).getCurrentTextColor() == 0xffffffff;
    }

    /**
     * Every caller expects patients: with an empty result the function bar stays GONE and this
     * wait never ends, so the empty-list test starts the list itself.
     */
    private AlreadyChoosePatientActivity confirm() throws Exception {
        filter.getView().findViewById(R.id.btnConfirm).performClick();
        Intent next = Screens.nextStarted(host);
        assertEquals(AlreadyChoosePatientActivity.class.getName(), next.getComponent().getClassName());
        AlreadyChoosePatientActivity chosen = Robolectric.buildActivity(AlreadyChoosePatientActivity.class, next).setup().get();
        TestSupport.waitFor(() -> chosen.findViewById(R.id.llFunction).getVisibility() == View.VISIBLE);
        return chosen;
    }

    @Test
    public void chosenTagsListTheMatchingPatientsAndTheChosenOnesGetAnArticle() throws Exception {
        // In tree order a group title is directly followed by its first chip, so "已签约" is the
        // first tag of the "签约状态" group.
        assertEquals(Screens.texts(filter.getView()).indexOf("签约状态") + 1, Screens.texts(filter.getView()).indexOf("已签约"));
        // Chips chosen in two groups both stay chosen; the list then holds the patients matching
        // both, P1 and P3.
        tapTag("高血压");
        tapTag("男");
        assertTrue(chosen("高血压"));
        assertTrue(chosen("男"));

        AlreadyChoosePatientActivity list = confirm();
        List<String> shown = Screens.texts(list);
        // 高血压 and 男: 张三 and 王五, all chosen at first
        assertTrue(shown.contains("张三"));
        assertTrue(shown.contains("王五"));
        assertFalse(shown.contains("李四"));
        assertTrue(shown.contains("取消全选"));

        // un-choose all, then choose 王五 alone
        Screens.withText(list, "取消全选").performClick();
        // With no patient chosen the article button is disabled.
        assertFalse(list.findViewById(R.id.btnMission).isEnabled());
        // row climbs to the RecyclerView child that holds the name, and that row's select icon
        // toggles the patient.
        Screens.row(Screens.withText(list, "王五")).findViewById(R.id.ivSelect).performClick();
        assertTrue(list.findViewById(R.id.btnMission).isEnabled());
        // The toggle text turns back to "全选" as soon as not every patient is chosen.
        assertTrue(Screens.texts(list).contains("全选"));

        list.findViewById(R.id.btnMission).performClick();
        Intent next = Screens.nextStarted(list);
        assertEquals(OneKeyEducadtionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isInitWithData", false));
        // Only the chosen P3 is passed, as parcelable beans under "data".
        ArrayList<PatientBean> patients = next.getParcelableArrayListExtra("data");
        assertEquals(1, patients.size());
        assertEquals("P3", patients.get(0).getId());

        list.findViewById(R.id.btnNotice).performClick();
        assertEquals(OneKeyNotificationActivity.class.getName(), Screens.nextStarted(list).getComponent().getClassName());

        list.findViewById(R.id.btnAddLabel).performClick();
        next = Screens.nextStarted(list);
        assertEquals(NewWebViewActivity.class.getName(), next.getComponent().getClassName());
        // This is the same label page the details screen opens, but with the chosen ids and
        // isEnterFromPatientDetail set to false.
        assertTrue(next.getStringExtra("url").endsWith("/matrix/label.html#/addTag?patientIds=P3&isEnterFromPatientDetail=false"));
    }

    @Test
    public void aSingleChoiceGroupKeepsOneTagAndResetClearsTheChoice() throws Exception {
        tapTag("男");
        // The gender group is single choice, so choosing "女" drops "男".
        tapTag("女");
        assertTrue(chosen("女"));
        assertFalse(chosen("男"));
        tapTag("高血压");
        // The disease labels allow several at once.
        tapTag("糖尿病");
        assertTrue(chosen("高血压"));
        assertTrue(chosen("糖尿病"));

        // labels changed on a web page: the groups reload and keep what was chosen
        Object groups = ReflectionHelpers.getField(filter, "mGroupAdapter");
        // The tag and the text are posted on RxBus exactly as given; the fragment reloads its
        // groups when it receives them.
        RxBus.getDefault().post("1026", "刷新标签");
        // the reload (new groups) is answered before the reset's own reload starts
        TestSupport.waitFor(() -> ReflectionHelpers.getField(filter, "mGroupAdapter") != groups);
        // The choices are restored only after the reload, so this waits on the new chips rather
        // than asserting at once.
        TestSupport.waitFor(() -> chosen("女"));
        assertTrue(chosen("糖尿病"));

        Object reloaded = ReflectionHelpers.getField(filter, "mGroupAdapter");
        // Reset also reloads the groups, again seen as a new adapter, and afterwards nothing is
        // chosen.
        filter.getView().findViewById(R.id.btnReset).performClick();
        TestSupport.waitFor(() -> ReflectionHelpers.getField(filter, "mGroupAdapter") != reloaded);
        TestSupport.waitFor(() -> !chosen("女"));
        assertFalse(chosen("高血压"));
    }

    @Test
    public void confirmingWithNothingChosenListsAllPatients() throws Exception {
        // With no chip chosen, every patient related to this doctor is listed: P1, P2 and P3.
        List<String> shown = Screens.texts(confirm());
        assertTrue(shown.contains("张三"));
        assertTrue(shown.contains("李四"));
        assertTrue(shown.contains("王五"));
        // patients of other doctors are not listed
        assertFalse(shown.contains("钱七"));
        // P5 belongs to the other doctor and P4 has no doctor.
        assertFalse(shown.contains("赵六"));
    }

    @Test
    public void tagsNoPatientHasShowTheEmptyList() throws Exception {
        // Only P1 is signed, and it has no "糖尿病" label, so no patient matches both.
        tapTag("已签约");
        tapTag("糖尿病");
        filter.getView().findViewById(R.id.btnConfirm).performClick();
        // confirm is not used here because it waits for a function bar that stays GONE.
        AlreadyChoosePatientActivity list = Robolectric.buildActivity(AlreadyChoosePatientActivity.class,
                Screens.nextStarted(host)).setup().get();
        TestSupport.waitFor(() -> Screens.texts(list).contains("暂无患者列表"));
        assertEquals(View.GONE, list.findViewById(R.id.llFunction).getVisibility());
    }
}
