/*
 * Drives the specialist's refusal screen end to end against the test backend. Each test seeds two
 * doctors and has the GP send a referral to the specialist. It then logs in as the specialist
 * before opening the screen by route. Assertions read both the screen's widgets and the backend's
 * stored referral, so each outcome is checked on both sides; the status moves from "waiting" to
 * "refused" only when the server takes the refusal. Voice notes are fed in through recordSuccess
 * with files written to the cache directory, not through the recorder.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import common.audio.MediaPlayTools;

import backend.BackendServer;
import backend.DataStore;
import backend.FileStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refusing a referral sent to the specialist: with a written reason (a quick-reply template from
 * the server) or with a recorded voice note that the server stores.
 */
@RunWith(RobolectricTestRunner.class)
public class RefuseReferralTest {
    /**
     * Application context used for routing, the login preferences and the cache directory the
     * recordings are written to.
     */
    private Application app;
    /**
     * The GP's started referral as the backend answered it; its abstractId and task2Id identify
     * the referral for the route, the store lookups and direct calls.
     */
    private JsonObject sent;

    @After
    public void tearDown() {
        // The session cookie lives in the app's shared HTTP client, so without clearing it the
        // next test would start with the specialist still logged in.
        ReferralTestSupport.forgetLogin();
    }

    @Before
    public void setUp() throws Exception {
        // Order matters: seeding resets the backend, referral() logs in as the GP to start and
        // send, and only the last login leaves the specialist's session in place for the screen.
        app = RuntimeEnvironment.getApplication();
        ReferralTestSupport.seedDefault("");
        sent = ReferralTestSupport.referral(app, ReferralTestSupport.SP_MOBILE);
        ReferralTestSupport.login(app, ReferralTestSupport.SP_MOBILE);
    }

    /** Opens the screen by its route, as the referral page does, and waits for the templates. */
    private RefuseReferralActivity open() throws Exception {
        // The route's query carries both ids; the activity is then built from the intent the
        // router actually started, so those extras reach it as a real navigation would deliver
        // them.
        Routers.open(app, "router://refuseReferral?serveId=" + sent.get("abstractId").getAsString()
                + "&task2Id=" + sent.get("task2Id").getAsString());
        Intent intent = ReferralTestSupport.nextScreen();
        RefuseReferralActivity activity = Robolectric.buildActivity(RefuseReferralActivity.class, intent).setup().get();
        ReferralTestSupport.settle();
        return activity;
    }

    private JsonObject stored() {
        // Reads the backend's copy afresh on each call, so a check made after a submit sees the
        // status the server left.
        return ReferralTestSupport.storedReferral(sent.get("abstractId").getAsString());
    }

    /** A short AMR recording, as the recorder leaves it on the device. */
    private File recording(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // The server checks the contents: this header plus fixed bytes is accepted, while plain
        // text is rejected in the broken-file test.
        out.write("#!AMR\n".getBytes("US-ASCII"));
        out.write(new byte[]{0x3c, 0x48, 0x77, 0x19, 0x2f, 0x0a, 0x51, 0x66});
        out.close();
        return file;
    }

    @Test
    public void refusesWithAQuickReplyTemplate() throws Exception {
        RefuseReferralActivity activity = open();
        // Submit starts disabled because neither a reason nor a voice note exists yet.
        assertTrue(!activity.findViewById(R.id.btnSubmit).isEnabled());
        // One tap fills the reason with the first of the two seeded templates, hence the (1/2)
        // label.
        activity.findViewById(R.id.tvExample).performClick();
        EditText reason = activity.findViewById(R.id.etRefuse);
        assertEquals("患者病情不在本科室诊治范围", reason.getText().toString());
        assertEquals("快捷模板(1/2)", ((TextView) activity.findViewById(R.id.tvExample)).getText().toString());
        // The counter measures the filled text: the template is 13 characters against a limit of
        // 100.
        assertEquals("13/100", ((TextView) activity.findViewById(R.id.tvTip)).getText().toString());

        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("提交成功", TestSupport.latestToast());
        // The screen hands RESULT_OK to its caller before finishing, and the backend keeps the
        // text as the first refuseText entry.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject refused = stored();
        assertEquals("refused", DataStore.str(refused, "status", null));
        assertEquals("患者病情不在本科室诊治范围",
                refused.getAsJsonObject("refuse").getAsJsonArray("refuseText").get(0).getAsString());
    }

    @Test
    public void refusesWithAVoiceNoteTheServerStores() throws Exception {
        RefuseReferralActivity activity = open();
        // This button switches the input to voice; its label then offers the way back to text.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("切换文字", ((TextView) activity.findViewById(R.id.submit)).getText().toString());

        // the recorder hands over the finished recording: 3 seconds
        activity.recordSuccess(recording("refuse.amr").getAbsolutePath(), 3);
        ReferralTestSupport.settle();
        ListView list = activity.findViewById(R.id.listView);
        RecordBean clip = (RecordBean) list.getAdapter().getItem(0);
        // Status 2 marks a clip the server stored; the part of its URL after FileStore.PREFIX is
        // the path the backend's file store must hold.
        assertEquals(2, clip.getStatus());
        String path = clip.getUrl().substring(clip.getUrl().indexOf(FileStore.PREFIX) + FileStore.PREFIX.length());
        assertTrue(BackendServer.backend().files().has(path));

        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        // The refusal carries the clip's server URL and its length, stored as the string "3".
        JsonObject voice = stored().getAsJsonObject("refuse").getAsJsonArray("refuseVoice").get(0).getAsJsonObject();
        assertEquals(clip.getUrl(), DataStore.str(voice, "url", null));
        assertEquals("3", DataStore.str(voice, "time", null));
        assertEquals("refused", DataStore.str(stored(), "status", null));
    }

