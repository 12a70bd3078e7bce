package com.fentedor.medidoctorcbd.ui.referral;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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
    private Application app;
    private JsonObject sent;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReferralTestSupport.seedDefault("");
        sent = ReferralTestSupport.referral(app, ReferralTestSupport.SP_MOBILE);
        ReferralTestSupport.login(app, ReferralTestSupport.SP_MOBILE);
    }

    /** Opens the screen by its route, as the referral page does, and waits for the templates. */
    private RefuseReferralActivity open() throws Exception {
        Routers.open(app, "router://refuseReferral?serveId=" + sent.get("abstractId").getAsString()
                + "&task2Id=" + sent.get("task2Id").getAsString());
        Intent intent = ReferralTestSupport.nextScreen();
        RefuseReferralActivity activity = Robolectric.buildActivity(RefuseReferralActivity.class, intent).setup().get();
        ReferralTestSupport.settle();
        return activity;
    }

    private JsonObject stored() {
        return ReferralTestSupport.storedReferral(sent.get("abstractId").getAsString());
    }

    /** A short AMR recording, as the recorder leaves it on the device. */
    private File recording(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write("#!AMR\n".getBytes("US-ASCII"));
        out.write(new byte[]{0x3c, 0x48, 0x77, 0x19, 0x2f, 0x0a, 0x51, 0x66});
        out.close();
        return file;
    }

    @Test
    public void refusesWithAQuickReplyTemplate() throws Exception {
        RefuseReferralActivity activity = open();
        assertTrue(!activity.findViewById(R.id.btnSubmit).isEnabled());
        activity.findViewById(R.id.tvExample).performClick();
        EditText reason = activity.findViewById(R.id.etRefuse);
        assertEquals("患者病情不在本科室诊治范围", reason.getText().toString());
        assertEquals("快速回复(1/2)", ((TextView) activity.findViewById(R.id.tvExample)).getText().toString());
        assertEquals("13/100", ((TextView) activity.findViewById(R.id.tvTip)).getText().toString());

        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("提交成功", TestSupport.latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject refused = stored();
        assertEquals("refused", DataStore.str(refused, "status", null));
        assertEquals("患者病情不在本科室诊治范围",
                refused.getAsJsonObject("refuse").getAsJsonArray("refuseText").get(0).getAsString());
    }

    @Test
    public void refusesWithAVoiceNoteTheServerStores() throws Exception {
        RefuseReferralActivity activity = open();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("切换文字", ((TextView) activity.findViewById(R.id.submit)).getText().toString());

        // the recorder hands over the finished recording: 3 seconds
        activity.recordSuccess(recording("refuse.amr").getAbsolutePath(), 3);
        ReferralTestSupport.settle();
        ListView list = activity.findViewById(R.id.listView);
        RecordBean clip = (RecordBean) list.getAdapter().getItem(0);
        assertEquals(2, clip.getStatus());
        String path = clip.getUrl().substring(clip.getUrl().indexOf(FileStore.PREFIX) + FileStore.PREFIX.length());
        assertTrue(BackendServer.backend().files().has(path));

        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        JsonObject voice = stored().getAsJsonObject("refuse").getAsJsonArray("refuseVoice").get(0).getAsJsonObject();
        assertEquals(clip.getUrl(), DataStore.str(voice, "url", null));
        assertEquals("3", DataStore.str(voice, "time", null));
        assertEquals("refused", DataStore.str(stored(), "status", null));
    }
}
