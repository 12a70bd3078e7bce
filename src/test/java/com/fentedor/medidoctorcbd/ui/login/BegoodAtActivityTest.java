/*
 * Robolectric tests for the skills picker. setUp seeds one account along with
 * LoginTests.REFERENCE_DATA, logs in and starts the picker. The intent carries one earlier pick,
 * S11 under parent S1, in the "data" map. settle then lets the server's lists load. Tests tap the
 * parent list lvPar and the child list lvSub, count the tags in flBegood (one per kept pick) and
 * check the result extras and the stored account after saving.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.flowlayout.TagFlowLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The skills picker, started as its callers start it (the earlier picks grouped by parent under
 * "data"): parent and child skills come from the server, at most four are kept, and the picks are
 * saved there.
 */
@RunWith(RobolectricTestRunner.class)
public class BegoodAtActivityTest {

    private BegoodAtActivity screen;

    @Before
    public void setUp() throws Exception {
        // The account's credentials are used by the login below, and the picker's skill lists come
        // from the reference data.
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\"}]," + LoginTests.REFERENCE_DATA);
        ServerCalls.login("13900000001", "gp1234");
        SpecialtyBean earlier = new SpecialtyBean();
        earlier.setId("S11");
        earlier.setName("高血压");
        earlier.setParentId("S1");
        List<SpecialtyBean> picks = new ArrayList<>();
        picks.add(earlier);
        // The map is keyed by parent id and holds the picks under that parent. A HashMap is used
        // because putSerializable needs a Serializable value.
        HashMap<String, List<SpecialtyBean>> map = new HashMap<>();
        map.put("S1", picks);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", map);
        Intent intent = new Intent(LoginTests.app(), BegoodAtActivity.class).putExtras(bundle);
        screen = Robolectric.buildActivity(BegoodAtActivity.class, intent).setup().get();
        // The parent and child lists arrive from the server after setup, so settle lets them load
        // before any test taps.
        LoginTests.settle();
    }

    private ListView list(int id) {
        return (ListView) screen.findViewById(id);
    }

    /**
     * Reads the bean at that position in whichever parent's child list is showing.
     */
    private SpecialtyBean sub(int position) {
        return (SpecialtyBean) list(R.id.lvSub).getAdapter().getItem(position);
    }

    private TagFlowLayout tags() {
        return (TagFlowLayout) screen.findViewById(R.id.flBegood);
    }

    @After
    public void tearDown() {
        LoginTests.forgetSession();
    }

    @Test
    public void picksChildSkillsOfTwoParentsAndSavesThem() throws Exception {
        assertEquals(1, tags().getChildCount());
        assertEquals(3, list(R.id.lvSub).getAdapter().getCount());
        assertTrue(sub(0).getSelect());

        // performItemClick takes a position and an id. After child 2 of the first parent is
        // picked, tapping parent 1 swaps the child list, which needs another settle.
        list(R.id.lvSub).performItemClick(null, 2, 2);
        list(R.id.lvPar).performItemClick(null, 1, 1);
        LoginTests.settle();
        assertEquals("小儿感冒", sub(0).getName());
        list(R.id.lvSub).performItemClick(null, 0, 0);
        // One earlier pick plus two new ones give three tags.
        assertEquals(3, tags().getChildCount());

        screen.findViewById(R.id.save).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("保存成功", TestSupport.latestToast());
        Bundle result = shadowOf(screen).getResultIntent().getExtras();
        assertEquals(3, ((List<?>) result.getSerializable("data")).size());
        assertEquals(3, result.getString("diseaseIds").split(",").length);
        assertTrue(result.getString("diseaseNames").contains("冠心病"));
        // The stored account now holds the same three specialties, so saving reached the server.
        assertEquals(3, LoginTests.account("13900000001").getAsJsonArray("specialty").size());
    }

    @Test
    public void aFifthSkillIsRefused() throws Exception {
        // The earlier pick, two more children of the first parent and child 0 of the second parent
        // make four picks, the cap.
        list(R.id.lvSub).performItemClick(null, 1, 1);
        list(R.id.lvSub).performItemClick(null, 2, 2);
        list(R.id.lvPar).performItemClick(null, 1, 1);
        LoginTests.settle();
        list(R.id.lvSub).performItemClick(null, 0, 0);
        assertEquals(4, tags().getChildCount());

        // A fifth pick leaves the count at 4 and the child unselected, and a dialog explains the
        // limit.
        list(R.id.lvSub).performItemClick(null, 1, 1);
        assertEquals(4, tags().getChildCount());
        assertFalse(sub(1).getSelect());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(LoginTests.findText(dialog.getWindow().getDecorView(), "擅长最多只能选择4项"));
    }

    @Test
    public void aParentWhosePicksAreAllRemovedIsNotSaved() throws Exception {
        list(R.id.lvPar).performItemClick(null, 1, 1);
        LoginTests.settle();
        list(R.id.lvSub).performItemClick(null, 0, 0);
        // the tag of 高血压, the only pick under 慢性病
        tags().getChildAt(0).performClick();
        assertEquals(1, tags().getChildCount());

        screen.findViewById(R.id.save).performClick();
        TestSupport.waitFor(screen::isFinishing);
        Bundle result = shadowOf(screen).getResultIntent().getExtras();
        // The first parent lost its only pick, so it is left out of classesIds and only S2 with
        // S21 remains.
        assertEquals("S2", result.getString("classesIds"));
        assertEquals("S21", result.getString("diseaseIds"));
    }

    @Test
    public void tappingATagRemovesThePick() {
        // Removing the only tag also unselects the matching row in the child list.
        tags().getChildAt(0).performClick();
        assertEquals(0, tags().getChildCount());
        assertFalse(sub(0).getSelect());
    }
}
