/*
 * Hospital picker tests log in as a seeded doctor whose server also holds
 * LoginTests.REFERENCE_DATA, the regions, streets and hospitals the lists come from. open builds
 * the activity with a Bundle holding the doctor bean and the doctor type, then settles so the
 * first server loads are done before any click. Each choice follows the same path: tap a row, wait
 * for its popup, confirm it through NecessaryInfoActivityTest.finishPopup, then check the row's
 * text. Save sends the choice to the server, and on success the activity finishes with the updated
 * bean in its result intent.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.wheelview.lib.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hospital picker, started as the necessary-info screen starts it (the doctor bean under
 * "data", 5 for a general practitioner, 4 for a specialist): the region, street and hospital lists
 * come from the server and the choice is saved there.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectHospatilActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\"}]," + LoginTests.REFERENCE_DATA);
        ServerCalls.login("13900000001", "gp1234");
    }

    /**
     * setup() runs the whole launch lifecycle; settling afterwards keeps the first list requests
     * from racing the test's clicks.
     */
    private SelectHospatilActivity open(OldDoctorBean bean, int type) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", bean);
        bundle.putInt("type", type);
        Intent intent = new Intent(LoginTests.app(), SelectHospatilActivity.class).putExtras(bundle);
        SelectHospatilActivity screen = Robolectric.buildActivity(SelectHospatilActivity.class, intent).setup().get();
        LoginTests.settle();
        return screen;
    }

    /**
     * Only the doctor type is set, so region, street and hospital start empty unless a test fills
     * them.
     */
    private static OldDoctorBean doctor(String type) {
        OldDoctorBean bean = new OldDoctorBean();
        bean.setDoctorType(type);
        return bean;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Idling the looper lets a popup or toast posted by the click appear before the test looks for
     * it.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LoginTests.forgetSession();
    }

    @Test
    public void aSpecialistPicksAHospitalOfTheDistrictWithoutAStreet() throws Exception {
        SelectHospatilActivity screen = open(doctor("专科医生"), 4);
        // Type 4 hides the street row entirely, and the hospital row is labelled 医院.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_street).getVisibility());
        assertEquals("医院", text(screen, R.id.tv_hospatilName));

        click(screen, R.id.layout_city);
        // finishPopup is called without moving any wheel, so the defaults are taken; with the
        // reference data these turn out to be district A1 and hospital H3.
        NecessaryInfoActivityTest.finishPopup(screen);
        click(screen, R.id.layout_hospatil);
        NecessaryInfoActivityTest.finishPopup(screen);
        // the community centres of 西湖区 are for general practitioners only
        assertEquals("西湖区人民医院", text(screen, R.id.text_hospatil));

        click(screen, R.id.save);
        TestSupport.waitFor(screen::isFinishing);
        // The result intent carries the bean back under "data" with the chosen ids filled in, and
        // the server account is updated too.
        OldDoctorBean result = shadowOf(screen).getResultIntent().getExtras().getParcelable("data");
        assertEquals("H3", result.getHospitalId());
        assertEquals("A1", result.getDistrictId());
        assertEquals("杭州市", result.getCityName());
        assertEquals("H3", LoginTests.account("13900000001").get("hospitalId").getAsString());
    }

    @Test
    public void aGeneralPractitionerSeesTheHospitalsOfTheChosenStreet() throws Exception {
        SelectHospatilActivity screen = open(doctor("全科医生"), 5);
        // Type 5 keeps the street row and labels the hospital row 社区医院.
        assertEquals("社区医院", text(screen, R.id.tv_hospatilName));
        click(screen, R.id.layout_city);
        NecessaryInfoActivityTest.finishPopup(screen);
        click(screen, R.id.layout_street);
        // The street list is fetched for the chosen district, so it must arrive before the popup
        // is read.
        LoginTests.settle();
        PopupWindow streets = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ((WheelView) streets.getContentView().findViewById(R.id.wheelView1)).setCurrentItem(1);
        streets.getContentView().findViewById(R.id.finsh).performClick();
        assertEquals("灵隐街道", text(screen, R.id.text_street));

        click(screen, R.id.layout_hospatil);
        NecessaryInfoActivityTest.finishPopup(screen);
        assertEquals("灵隐社区卫生服务中心", text(screen, R.id.text_hospatil));
    }

    @Test
    public void eachStepAsksForTheOneBeforeIt() throws Exception {
        SelectHospatilActivity screen = open(doctor("全科医生"), 5);
        // Save and the street row both refuse while no region is chosen; once a region is set, the
        // hospital row and save ask for a street instead.
        click(screen, R.id.save);
        assertEquals("请选择省市区", TestSupport.latestToast());
        click(screen, R.id.layout_street);
        assertEquals("请选择省市区", TestSupport.latestToast());

        click(screen, R.id.layout_city);
        NecessaryInfoActivityTest.finishPopup(screen);
        click(screen, R.id.layout_hospatil);
        assertEquals("请选择街道", TestSupport.latestToast());
        click(screen, R.id.save);
        assertEquals("请选择街道", TestSupport.latestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theDistrictOfASecondCityIsOfferedAgain() throws Exception {
        // The replace inserts city C3 and its district A3 at the end of the region list, just
        // before the hospitals array, so the bean's preselected region lies past the first city.
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\"}]," + LoginTests.REFERENCE_DATA.replace(
                "],\"hospitals\":[", ",{\"id\":\"C3\",\"name\":\"宁波市\",\"level\":\"city\",\"parentId\":\"P1\"},"
                        + "{\"id\":\"A3\",\"name\":\"海曙区\",\"level\":\"district\",\"parentId\":\"C3\"}],\"hospitals\":["));
        ServerCalls.login("13900000001", "gp1234");
        OldDoctorBean bean = doctor("专科医生");
        bean.setProvinceId("P1");
        bean.setProvinceName("浙江省");
        bean.setCityId("C3");
        bean.setCityName("宁波市");
        bean.setDistrictId("A3");
        bean.setDistrictName("海曙区");
        SelectHospatilActivity screen = open(bean, 4);

        click(screen, R.id.layout_city);
        NecessaryInfoActivityTest.finishPopup(screen);
        // Confirming the region popup keeps the bean's stored province, city and district rather
        // than resetting to the first entries.
        assertEquals("浙江省 宁波市 海曙区", text(screen, R.id.text_city));
    }

    @Test
    public void aHospitalTheServerDoesNotKnowIsRefused() throws Exception {
        OldDoctorBean bean = doctor("专科医生");
        bean.setProvinceId("P1");
        bean.setProvinceName("浙江省");
        // H9 is absent from the reference data, yet the screen still shows the stored name until
        // save.
        bean.setHospitalId("H9");
        bean.setHospitalName("已撤销的医院");
        SelectHospatilActivity screen = open(bean, 4);
        assertEquals("已撤销的医院", text(screen, R.id.text_hospatil));

        click(screen, R.id.save);
        TestSupport.waitFor(() -> "医院不存在".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        // The refused save leaves the server account's hospital name empty.
        assertTrue(LoginTests.account("13900000001").get("hospitalName").getAsString().isEmpty());
    }
}