    @Test
    public void aVoiceNoteTheServerCannotTakeIsRefusedUntilItIsSentAgain() throws Exception {
        RefuseReferralActivity activity = open();
        activity.findViewById(R.id.submit).performClick();
        File file = new File(app.getCacheDir(), "broken.amr");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a recording".getBytes("US-ASCII"));
        out.close();
        activity.recordSuccess(file.getAbsolutePath(), 2);
        ReferralTestSupport.settle();
        assertEquals("录音格式不正确", TestSupport.latestToast());
        ListView list = activity.findViewById(R.id.listView);
        // The server rejects the plain-text file, so the row keeps status 1, the failed state that
        // shows a retry mark.
        assertEquals(1, ((RecordBean) list.getAdapter().getItem(0)).getStatus());

        // the clip has no address on the server, so the refusal is turned down
        activity.findViewById(R.id.btnSubmit).performClick();
        ReferralTestSupport.settle();
        // The refusal is stopped on the app side: no request changes the referral, the screen
        // stays open and the stored status is still waiting.
        assertEquals("语音尚未上传完成", TestSupport.latestToast());
        assertTrue(!activity.isFinishing());
        assertEquals("waiting", DataStore.str(stored(), "status", null));

        // a later clip is stored; then the first is sent again (the fail mark) once the file is a
        // recording: it is stored as well and the refusal goes through
        activity.recordSuccess(recording("later.amr").getAbsolutePath(), 4);
        ReferralTestSupport.settle();
        String later = ((RecordBean) list.getAdapter().getItem(1)).getUrl();
        // Overwrites the failed clip's file in place with a valid recording, so the retry sends
        // the same path with acceptable contents.
        recording("broken.amr");
        // Builds row 0 straight from the adapter to reach its fail mark; the retry touches only
        // that row, as the unchanged URL of row 1 confirms.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivFail).performClick();
        ReferralTestSupport.settle();
        assertEquals(2, ((RecordBean) list.getAdapter().getItem(0)).getStatus());
        assertEquals(later, ((RecordBean) list.getAdapter().getItem(1)).getUrl());
        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("refused", DataStore.str(stored(), "status", null));
    }

    @Test
    public void recordingNeedsStorageAndMoreThanAShortPress() throws Exception {
        RefuseReferralActivity activity = open();
        activity.findViewById(R.id.submit).performClick();
        View button = activity.findViewById(R.id.btnVoice);
        // With storage removed, a press only toasts; recording never starts, so the label stays at
        // its idle text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("未检测到存储卡", TestSupport.latestToast());
        assertEquals("按住 说话", ((TextView) button).getText().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("松开 结束", ((TextView) button).getText().toString());
        // Release comes 50 ms after the press (downTime 0, eventTime 50), too short to keep, so
        // nothing is added and submit stays disabled.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("录音时间过短", TestSupport.latestToast());
        assertEquals("按住 说话", ((TextView) button).getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(!activity.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void aReferralAlreadyAnsweredCannotBeRefused() throws Exception {
        // Acting through the specialist's session, the referral is accepted first via the same
        // endpoint with actiontype accept.
        ReferralTestSupport.appCall(Urls.REFUSE_REFRERRAL, new String[][]{{"serve_id", sent.get("abstractId").getAsString()},
                {"task2_id", sent.get("task2Id").getAsString()}, {"actiontype", "accept"}});
        RefuseReferralActivity activity = open();
        ((EditText) activity.findViewById(R.id.etRefuse)).setText("已满");
        // Typed text alone enables submit; the refusal is turned down by the server, whose toast
        // shows while the screen stays open and the stored status remains accepted.
        assertTrue(activity.findViewById(R.id.btnSubmit).isEnabled());
        activity.findViewById(R.id.btnSubmit).performClick();
        ReferralTestSupport.settle();
        assertEquals("转诊单已接受", TestSupport.latestToast());
        assertTrue(!activity.isFinishing());
        assertEquals("accepted", DataStore.str(stored(), "status", null));
    }

    @Test
    public void aRecordedNotePlaysFromTheList() throws Exception {
        RefuseReferralActivity activity = open();
        activity.findViewById(R.id.submit).performClick();
        String path = recording("play.amr").getAbsolutePath();
        // Registers a 3000 ms duration for this path so the shadow player can prepare the clip and
        // later complete it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity.recordSuccess(path, 3);
        ReferralTestSupport.settle();

        ListView list = activity.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        ImageView status = row.findViewById(R.id.ivStatus);
        row.findViewById(R.id.rlVoicePlay).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MediaPlayTools.getInstance().isPlaying());
        assertTrue(((AnimationDrawable) status.getDrawable()).isRunning());

        // when the clip ends the player stops and the row shows the still icon again
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Four seconds of looper time passes the 3000 ms clip, so its completion has stopped the
        // player and reset the row's icon.
        assertTrue(!MediaPlayTools.getInstance().isPlaying());
        assertTrue(!(status.getDrawable() instanceof AnimationDrawable));
    }
}
