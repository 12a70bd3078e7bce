/*
 * Drives the patient search screen opened through the router. A term typed into the input runs
 * from either the right-hand button or the keyboard's search action, and the result list, the
 * no-result layout and the history list then swap visibility. Search terms are kept in shared
 * preferences under "search_hitory" as a comma-separated list, newest first, and the tests seed
 * and read that list directly. Each test starts from freshly seeded data with the doctor logged
 * in, and the session is dropped afterwards.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching the doctor's signed or followed patients by name or phone, with a history of the
 * last searches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPatientTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PatientFixture.seed();
        PatientFixture.login();
    }

    @After
    public void tearDown() {
        PatientFixture.logout();
    }

    /**
     * No wait is needed here, because nothing loads until a search runs.
     */
    private SearchPatinetActivity open() {
        Routers.open(app, "router://searchPatient");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SearchPatinetActivity.class, intent).setup().get();
    }

    private static void search(SearchPatinetActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.editText_content)).setText(text);
        // The right-hand view runs the search; setting the text alone searches nothing.
        screen.findViewById(R.id.right).performClick();
    }

    /**
     * Returns the visibility constant, not a boolean.
     */
    private static int shown(SearchPatinetActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void aNameFindsThePatientWhoseRowOpensTheDetails() throws Exception {
        SearchPatinetActivity screen = open();
        // A partial name matches: "张" finds P1 but not P2.
        search(screen, "张");
        TestSupport.waitFor(() -> shown(screen, R.id.xRecyclerView) == View.VISIBLE);
        List<String> texts = Screens.texts(screen.findViewById(R.id.xRecyclerView));
        assertTrue(texts.contains("张三"));
        assertFalse(texts.contains("李四"));
        // After a single search the stored history is exactly the term, with no comma.
        assertEquals("张", SharedPrefUtils.readTempData(app, "search_hitory", ""));

        // The row opens the details screen with P1's id.
        Screens.row(Screens.withText(screen, "张三")).performClick();
        Intent next = Screens.nextStarted(screen);
        assertEquals(PatientDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1", next.getStringExtra("id"));
    }

    @Test
    public void aPhoneNumberFromTheKeyboardFindsThePatient() throws Exception {
        SearchPatinetActivity screen = open();
        EditText input = screen.findViewById(R.id.editText_content);
        input.setText("13800000002");
        // The keyboard's search action runs the same search as the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> shown(screen, R.id.xRecyclerView) == View.VISIBLE);
        assertTrue(Screens.texts(screen.findViewById(R.id.xRecyclerView)).contains("李四"));
    }

    @Test
    public void onlySignedOrFollowedPatientsAreFoundElseNoResultShows() throws Exception {
        // 王五 is only invited, 钱七 is another doctor's
        SearchPatinetActivity screen = open();
        // P3 is only invited, so it is not found, and the no-result layout shows in place of the
        // list.
        search(screen, "王五");
        TestSupport.waitFor(() -> shown(screen, R.id.no_data_layout) == View.VISIBLE);
        assertEquals(View.GONE, shown(screen, R.id.xRecyclerView));
        search(screen, "钱七");
        // The no-result layout is already visible from the first search, so the history, newest
        // first, is what shows that the second search has finished.
        TestSupport.waitFor(() -> "钱七,王五,".equals(SharedPrefUtils.readTempData(app, "search_hitory", "")));
        assertEquals(View.VISIBLE, shown(screen, R.id.no_data_layout));
    }

    @Test
    public void aBlankSearchIsIgnored() throws Exception {
        SearchPatinetActivity screen = open();
        search(screen, "   ");
        // Screens.texts idles the main looper, which lets any posted work run before the checks.
        Screens.texts(screen);
        // The blank term is not stored, and neither result view is shown.
        assertEquals("", SharedPrefUtils.readTempData(app, "search_hitory", ""));
        assertEquals(View.GONE, shown(screen, R.id.xRecyclerView));
        assertEquals(View.GONE, shown(screen, R.id.no_data_layout));
    }

    @Test
    public void theHistoryShowsTheLastFiveTermsNewestFirstAndRunsATappedOne() throws Exception {
        // Six terms are stored, newest first.
        SharedPrefUtils.saveTempData(app, "search_hitory", "李,a,b,c,d,e,");
        SearchPatinetActivity screen = open();
        assertEquals(View.VISIBLE, shown(screen, R.id.layout_search_history));
        ListView history = screen.findViewById(R.id.listview_history);
        // Only five of the six stored terms are listed, the newest first.
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("李", history.getAdapter().getItem(0));

        // Tapping the first history entry runs "李" again, which finds P2.
        history.performItemClick(history, 0, 0);
        TestSupport.waitFor(() -> shown(screen, R.id.xRecyclerView) == View.VISIBLE);
        assertTrue(Screens.texts(screen.findViewById(R.id.xRecyclerView)).contains("李四"));
        // Running a search hides the history list.
        assertEquals(View.GONE, shown(screen, R.id.layout_search_history));
        // the term moves to the front without a second copy
        assertEquals("李,a,b,c,d,e,", SharedPrefUtils.readTempData(app, "search_hitory", ""));
    }
}
