package com.fentedor.medidoctorcbd.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service management ("serviceManage"): the doctor's services with their prices and income,
 * switched on and off on the server; the clinic switch; a row opens the page the service names.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerServiceActivityTest {

    /**
     * SV1 is enabled for the doctor's mobile and links to the wallet, while SV2 has neither. Both
     * income records belong to SV1, so its row sums +30.00 and +20.00 into 已收入50.00元, and SV2,
     * with no income, hides its price line.
     */
    private static final String SERVICES = ",\"services\":["
            + "{\"id\":\"SV1\",\"name\":\"图文咨询\",\"defaultPrice\":\"20元\",\"defaultDesc\":\"次\",\"sort\":1,"
            + "\"link\":\"router://earnings\",\"enabledBy\":[\"13900000001\"]},"
            + "{\"id\":\"SV2\",\"name\":\"电话咨询\",\"defaultPrice\":\"50元\",\"defaultDesc\":\"15分钟\",\"sort\":2}],"
            + "\"walletRecords\":[{\"mobile\":\"13900000001\",\"serviceId\":\"SV1\",\"realname\":\"图文咨询-张三\","
            + "\"price\":\"+30.00\",\"created\":\"2024-03-02 10:00:00\"},{\"mobile\":\"13900000001\",\"serviceId\":\"SV1\","
            + "\"realname\":\"图文咨询-李四\",\"price\":\"+20.00\",\"created\":\"2024-03-05 10:00:00\"}]";

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    private static RecyclerView list(ManagerServiceActivity screen) {
        return screen.findViewById(R.id.xRecyclerView);
    }

    private static View row(ManagerServiceActivity screen, String name) {
        return PersonalTests.row(list(screen), name);
    }

    private static ManagerServiceActivity open() throws Exception {
        ManagerServiceActivity screen = PersonalTests.open(ManagerServiceActivity.class, "router://serviceManage");
        // Waits for the last service row and for the clinic row, since both arrive from the
        // server.
        TestSupport.waitFor(() -> row(screen, "电话咨询") != null
                && screen.findViewById(R.id.rl_clinic).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Enablement is read from the stored service's "_enabled" array, which holds account ids,
     * while the seed names the doctor by mobile in "enabledBy".
     */
    private static boolean enabled(String serviceId) {
        JsonObject s = TeamBackend.find("services", "id", serviceId);
        return s.getAsJsonArray("_enabled").contains(TeamBackend.account("13900000001").get("id"));
    }

    @Test
    public void switchesServicesOnAndOff() throws Exception {
        PersonalTests.doctor(SERVICES);
        ManagerServiceActivity screen = open();

        View text = row(screen, "图文咨询");
        // The content joins the default price and unit, 20元 and 次, with a slash.
        assertEquals("20元/次", ((TextView) text.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("已收入50.00元", ((TextView) text.findViewById(R.id.tvPrice)).getText().toString());
        assertTrue(((SwitchButton) text.findViewById(R.id.sbService)).isChecked());
        View phone = row(screen, "电话咨询");
        assertEquals(View.GONE, phone.findViewById(R.id.tvPrice).getVisibility());
        assertFalse(((SwitchButton) phone.findViewById(R.id.sbService)).isChecked());

        // Each switch is checked twice: first that the backend changed, then that the row shows
        // the change. The row is looked up again on each poll rather than reusing the old view, in
        // case the list has rebound it.
        phone.findViewById(R.id.sbService).performClick();
        TestSupport.waitFor(() -> enabled("SV2"));
        TestSupport.waitFor(() -> ((SwitchButton) row(screen, "电话咨询").findViewById(R.id.sbService)).isChecked());
        row(screen, "图文咨询").findViewById(R.id.sbService).performClick();
        TestSupport.waitFor(() -> !enabled("SV1"));
        TestSupport.waitFor(() -> !((SwitchButton) row(screen, "图文咨询").findViewById(R.id.sbService)).isChecked());
    }

    @Test
    public void theClinicSwitchFollowsTheDoctorsServeStatus() throws Exception {
        PersonalTests.doctor(SERVICES);
        ManagerServiceActivity screen = open();
        SwitchButton clinic = screen.findViewById(R.id.ab_clinic);
        // The clinic switch starts off for this doctor, and the link view beside it is shown.
        assertFalse(clinic.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_link).getVisibility());

        clinic.performClick();
        // Tapping it turns on "inService" for the doctor's account on the backend.
        TestSupport.waitFor(() -> TeamBackend.account("13900000001").get("inService").getAsBoolean());
    }

    @Test
    public void aRowOpensThePageItNames() throws Exception {
        PersonalTests.doctor(SERVICES);
        ManagerServiceActivity screen = open();
        row(screen, "图文咨询").performClick();
        assertEquals(EarningsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a service without a link opens nothing
        row(screen, "电话咨询").performClick();
        // SV2 has no link, so nothing at all is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aServiceTheServerNoLongerOffersIsRefused() throws Exception {
        PersonalTests.doctor(SERVICES);
        ManagerServiceActivity screen = open();
        // Removes SV2, at index 1 of the stored list, after the screen has loaded it, so that the
        // row is stale when its switch is tapped.
        BackendServer.backend().store().list("services").remove(1);
        row(screen, "电话咨询").findViewById(R.id.sbService).performClick();
        TestSupport.waitFor(() -> "服务不存在".equals(TestSupport.latestToast()));
        // The refused service's row stays in the list.
        assertNotNull(row(screen, "电话咨询"));
    }
}
