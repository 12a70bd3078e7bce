/*
 * Drives the accept-or-transfer screen against the test backend that OrderFixture seeds. Before
 * each test, setUp logs in the first doctor and seeds one applied, paid order. After each test,
 * tearDown destroys every screen that was built and expires the sessions. openLoaded opens the
 * screen by its route and waits until the server's answer is bound, so clicks only ever land on a
 * loaded order. Each test checks the screen (the next started intent, which rows are visible, the
 * latest toast) and also the stored order, which it reads back from the server's state.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A waiting order on the accept screen: accepting it starts its service and opens its detail;
 * the other button hands it to a team doctor, after which the screen shows to whom.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptOrRejectTest {
    /**
     * The state literal "applied" appears exactly once, so other tests turn this into a serving
     * order with a plain replace. The title and servePackName share one value, which openLoaded
     * waits for.
     */
    static final String ORDER = "{\"doctor\":\"" + OrderFixture.DOCTOR + "\",\"state\":\"applied\",\"paid\":true,"
            + "\"title\":\"上门服务包\",\"servePackName\":\"上门服务包\",\"serveType\":\"上门服务\",\"serviceType\":\"上门服务\","
            + "\"serviceWays\":[\"上门服务\",\"门诊服务\"],"
            + "\"model\":\"3\",\"patientName\":\"张三\",\"patientTel\":\"13800000000\",\"patientAddress\":\"幸福路1号\","
            + "\"description\":\"腰痛三天\",\"price\":\"200\",\"serviceDetail\":[{\"id\":\"S1\",\"name\":\"上门换药\"}]}";

    /**
     * Reassigned in every setUp from the id that the seed call answers, so no test sees another
     * test's order.
     */
    private String orderId;

    @Before
    public void setUp() throws Exception {
        // The login must come first because loginDoctor seeds with reset true, which would wipe
        // any order seeded before it.
        OrderFixture.loginDoctor();
        orderId = OrderFixture.seedOrder(ORDER);
    }

    @After
    public void tearDown() throws Exception {
        OrderFixture.end();
    }

    private AcceptOrRejectActivity openLoaded() throws Exception {
        AcceptOrRejectActivity activity = OrderFixture.open(null,
                "router://acceptOrReject?abstractId=" + orderId, AcceptOrRejectActivity.class);
        TextView name = activity.findViewById(R.id.tvServerName);
        // The name appears only after the detail request has answered and been bound, so later
        // clicks act on real data.
        TestSupport.waitFor(() -> "上门服务包".equals(name.getText().toString()));
        return activity;
    }

    @Test
    public void acceptingStartsTheServiceAndOpensTheDetail() throws Exception {
        AcceptOrRejectActivity activity = openLoaded();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAcceptOrReject).getVisibility());

        activity.findViewById(R.id.btnAccept).performClick();
        // Wait for isFinishing because the detail screen is started only after the accept request
        // succeeds, so the next intent is not there yet right after the click.
        TestSupport.waitFor(activity::isFinishing);
        Intent next = OrderFixture.next(activity, OrderDetailActivity.class);
        assertEquals(orderId, next.getStringExtra("abstractId"));
        // Reads the server-side record, so this checks that the state moved from applied to
        // serving and not just that the screen changed.
        assertEquals("serving", OrderFixture.order(orderId).get("state").getAsString());
    }

    @Test
    public void theTransfersToastMayComeFromAThreadWithoutALooper() throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // A plain Thread has no Looper; the handler set below captures anything the toast call
        // throws there.
        Thread worker = new Thread(() -> ToastUtil.showCustomMessage("转单成功"));
        worker.setUncaughtExceptionHandler((t, e) -> failure.set(e));
        worker.start();
        worker.join();
        assertNull(failure.get());
        // The toast is read only after the main looper runs, so the call is expected to post its
        // work to the main thread.
        ShadowLooper.idleMainLooper();
        assertEquals("转单成功", TestSupport.latestToast());
    }

    @Test
    public void transferHandsTheOrderToATeamDoctor() throws Exception {
        AcceptOrRejectActivity activity = openLoaded();
        activity.findViewById(R.id.btnReject).performClick();
        // This intent is kept because it is handed back with RESULT_OK further down to simulate
        // returning from the transfer screen.
        Intent forResult = OrderFixture.next(activity, TransferOrderActivity.class);
        TransferOrderActivity transfer = OrderFixture.start(TransferOrderActivity.class, forResult);
        ExpandableListView doctors = transfer.findViewById(R.id.mExpandableListView);
        // The groups arrive from the server, so wait until at least one is bound; group 0 must be
        // the team group.
        TestSupport.waitFor(() -> doctors.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("我的团队", ((DoctorTeamGroupBean) doctors.getExpandableListAdapter().getGroup(0)).getTitle());

        // the doctor's row in the team group
        View row = doctors.getExpandableListAdapter().getChildView(0, 0, false, null, doctors);
        // The only team member loginDoctor gives the first doctor is the colleague, so child 0 of
        // group 0 is the colleague's row.
        assertTrue(OrderFixture.texts(row).contains("李医生"));
        row.findViewById(R.id.ll_layout).performClick();
        transfer.findViewById(R.id.btnCommit).performClick();
        TestSupport.waitFor(transfer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        assertEquals("转单成功", TestSupport.latestToast());
        JsonObject stored = OrderFixture.order(orderId);
        // Accounts are stored in seeding order, so index 0 is DOCTOR, the doctor who handed the
        // order away.
        assertEquals(stored.get("_transferFrom").getAsString(), ServerCalls.state()
                .getAsJsonArray("accounts").get(0).getAsJsonObject().get("id").getAsString());

        // back on the accept screen, the detail is reloaded and says where the order went
        shadowOf(activity).receiveResult(forResult, Activity.RESULT_OK, null);
        TextView status = activity.findViewById(R.id.tvTransferDocName);
        TestSupport.waitFor(() -> status.getText().toString().contains("李医生"));
        // After the reload, the accept and transfer buttons are hidden and the status row shows
        // instead.
        assertEquals(View.GONE, activity.findViewById(R.id.llAcceptOrReject).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llStatus).getVisibility());
        // Index 1 is COLLEAGUE, so the stored order now belongs to the doctor who was picked.
        assertEquals(stored.get("_doctor").getAsString(), ServerCalls.state()
                .getAsJsonArray("accounts").get(1).getAsJsonObject().get("id").getAsString());
    }
}
