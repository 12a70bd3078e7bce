/*
 * Drives an order that is already in service through its screens under Robolectric, using an order
 * record seeded before each test and read back afterwards to see what the screens stored. setUp
 * logs in a doctor and seeds one order from AcceptOrRejectTest.ORDER with its state text switched
 * from applied to serving. Every test works on that order's id, kept in orderId. Each test opens a
 * screen by a router URL carrying the id, acts on its views, dialogs or started intents, and
 * checks both the UI and the stored record.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.OperateServiceBean;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.widget.view.NoScrollGridView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import common.wheelview.lib.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work on an order in service: changing its service way, the door-visit feedback with a photo
 * (which completes the order), and the service table page opened from the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {
    /**
     * Id of the order seeded in setUp. It is assigned again before every test and used in each
     * router URL and record lookup.
     */
    private String orderId;

    @Before
    public void setUp() throws Exception {
        OrderFixture.loginDoctor();
        // The shared order JSON is reused with only its state replaced, so the order starts as
        // serving rather than applied. seedOrder returns the id the record is stored under.
        orderId = OrderFixture.seedOrder(AcceptOrRejectTest.ORDER.replace("\"applied\"", "\"serving\""));
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, whether it passed or failed, to pair with the login
        // and seeding done in setUp.
        OrderFixture.end();
    }

    /**
     * Opens the detail for the seeded order and returns only after the loaded patient name
     * appears, so callers read views already filled from the server response.
     */
    private OrderDetailActivity openDetail() throws Exception {
        OrderDetailActivity detail = OrderFixture.open(null,
                "router://doctorOrderDetail?abstractId=" + orderId, OrderDetailActivity.class);
        TextView name = detail.findViewById(R.id.tvUserName);
        // The name is filled asynchronously. Waiting on it means the service grid and cards read
        // later hold loaded data rather than an empty layout.
        TestSupport.waitFor(() -> "张三".equals(name.getText().toString()));
        return detail;
    }

    @Test
    public void modifyingTheServiceWaySavesTheChoice() throws Exception {
        ModifyActivity modify = OrderFixture.open(null,
                "router://modifyOrderData?abstractId=" + orderId, ModifyActivity.class);
        modify.findViewById(R.id.layout_serviceType).performClick();
        // The click on the service-type row shows a picker dialog. The wait covers the dialog
        // being created and shown after the click.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        ((WheelView) popup.findViewById(R.id.wheelView1)).setCurrentItem(1);
        popup.findViewById(R.id.btnConfirm).performClick();
        assertEquals("门诊服务", ((TextView) modify.findViewById(R.id.text_serviceType)).getText().toString());

        // Finishing is checked from both sides: the activity result must be RESULT_OK and the
        // stored order must carry the chosen type.
        modify.findViewById(R.id.finish).performClick();
        TestSupport.waitFor(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("门诊服务", OrderFixture.order(orderId).get("serviceType").getAsString());
    }

    @Test
    public void doorFeedbackWithAPhotoCompletesTheOrder() throws Exception {
        OrderDetailActivity detail = openDetail();
        NoScrollGridView services = detail.findViewById(R.id.gvOperateService);
        int feedback = -1;
        // Scans every offered service item and keeps the index of the last one whose identifier is
        // SMFK. If none matches, -1 remains and the assert below fails with its message.
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            if ("SMFK".equals(((OperateServiceBean) services.getAdapter().getItem(i)).getIdentifier())) {
                feedback = i;
            }
        }
        assertTrue("the door service offers feedback", feedback >= 0);
        // Clicking that grid item must start DoorFeedbackActivity. The form is then launched with
        // that same intent so it gets the order's extras.
        services.performItemClick(null, feedback, feedback);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoorFeedbackActivity.class.getName(), next.getComponent().getClassName());
        DoorFeedbackActivity form = OrderFixture.start(DoorFeedbackActivity.class, next);

        ((EditText) form.findViewById(R.id.et_contact)).setText("张三家属");
        ((EditText) form.findViewById(R.id.et_contact_tele)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_medical_history_collection)).setText("腰痛三天");
        ((EditText) form.findViewById(R.id.et_diagnosis_and_conclusion)).setText("腰肌劳损");

        // a photo picked from the album is uploaded and added before the "add" tile
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wound.jpg");
        // A 40x30 bitmap written as JPEG at quality 90 gives the album pick a real image file to
        // load and upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView photos = form.findViewById(R.id.gridview);
        // Before any photo is added, position 0 is the only tile, the add tile. Tapping it shows
        // the source dialog, whose album button fires an ACTION_PICK for result.
        photos.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the file's URI back as the pick result, the way a gallery answers, which starts
        // the upload.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A count of 2 means one uploaded photo plus the add tile. The test also waits for the
        // stored order to gain a _feedback entry before it submits.
        TestSupport.waitFor(() -> photos.getAdapter().getCount() == 2);
        TestSupport.waitFor(() -> OrderFixture.order(orderId).has("_feedback"));

        // Submitting must close the form, show the success toast, and leave the order finished
        // with the typed fields and exactly one image saved under _feedback.
        form.findViewById(R.id.button_accept).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("提交成功", TestSupport.latestToast());
        JsonObject stored = OrderFixture.order(orderId);
        assertEquals("finished", stored.get("state").getAsString());
        JsonObject saved = stored.getAsJsonObject("_feedback");
        assertEquals("腰肌劳损", saved.get("diagnose").getAsString());
        assertEquals("张三家属", saved.get("name").getAsString());
        assertEquals(1, saved.getAsJsonArray("imgs").size());
        // The stored image is a server path under /files/upload/, not the local cache file that
        // was picked.
        assertTrue(saved.getAsJsonArray("imgs").get(0).getAsString().contains("/files/upload/"));
    }

    @Test
    public void aCallFromTheDetailReportsBackToIt() throws Exception {
        OrderDetailActivity detail = openDetail();
        NoScrollGridView services = detail.findViewById(R.id.gvOperateService);
        // Clicks each item whose identifier is DHZX. If there is none, nothing is started, the
        // next read gets null and the test fails.
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            if ("DHZX".equals(((OperateServiceBean) services.getAdapter().getItem(i)).getIdentifier())) {
                services.performItemClick(null, i, i);
            }
        }
        // The call screen must be started for result, with the detail's request code, so the
        // detail receives its outcome.
        ShadowActivity.IntentForResult call = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CallPhoneActivity.class.getName(), call.intent.getComponent().getClassName());
        // the detail takes the call's result (and asks whether the service is done) by this code
        assertEquals(OrderDetailActivity.CALL_ACTIVITY_CODE, call.requestCode);
    }

    @Test
    public void theServiceTableOpensFromTheDetailAndReloadsItOnReturn() throws Exception {
        OrderDetailActivity detail = openDetail();
        LinearLayout cards = detail.findViewById(R.id.llShowServiceContent);
        // Waits until exactly one service card has been added, because the click below targets
        // that card's background view.
        TestSupport.waitFor(() -> cards.getChildCount() == 1);
        cards.findViewById(R.id.llShowBg).performClick();
        Intent table = OrderFixture.next(detail, ServiceTableActivity.class);
        // The table is a web page. The url extra must end with the DserveArrange path for this
        // order id, and the page must load exactly that URL into its WebView.
        assertTrue(table.getStringExtra("url").endsWith("/html/DserveArrange?abstractId=" + orderId));
        ServiceTableActivity page = OrderFixture.start(ServiceTableActivity.class, table);
        assertEquals("服务安排表", ((TextView) page.findViewById(R.id.titlebar_navigation_title)).getText().toString());
        assertEquals(table.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // The left navigation action must leave RESULT_OK as the page's result for the detail that
        // opened it.
        page.navLeftOnclick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
