/*
 * Tests the necessary-info screen with the signed-in account seeded next to the shared reference
 * data. For each picker row, the test clicks it, checks the started intent and request code,
 * builds the picker from that intent and drives it through its lists or popups. Once the picker
 * finishes, its result is handed back by hand, because activities built separately by Robolectric
 * are not linked. Submitting saves to the server and starts the photo screen, and the account
 * record is compared with what was picked. Switching the doctor type is checked to clear picks and
 * save the new type at once.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The necessary information of a new doctor (name, type, hospital, department, skills), each
 * picked from the server's lists on the screens this one starts, saved on the server before the
 * certificate photos.
 */
@RunWith(RobolectricTestRunner.class)
public class NecessaryInfoActivityTest {

    /**
     * settle waits for the requests the screen sends on creation, including the one that saves a
     * default type for an account that has none.
     */
    private NecessaryInfoActivity open(String account) throws Exception {
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\"" + account + "}],"
                + LoginTests.REFERENCE_DATA);
        ServerCalls.login("13900000001", "gp1234");
        NecessaryInfoActivity screen = Robolectric.buildActivity(NecessaryInfoActivity.class).setup().get();
        LoginTests.settle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a row that starts a picker and creates the picker with the intent it was given. */
    private static <T extends Activity> T startPicker(Activity screen, int row, Class<T> picker, int requestCode) throws Exception {
        screen.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The picker is built from the exact intent the info screen started, so it receives
        // whatever extras the screen attached, such as the doctor bean.
        T activity = Robolectric.buildActivity(picker, started.intent).setup().get();
        LoginTests.settle();
        return activity;
    }

    /** Hands a picker's result back to the screen that started it. */
    private static void returnResult(Activity screen, Activity picker, int requestCode) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // receiveResult matches the pending request by an intent for the picker class, and
        // Intent.filterEquals ignores extras, so the screen gets the result under the request code
        // it used.
        shadowOf(screen).receiveResult(new Intent(screen, picker.getClass()), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the finish button of the picker popup shown last. */
    static void finishPopup(Activity screen) throws Exception {
        LoginTests.settle();
        // settle runs first so the popup's list data has arrived; the popup is looked up on the
        // application as the last one shown.
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.finsh).performClick();
    }

    @After
    public void tearDown() {
        LoginTests.forgetSession();
    }

    @Test
    public void aGeneralPractitionerFillsInTheInfoAndMovesOnToThePhotos() throws Exception {
        NecessaryInfoActivity screen = open("");
        // no type yet: the screen picks 全科医生 and saves it
        assertTrue(((RadioButton) screen.findViewById(R.id.radBtnGen)).isChecked());
        assertEquals(1, LoginTests.account("13900000001").get("doctorType").getAsInt());
        ((EditText) screen.findViewById(R.id.edtName)).setText("李医生");

        SelectHospatilActivity hospital = startPicker(screen, R.id.llHospital, SelectHospatilActivity.class, 1);
        // City, street and hospital are chosen in that order, each by opening its popup and
        // finishing it without a tap. Each takes whatever the popup has selected on opening, and
        // the asserts show those are 浙江省 杭州市 西湖区, then 北山街道, then 北山社区卫生服务中心.
        hospital.findViewById(R.id.layout_city).performClick();
        finishPopup(hospital);
        assertEquals("浙江省 杭州市 西湖区", text(hospital, R.id.text_city));
        hospital.findViewById(R.id.layout_street).performClick();
        finishPopup(hospital);
        assertEquals("北山街道", text(hospital, R.id.text_street));
        hospital.findViewById(R.id.layout_hospatil).performClick();
        finishPopup(hospital);
        assertEquals("北山社区卫生服务中心", text(hospital, R.id.text_hospatil));
        hospital.findViewById(R.id.save).performClick();
        TestSupport.waitFor(hospital::isFinishing);
        returnResult(screen, hospital, 1);
        assertEquals("北山社区卫生服务中心", text(screen, R.id.tvHospital));

        // Request code 2 is the skills picker. Tapping child rows 0 and 1 selects 高血压 and 糖尿病,
        // which come back joined by a comma.
        BegoodAtActivity skills = startPicker(screen, R.id.llBeGoodAt, BegoodAtActivity.class, 2);
        ListView sub = (ListView) skills.findViewById(R.id.lvSub);
        sub.performItemClick(null, 0, 0);
        sub.performItemClick(null, 1, 1);
        skills.findViewById(R.id.save).performClick();
        TestSupport.waitFor(skills::isFinishing);
        returnResult(screen, skills, 2);
        assertEquals("高血压,糖尿病", text(screen, R.id.tvBeGoodAt));

        // The submit saves and then opens the photo screen; the toast is read only after that
        // screen has started.
        screen.findViewById(R.id.btnSubmitNecese).performClick();
        LoginTests.waitForStart(IndentityImageActivity.class);
        assertEquals("保存成功", TestSupport.latestToast());

        JsonObject account = LoginTests.account("13900000001");
        assertEquals("李医生", account.get("realname").getAsString());
        assertEquals(1, account.get("doctorType").getAsInt());
        assertEquals("H1", account.get("hospitalId").getAsString());
        assertEquals("北山社区卫生服务中心", account.get("hospitalName").getAsString());
        assertEquals("北山街道", account.get("townName").getAsString());
        assertEquals("浙江省", account.get("provinceName").getAsString());
        // specialty holds one entry per chosen skill, and skill holds their ids joined by a comma,
        // here S11,S12.
        assertEquals(2, account.getAsJsonArray("specialty").size());
        assertEquals("S11,S12", account.get("skill").getAsString());
    }

