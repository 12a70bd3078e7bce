/*
 * Drives the department picker with Robolectric against the server. Each test seeds one specialist
 * account plus the shared reference data and signs that account in through ServerCalls. It then
 * builds the screen with an OldDoctorBean under the "data" extra and waits for the department
 * requests to settle. The tests read the DepartmentAdapter behind each of the two list views,
 * press save, and check the result intent, the toast and the account record the server keeps. The
 * app's cookies are dropped after every test so the next one starts without this session.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.adapter.DepartmentAdapter;
import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The department picker, started as the necessary-info screen starts it (the doctor bean under
 * "data"): the hospital's departments come from the server, and a child department is saved there.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentActivityTest {

    /**
     * accountHospital is the hospital the server records for the account, and it may differ from
     * the bean's hospital; the refusal test relies on that mismatch. settle() must follow setup
     * because the parent and child lists fill from asynchronous requests, and counting adapter
     * rows earlier would see empty lists.
     */
    private DepartmentActivity open(String accountHospital, OldDoctorBean bean) throws Exception {
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\",\"doctorType\":2,"
                + "\"hospitalId\":\"" + accountHospital + "\"}]," + LoginTests.REFERENCE_DATA);
        ServerCalls.login("13900000001", "gp1234");
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", bean);
        Intent intent = new Intent(LoginTests.app(), DepartmentActivity.class).putExtras(bundle);
        DepartmentActivity screen = Robolectric.buildActivity(DepartmentActivity.class, intent).setup().get();
        LoginTests.settle();
        return screen;
    }

    /**
     * Only the type and hospital are set, so the bean's department has no ids and the picker has
     * no saved choice to restore unless a test fills them in.
     */
    private static OldDoctorBean doctorAt(String hospitalId) {
        OldDoctorBean bean = new OldDoctorBean();
        bean.setDoctorType("专科医生");
        bean.setHospitalId(hospitalId);
        return bean;
    }

    /**
     * Casts the list view's adapter to DepartmentAdapter to read its selection; pass
     * R.id.listView_par for the parent side or R.id.listView_sub for the child side.
     */
    private static DepartmentBean selected(DepartmentActivity screen, int list) {
        return ((DepartmentAdapter) ((ListView) screen.findViewById(list)).getAdapter()).getSelectDepartment();
    }

    @After
    public void tearDown() {
        LoginTests.forgetSession();
    }

    @Test
    public void theSavedDepartmentIsShownChosenAndCanBeKept() throws Exception {
        OldDoctorBean bean = doctorAt("H3");
        // A saved parent K2 and child K21 make the picker preselect 外科 on the left and 骨科 on the
        // right without any tap.
        bean.getDepartment().setParentId("K2");
        bean.getDepartment().setId("K21");
        DepartmentActivity screen = open("H3", bean);
        assertEquals("外科", selected(screen, R.id.listView_par).getName());
        assertEquals("骨科", selected(screen, R.id.listView_sub).getName());
        // 普外科 belongs to another hospital
        assertEquals(1, ((ListView) screen.findViewById(R.id.listView_sub)).getAdapter().getCount());

        // The save goes to the server before the screen finishes, so the test waits on
        // isFinishing. It then expects the returned bean to carry 骨科 and the server account to
        // hold departmentId K21.
        screen.findViewById(R.id.save).performClick();
        TestSupport.waitFor(screen::isFinishing);
        OldDoctorBean result = shadowOf(screen).getResultIntent().getExtras().getParcelable("data");
        assertEquals("骨科", result.getDepartment().getName());
        assertEquals("K21", LoginTests.account("13900000001").get("departmentId").getAsString());
    }

    @Test
    public void savingNeedsAChildDepartment() throws Exception {
        // With no department in the bean, no child is chosen, so save is refused after a single
        // idle of the main looper, with no wait for any reply, and the screen stays open.
        DepartmentActivity screen = open("H3", doctorAt("H3"));
        screen.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择科室", TestSupport.latestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aDepartmentOfAnotherHospitalIsRefused() throws Exception {
        // the picker lists 上城区人民医院's departments while the server has the doctor at 西湖区人民医院
        DepartmentActivity screen = open("H3", doctorAt("H4"));
        ListView par = (ListView) screen.findViewById(R.id.listView_par);
        // Parent row 1 is K2 in the seeded order. Its children are loaded for the bean's hospital
        // H4, so the child list counts two rows, including 普外科, which only H4 has.
        par.performItemClick(null, 1, 1);
        LoginTests.settle();
        ListView sub = (ListView) screen.findViewById(R.id.listView_sub);
        assertEquals(2, sub.getAdapter().getCount());
        // Row 1 of the children is the H4-only department while the account sits at H3. The server
        // therefore refuses the save with a toast, and no departmentId is written.
        sub.performItemClick(null, 1, 1);
        screen.findViewById(R.id.save).performClick();
        TestSupport.waitFor(() -> "该科室不属于所选医院".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(LoginTests.account("13900000001").has("departmentId"));
    }
}
