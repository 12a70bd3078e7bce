/*
 * Drives the patient tab after seeding a page size of two. setUp opens the tab, then waits for its
 * four list fragments and for the first page of the "全部" tab. Tests read the tab titles, load
 * further pages through PatientListFragment.onLoadMore followed by a one-second looper pass, and
 * open details from a row. They also post a signing change on RxBus and check that the shown list
 * starts again from its first page. The count helper matters where a patient could be listed twice
 * after a load or a reload.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.TagBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The patient tab: one tab per label from the server, each listing the doctor's patients with that
 * label page by page; a patient row opens the details.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientManageFragmentTest {

    private PatientManageFragment fragment;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // A page size of 2 splits this doctor's three patients over two pages.
        PatientFixture.seed(2, "\"pageSize\":2");
        PatientFixture.login();
        fragment = com.fentedor.medidoctorcbd.Screens.mainTab(R.id.viewPatientManage, PatientManageFragment.class);
        host = fragment.getActivity();
        // One list per tab: "全部", "已签约" and the two labels.
        TestSupport.waitFor(() -> fragment.mFragmentList.size() == 4);
        // P2 is the second patient of the first page, so its row shows the whole page has arrived.
        TestSupport.waitFor(() -> Screens.texts(tab(0)).contains("李四"));
    }

    @After
    public void tearDown() {
        PatientFixture.logout();
    }

    /** The list of the tab at index i. */
    private View tab(int i) {
        // Null until that tab's fragment has made its view, which is why the label test checks for
        // null.
        return fragment.mFragmentList.get(i).getView();
    }

    private TabLayout tabs() {
        return (TabLayout) fragment.getView().findViewById(R.id.mTabLayout);
    }

    @Test
    public void labelsBecomeTabsAndTheFirstTabListsPatientsPageByPage() throws Exception {
        assertEquals(4, tabs().getTabCount());
        assertEquals("全部", tabs().getTabAt(0).getText().toString());
        assertEquals("已签约", tabs().getTabAt(1).getText().toString());
        assertEquals("高血压", tabs().getTabAt(2).getText().toString());
        assertEquals("糖尿病", tabs().getTabAt(3).getText().toString());

        // two patients a page: 张三 and 李四 first, 王五 after loading more
        List<String> shown = Screens.texts(tab(0));
        assertTrue(shown.contains("张三"));
        assertFalse(shown.contains("王五"));
        PatientListFragment first = (PatientListFragment) fragment.mFragmentList.get(0);
        // The load runs in delayed main-thread work, so passDelay must run before the new page can
        // show.
        first.onLoadMore();
        PatientFixture.passDelay();
        TestSupport.waitFor(() -> Screens.texts(tab(0)).contains("王五"));
        // each row shows the patient's labels
        assertEquals(2, count(Screens.texts(tab(0)), "高血压"));
        // the last page said there is no more: another load-more asks for nothing
        first.onLoadMore();
        // A second load after the last page must add nothing, so P3 stays listed once.
        PatientFixture.passDelay();
        assertEquals(1, count(Screens.texts(tab(0)), "王五"));

        // The row passes the patient id and relationType "100" to the details screen.
        Screens.row(Screens.withText(tab(0), "李四")).performClick();
        Intent next = Screens.nextStarted(host);
        assertEquals(PatientDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P2", next.getStringExtra("id"));
        assertEquals("100", next.getStringExtra("relationType"));
    }

    @Test
    public void aLabelTabListsOnlyThePatientsWithThatLabel() throws Exception {
        tabs().getTabAt(2).select();
        // Selecting the tab creates its list, so the view may still be null at first.
        TestSupport.waitFor(() -> tab(2) != null && Screens.texts(tab(2)).contains("王五"));
        List<String> shown = Screens.texts(tab(2));
        assertTrue(shown.contains("张三"));
        // Tab 2 is "高血压", a label P1 and P3 have but P2 does not.
        assertFalse(shown.contains("李四"));
    }

    @Test
    public void aChangedSigningReloadsTheShownTabFromItsFirstPage() throws Exception {
        PatientListFragment first = (PatientListFragment) fragment.mFragmentList.get(0);
        first.onLoadMore();
        PatientFixture.passDelay();
        TestSupport.waitFor(() -> Screens.texts(tab(0)).contains("王五"));
        // posted by the details screen after a signing was ended
        TagBean changed = new TagBean();
        changed.setChange(true);
        // A change posted under "1003" makes the shown tab start over, so P3 from the second page
        // disappears.
        RxBus.getDefault().post("1003", changed);
        TestSupport.waitFor(() -> !Screens.texts(tab(0)).contains("王五"));
        List<String> shown = Screens.texts(tab(0));
        // Each first-page patient appearing once shows the list was replaced, not appended to.
        assertEquals(1, count(shown, "张三"));
        assertEquals(1, count(shown, "李四"));
    }

    @Test
    public void theSearchAndAddButtonsOpenTheirScreens() {
        fragment.getView().findViewById(R.id.ivSearch).performClick();
        assertEquals(SearchPatinetActivity.class.getName(), Screens.nextStarted(host).getComponent().getClassName());
        fragment.getView().findViewById(R.id.ivAdd).performClick();
        // The invitation screen is matched by its class name only.
        assertEquals("com.fentedor.medidoctorcbd.ui.invitation.InvitationActivity",
                Screens.nextStarted(host).getComponent().getClassName());
    }

    /**
     * Counts exact matches only, so a longer text that contains the given text is not counted.
     */
    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            if (t.equals(text)) {
                n++;
            }
        }
        return n;
    }
}
