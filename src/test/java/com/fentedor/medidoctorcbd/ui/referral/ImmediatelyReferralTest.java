/*
 * Robolectric tests of the referral form screen, covering its JS bridge traffic and what reaches
 * the stored referral. setUp creates a draft referral and looks up the specialist's id. open()
 * starts the screen from the draft's ids and url and waits for it to settle. Tests drive the web
 * side with pageCalls, answer dialogs by button text, read the last javascript: URL the screen
 * loaded into the WebView, and then check the stored referral's JSON fields. Submitting or saving
 * is a two-step exchange: the screen asks the page for its data with HTML_TANSFERDATA, and the
 * page's ConfirmReferral reply completes the request.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.adapter.RefreaalReportVoiceAdapter;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.webview.WebViewJsActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomGridView;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import backend.DataStore;
import common.wheelview.lib.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The referral form (determineRefferal): the web page part (doctor, time, purpose) talks to the
 * screen over the JS bridge; the native part holds the report, the case images and the remark.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmediatelyReferralTest {
    private Application app;
    /**
     * The draft created in setUp. It supplies the four intent extras for open(), and its
     * abstractId is the key for reading the stored referral back.
     */
    private JsonObject draft;
    /**
     * Id of the SP_MOBILE doctor. The page data names this doctor as the target, and toId must end
     * up equal to it.
     */
    private String specialistId;

    @After
    public void tearDown() {
        ReferralTestSupport.forgetLogin();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReferralTestSupport.seedDefault("");
        draft = ReferralTestSupport.referral(app, null);
        specialistId = ReferralTestSupport.doctorId(ReferralTestSupport.SP_MOBILE);
    }

    /** Opens the form as InitiateReferralActivity does, and waits until the saved draft is loaded. */
    private ImmediatelyReferralActivity open() throws Exception {
        Intent intent = new Intent(app, ImmediatelyReferralActivity.class);
        intent.putExtra("abstractId", draft.get("abstractId").getAsString());
        intent.putExtra("patientId", draft.get("patientId").getAsString());
        intent.putExtra("url", draft.get("url").getAsString());
        intent.putExtra("task2Id", draft.get("task2Id").getAsString());
        // A second call to open() builds a new activity from the same draft, which is how the
        // tests check what was saved.
        ImmediatelyReferralActivity activity = Robolectric.buildActivity(ImmediatelyReferralActivity.class, intent)
                .setup().get();
        ReferralTestSupport.settle();
        return activity;
    }

    private static WebView web(ImmediatelyReferralActivity activity) {
        return activity.findViewById(R.id.mWebView);
    }

    @Test
    public void confirmsAReferralToTheChosenDoctorWithPurposeAndReport() throws Exception {
        ImmediatelyReferralActivity activity = open();
        WebView web = web(activity);
        // The WebView must load the url carried in the draft, unchanged.
        assertEquals(draft.get("url").getAsString(), web.getUrl());

        // the page asks for the purposes the chosen specialist takes
        ReferralTestSupport.pageCalls(web, "ChooseRferralPurpose",
                "{\"doctorId\":\"" + specialistId + "\",\"htmlfunc\":\"HTML_SETPURPOSE\"}");
        ReferralTestSupport.settle();
        // The purpose picker appears as a dialog holding a WheelView. Item 2 is expected to be the
        // purpose 手术治疗.
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView1);
        wheel.setCurrentItem(2);
        ReferralTestSupport.clickInLatestDialog("确定");
        // The answer goes back by calling the function named in the request's htmlfunc, with the
        // chosen purpose as JSON.
        assertEquals("javascript:RainbowBridge.HTML_SETPURPOSE(null,{\"purpose\":\"手术治疗\"});",
                ReferralTestSupport.lastLoaded(web));

        // Each test that writes a report clicks tvChange before typing into etReport.
        activity.findViewById(R.id.tvChange).performClick();
        ((EditText) activity.findViewById(R.id.etReport)).setText("胸闷两周，心电图异常");
        ((EditText) activity.findViewById(R.id.etRemark)).setText("请尽快安排");
        activity.findViewById(R.id.btnSubmit).performClick();
        ReferralTestSupport.clickInLatestDialog("确定");
        // Confirming does not send anything yet: the screen first asks the page for its fields
        // with an empty HTML_TANSFERDATA call.
        assertEquals("javascript:RainbowBridge.HTML_TANSFERDATA(null,{});", ReferralTestSupport.lastLoaded(web));

        // the page answers with what was filled in on it
        ReferralTestSupport.pageCalls(web, "ConfirmReferral", "{\"params\":{\"timemin\":\"2024-05-01 09:00\","
                + "\"timemax\":\"2024-05-01 11:00\",\"referralpurpose\":\"手术治疗\",\"targetId\":\"" + specialistId + "\"}}");
        // The page's fields map onto stored ones: timemin becomes appointment, timemax becomes
        // appointmentEnd, referralpurpose becomes objective and targetId becomes toId. The report
        // text becomes report.title and the remark is kept as is.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("提交成功", TestSupport.latestToast());
        JsonObject stored = ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString());
        // A confirmed referral leaves draft status and becomes waiting.
        assertEquals("waiting", DataStore.str(stored, "status", null));
        assertEquals(specialistId, DataStore.str(stored, "toId", null));
        assertEquals("手术治疗", DataStore.str(stored, "objective", null));
        assertEquals("2024-05-01 09:00", DataStore.str(stored, "appointment", null));
        assertEquals("2024-05-01 11:00", DataStore.str(stored, "appointmentEnd", null));
        assertEquals("请尽快安排", DataStore.str(stored, "remark", null));
        assertEquals("胸闷两周，心电图异常", stored.getAsJsonObject("report").get("title").getAsString());
        assertEquals("ljzz", DataStore.str(stored, "type", null));
        // shortcut is false because the page never made a quickReferral call in this test.
        assertTrue(!stored.get("shortcut").getAsBoolean());
    }

    /** The page's answer to HTML_TANSFERDATA: what was filled in on it, for this doctor (may be empty). */
    private static String pageData(String doctorId) {
        // Passing an empty doctorId builds the same answer with an empty targetId. That is how the
        // refusal test sends a referral with no target.
        return "{\"params\":{\"timemin\":\"2024-05-02 14:00\",\"timemax\":\"2024-05-02 16:00\","
                + "\"referralpurpose\":\"专科会诊\",\"targetId\":\"" + doctorId + "\"}}";
    }

    @Test
    public void backSavesTheDraftAndReopeningShowsIt() throws Exception {
        ImmediatelyReferralActivity activity = open();
        activity.findViewById(R.id.tvChange).performClick();
        ((EditText) activity.findViewById(R.id.etReport)).setText("血压控制不佳");
        ((EditText) activity.findViewById(R.id.etRemark)).setText("周三上午方便");
        // Back is sent as a key event so that the screen's onKeyDown handling runs. The save
        // question is answered with 是, meaning yes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ReferralTestSupport.clickInLatestDialog("是");
        // Saving goes through the same HTML_TANSFERDATA request as submitting, but the stored
        // status stays draft and the toast reads 保存成功.
        assertEquals("javascript:RainbowBridge.HTML_TANSFERDATA(null,{});", ReferralTestSupport.lastLoaded(web(activity)));
        ReferralTestSupport.pageCalls(web(activity), "ConfirmReferral", pageData(specialistId));
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("保存成功", TestSupport.latestToast());
        JsonObject stored = ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString());
        assertEquals("draft", DataStore.str(stored, "status", null));
        assertEquals(specialistId, DataStore.str(stored, "toId", null));

        // The reopened screen must fill etReport and etRemark from the saved draft.
        ImmediatelyReferralActivity again = open();
        assertEquals("血压控制不佳", ((EditText) again.findViewById(R.id.etReport)).getText().toString());
        assertEquals("周三上午方便", ((EditText) again.findViewById(R.id.etRemark)).getText().toString());
    }

    @Test
    public void leavingWithoutSavingKeepsTheDraftAsItWas() throws Exception {
        ImmediatelyReferralActivity activity = open();
        activity.findViewById(R.id.tvChange).performClick();
        ((EditText) activity.findViewById(R.id.etReport)).setText("不保存的内容");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 否, meaning no, finishes the screen at once, without asking the page and without writing
        // the report.
        ReferralTestSupport.clickInLatestDialog("否");
        assertTrue(activity.isFinishing());
        JsonObject stored = ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString());
        // The report text typed above never reaches the stored referral.
        assertEquals(null, stored.get("report"));
    }

    @Test
    public void cancelsTheReferralFromTheTitleBar() throws Exception {
        ImmediatelyReferralActivity activity = open();
        // R.id.finish is the title bar's cancel action. After 是, the stored status must become
        // cancelled.
        activity.findViewById(R.id.finish).performClick();
        ReferralTestSupport.clickInLatestDialog("是");
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("取消订单成功", TestSupport.latestToast());
        assertEquals("cancelled", DataStore.str(
                ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString()), "status", null));

        // a referral that is already cancelled cannot be cancelled again
        ImmediatelyReferralActivity again = open();
        again.findViewById(R.id.finish).performClick();
        ReferralTestSupport.clickInLatestDialog("是");
        ReferralTestSupport.settle();
        assertEquals("转诊单已取消，不能取消", TestSupport.latestToast());
        assertTrue(!again.isFinishing());
    }

    @Test
    public void theServerRefusesAReferralWithoutATargetDoctor() throws Exception {
        ImmediatelyReferralActivity activity = open();
        activity.findViewById(R.id.btnSubmit).performClick();
        ReferralTestSupport.clickInLatestDialog("确定");
        // The page data carries an empty targetId. The expected toast asks for a target doctor,
        // the screen stays open and the status stays draft.
        ReferralTestSupport.pageCalls(web(activity), "ConfirmReferral", pageData(""));
        ReferralTestSupport.settle();
        assertEquals("请选择目标医生", TestSupport.latestToast());
        assertTrue(!activity.isFinishing());
        assertEquals("draft", DataStore.str(
                ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString()), "status", null));
    }

    @Test
    public void purposesNeedAChosenDoctor() throws Exception {
        ImmediatelyReferralActivity activity = open();
        // An empty doctorId must stop the purpose picker: a toast is shown and the latest dialog
        // is not showing.
        ReferralTestSupport.pageCalls(web(activity), "ChooseRferralPurpose", "{\"doctorId\":\"\",\"htmlfunc\":\"HTML_SETPURPOSE\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("请选择目标医生", TestSupport.latestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aQuickReferralHidesAndSendsNoReport() throws Exception {
        ImmediatelyReferralActivity activity = open();
        activity.findViewById(R.id.tvChange).performClick();
        ((EditText) activity.findViewById(R.id.etReport)).setText("快速转诊也写了报告");
        // After the page's quickReferral call, llReport is hidden. On submit, shortcut becomes
        // true and no report is stored, even though report text was typed.
        ReferralTestSupport.pageCalls(web(activity), "quickReferral", "{\"isQuickReferral\":true}");
        assertEquals(View.GONE, activity.findViewById(R.id.llReport).getVisibility());
        activity.findViewById(R.id.btnSubmit).performClick();
        ReferralTestSupport.clickInLatestDialog("确定");
        ReferralTestSupport.pageCalls(web(activity), "ConfirmReferral", pageData(specialistId));
        TestSupport.waitFor(activity::isFinishing);
        JsonObject stored = ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString());
        assertEquals("waiting", DataStore.str(stored, "status", null));
        assertTrue(stored.get("shortcut").getAsBoolean());
        assertEquals(null, stored.get("report"));
    }

    @Test
    public void showsTheServersReportTemplatesOneAtATime() throws Exception {
        ImmediatelyReferralActivity activity = open();
        // tvLook opens a popup with one server report template at a time. btnChange moves to the
        // next one, and both texts are checked in order.
        activity.findViewById(R.id.tvLook).performClick();
        ReferralTestSupport.settle();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        TextView message = tip.getContentView().findViewById(R.id.tvMessage);
        assertEquals("主诉：\n现病史：", message.getText().toString());
        tip.getContentView().findViewById(R.id.btnChange).performClick();
        assertEquals("诊断：\n处理意见：", message.getText().toString());
    }

    @Test
    public void addsALabelledCaseImageToTheReferral() throws Exception {
        ImmediatelyReferralActivity activity = open();
        CustomGridView images = activity.findViewById(R.id.lvImage);
        // the add tile opens the photo sheet, and the album is chosen
        images.getAdapter().getView(0, null, images).performClick();
        ReferralTestSupport.clickInLatestDialog("从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File photo = new File(app.getCacheDir(), "case.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A real 40 by 30 PNG is written to the cache directory so that the picked file can be
        // read and uploaded.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Cleared so that the next started-for-result intent read below is the label page, not one
        // recorded earlier.
        shadowOf(app).clearNextStartedActivities();
        // The album result is delivered by hand with the file's Uri. settle then lets the upload
        // finish.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ReferralTestSupport.settle();

        // the uploaded picture goes to the label page, which answers with the chosen label
        ShadowActivity.IntentForResult label = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewJsActivity.class.getName(), label.intent.getComponent().getClassName());
        String url = label.intent.getStringExtra("url");
        // The label page url is Urls.SELECT_LABEL followed by the uploaded file's server URL.
        // Cutting the prefix off gives the image URL that must be stored.
        assertTrue(url.startsWith(Urls.SELECT_LABEL + BackendServer.getBaseUrl() + "/files/"));
        String imageUrl = url.substring(Urls.SELECT_LABEL.length());
        shadowOf(activity).receiveResult(label.intent, Activity.RESULT_OK, new Intent().putExtra("tagName", "心电图"));
        // Two cells after the label is chosen: the add tile plus the one labelled image.
        assertEquals(2, images.getAdapter().getCount());

        activity.findViewById(R.id.btnSubmit).performClick();
        ReferralTestSupport.clickInLatestDialog("确定");
        ReferralTestSupport.pageCalls(web(activity), "ConfirmReferral", pageData(specialistId));
        TestSupport.waitFor(activity::isFinishing);
        JsonObject example = ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString())
                .getAsJsonObject("example");
        JsonObject item = example.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("image", item.get("type").getAsString());
        assertEquals(imageUrl, item.get("content").getAsString());
        // The stored example holds the image as the first item, with its URL as content and the
        // chosen label as the first entry of tag.
        assertEquals("心电图", item.getAsJsonArray("tag").get(0).getAsString());
    }

    @Test
    public void aRecordedVoiceReportIsUploadedAndSentWithTheReferral() throws Exception {
        ImmediatelyReferralActivity activity = open();
        CustomGridView voices = activity.findViewById(R.id.lvVoice);
        RefreaalReportVoiceAdapter adapter = (RefreaalReportVoiceAdapter) voices.getAdapter();
        File clip = new File(app.getCacheDir(), "report.amr");
        FileOutputStream out = new FileOutputStream(clip);
        // A small file made of a header line and four bytes, written so the upload has a real file
        // to send. A copy of it serves as the second clip.
        out.write("#!AMR\n".getBytes("US-ASCII"));
        out.write(new byte[]{0x3c, 0x48, 0x77, 0x19});
        out.close();
        File second = new File(app.getCacheDir(), "second.amr");
        java.nio.file.Files.copy(clip.toPath(), second.toPath());
        // the record button (the grid's first cell) hands over a finished 5-second recording, and
        // a second one before the first upload answers: each clip gets its own upload
        adapter.recordSuccess(clip.getAbsolutePath(), 5);
        // The second clip is handed over before settle, so both uploads are pending at once.
        adapter.recordSuccess(second.getAbsolutePath(), 3);
        ReferralTestSupport.settle();
        // Three cells: the record cell plus the two clips. Each clip must get its own uploaded
        // URL.
        assertEquals(3, adapter.getCount());
        assertEquals(2, adapter.getVoiceList().size());
        String url = adapter.getVoiceList().get(0).getContent();
        assertTrue(url.startsWith(BackendServer.getBaseUrl() + "/files/"));
        assertTrue(!url.equals(adapter.getVoiceList().get(1).getContent()));

        activity.findViewById(R.id.btnSubmit).performClick();
        ReferralTestSupport.clickInLatestDialog("确定");
        ReferralTestSupport.pageCalls(web(activity), "ConfirmReferral", pageData(specialistId));
        TestSupport.waitFor(activity::isFinishing);
        JsonObject item = ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString())
                .getAsJsonObject("report").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("voice", item.get("type").getAsString());
        assertEquals(url, item.get("content").getAsString());
        // The first stored voice item keeps the first clip's URL and its duration of 5, as a
        // string.
        assertEquals("5", item.get("time").getAsString());
    }
}