    @Test
    public void aSpecialistAlsoNeedsADepartmentOfTheHospital() throws Exception {
        // An account that already has a name, type 2 and hospital H3 fills the form, but a
        // specialist with no department is refused by the submit after a plain idle.
        NecessaryInfoActivity screen = open(",\"realname\":\"张医生\",\"doctorType\":2,\"hospitalId\":\"H3\","
                + "\"hospitalName\":\"西湖区人民医院\"");
        assertTrue(((RadioButton) screen.findViewById(R.id.radBtnSpec)).isChecked());
        assertEquals("张医生", text(screen, R.id.edtName));
        assertEquals("西湖区人民医院", text(screen, R.id.tvHospital));
        screen.findViewById(R.id.btnSubmitNecese).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填完本页所有选项", TestSupport.latestToast());

        // Request code 3 is the department picker for H3. With no parent tapped, its child list
        // already shows K1's two children, and row 1 is 呼吸内科.
        DepartmentActivity department = startPicker(screen, R.id.llDepartment, DepartmentActivity.class, 3);
        ListView sub = (ListView) department.findViewById(R.id.listView_sub);
        assertEquals(2, sub.getAdapter().getCount());
        sub.performItemClick(null, 1, 1);
        department.findViewById(R.id.save).performClick();
        TestSupport.waitFor(department::isFinishing);
        returnResult(screen, department, 3);
        assertEquals("呼吸内科", text(screen, R.id.tvDepartment));

        screen.findViewById(R.id.btnSubmitNecese).performClick();
        LoginTests.waitForStart(IndentityImageActivity.class);
        JsonObject account = LoginTests.account("13900000001");
        assertEquals(2, account.get("doctorType").getAsInt());
        // The server keeps both the department id and a department object carrying its name.
        assertEquals("K12", account.get("departmentId").getAsString());
        assertEquals("呼吸内科", account.getAsJsonObject("department").get("name").getAsString());
    }

    @Test
    public void switchingTheTypeClearsThePicksAndSavesTheType() throws Exception {
        NecessaryInfoActivity screen = open(",\"realname\":\"张医生\",\"doctorType\":1,\"hospitalId\":\"H1\","
                + "\"hospitalName\":\"北山社区卫生服务中心\"");
        assertEquals("北山社区卫生服务中心", text(screen, R.id.tvHospital));
        ((RadioButton) screen.findViewById(R.id.radBtnSpec)).setChecked(true);
        // Checking the specialist button clears the hospital chosen as a GP and saves type 2 at
        // once; settle waits for that save before the server record is read.
        LoginTests.settle();
        assertEquals("", text(screen, R.id.tvHospital));
        assertEquals(2, LoginTests.account("13900000001").get("doctorType").getAsInt());

        // Without a hospital, the department row shows a toast instead of starting its picker, and
        // the submit still fails on the empty fields.
        screen.findViewById(R.id.llDepartment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先选择医院", TestSupport.latestToast());
        screen.findViewById(R.id.btnSubmitNecese).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填完本页所有选项", TestSupport.latestToast());
    }
}
