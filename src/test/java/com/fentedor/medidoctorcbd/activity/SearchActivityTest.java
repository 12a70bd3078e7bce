/*
 * Exercises the patient search screen. A helper types a keyword, fires the keyboard's search
 * action and waits for the no-result view, which lets one test build up the stored history, check
 * its order, check the five entries shown for an emptied field and re-search from a history tap.
 * The other test seeds patients, searches a phone-number prefix through the title's right button,
 * and opens a result's details with the patient id as the extra.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older patient search (the main screen's title search button on the patients tab): each
 * keyword searched goes to the front of the history (no repeats), an emptied field shows the
 * latest five, and a tap on one searches it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Hides the empty view first, so its turning visible again proves this search's request has
     * completed. Every keyword used with this helper matches nobody, which makes the no-result
     * view the completion signal.
     */
    private static void search(SearchActivity screen, String keyword) throws Exception {
        View empty = screen.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        EditText input = screen.findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE); // nobody found
    }

    @Test
    public void searchesAreKeptNewestFirstAndSearchedAgainFromTheHistory() throws Exception {
        OlderHome.signIn("");
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        // With nothing searched yet, the history panel is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.search_history).getVisibility());
        for (String k : new String[]{"张", "李", "王", "赵", "钱", "孙"}) {
            search(screen, k);
        }
        // Searching 王 again moves it to the front instead of adding a second entry. Six distinct
        // keywords leave six entries, newest first, each followed by a comma.
        search(screen, "王");
        assertEquals("王,孙,钱,赵,李,张,", LocalPrefs.getSearchHistory());

        EditText input = screen.findViewById(R.id.search_input);
        // Clearing the field is what brings the history panel back.
        input.setText("");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_history).getVisibility());
        ListView history = screen.findViewById(R.id.history_list);
        // Only five of the six stored keywords are listed, with the newest at the top.
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("王", history.getAdapter().getItem(0));

        // Position 2 of the shown list 王,孙,钱,赵,李 is 钱. The tap fills the field and searches it,
        // which moves 钱 to the front and shifts the rest back by one.
        history.performItemClick(null, 2, 2);
        assertEquals("钱", input.getText().toString());
        TestSupport.waitFor(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("钱,王,孙,赵,李,张,", LocalPrefs.getSearchHistory());
    }

    @Test
    public void showsTheSignedAndFollowedPatientsFoundAndOpensOne() throws Exception {
        OldPatients.seedAndSignIn(); // by number: 张三 signed, 李四 followed; 王五 only invited, 钱七 another's
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        EditText input = screen.findViewById(R.id.search_input);
        // The shared number prefix reaches all four seeded patients, yet only the signed and the
        // followed ones are expected back.
        input.setText("13800000");
        screen.findViewById(R.id.right).performClick();
        ListView results = screen.findViewById(R.id.listview);
        TestSupport.waitFor(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
        // Footer views are subtracted so that only patient rows are counted.
        assertEquals(2, results.getAdapter().getCount() - results.getFooterViewsCount());
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("李四", ((TextView) row.findViewById(R.id.text_name)).getText().toString());

        // Clicking row 1 (李四) must start the details screen with P2 as its id extra.
        results.performItemClick(row, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserPersonalDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P2", next.getStringExtra("id"));
    }
}
