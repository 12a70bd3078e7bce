/*
 * Covers the cooperation report form from both sides. The open helper seeds the doctors, one
 * pending cooperation apply from the GP to the specialist, and two templates, then adds a further
 * specialist, signs in, and waits until the form's text is filled from a template. The GP test
 * submits that text as a new apply. The specialist tests switch to voice, hand a file to
 * recordSuccess and follow its upload status, then check either the stored bytes and the refusal
 * saved with the clip's URL, or the failed state when the file is missing.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report form of a cooperation: a GP applies with the apply template's text; a specialist
 * refuses with a recorded voice note, uploaded before the answer is sent (a clip whose file is
 * gone is not uploaded).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyCollaborateVoiceTest {

    /**
     * Seeds a fresh backend with one status 0 apply and templates 1 and 5, then adds 孙专家 without a
     * reset, so every test starts from the same data. The final wait ensures the template text has
     * arrived before the caller reads or submits it.
     */
    private static ApplyCollaborateActivity open(String me, String other, String title) throws Exception {
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"cooperationApplies\":[{\"from\":\"" + ReferralDesk.GP
                + "\",\"to\":\"" + ReferralDesk.SP + "\",\"applyInfo\":\"请求合作\",\"status\":0}],\"templates\":["
                + "{\"id\":\"1\",\"model\":[\"希望与您合作\"]},{\"id\":\"5\",\"model\":[\"暂无合作计划\"]}]}");
        ReferralDesk.add("{\"accounts\":[{\"mobile\":\"13900000004\",\"password\":\"pass1234\",\"realname\":\"孙专家\",\"doctorType\":2,\"isCertified\":2}]}");
        OlderSession.signIn(me, "pass1234");
        // The other doctor goes in as his backend id, looked up from his mobile number.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ApplyCollaborateActivity.class)
                .putExtra("signedDoctorId", TeamBackend.idOf(other)).putExtra("title", title);
        final ApplyCollaborateActivity screen = Robolectric.buildActivity(ApplyCollaborateActivity.class, start).setup().get();
        TestSupport.waitFor(() -> ((EditText) screen.findViewById(R.id.contentEdit)).getText().length() > 0);
        return screen;
    }

    /**
     * The first entry of the voice list, which is the clip just recorded; each test records only
     * one clip.
     */
    private static RecordBean clip(ApplyCollaborateActivity screen) {
        return (RecordBean) ((ListView) screen.findViewById(R.id.listView)).getAdapter().getItem(0);
    }

    @Test
    public void aGpAppliesWithTheTemplateText() throws Exception {
        ApplyCollaborateActivity screen = open(ReferralDesk.GP, "13900000004", "申请合作");
        // For the GP the voice toggle is invisible, so the apply can only carry text.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rightButton).getVisibility());
        assertEquals("希望与您合作", ((EditText) screen.findViewById(R.id.contentEdit)).getText().toString());
        screen.findViewById(R.id.submitButton).performClick();
        TestSupport.waitFor(screen::isFinishing);
        // The new apply to 孙专家 is found by its _to field, which holds his backend id.
        JsonObject apply = TeamBackend.find("cooperationApplies", "_to", TeamBackend.idOf("13900000004"));
        assertEquals("希望与您合作", apply.get("applyInfo").getAsString());
        assertEquals(TeamBackend.idOf(ReferralDesk.GP), apply.get("_from").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aSpecialistRefusesWithAVoiceNote() throws Exception {
        ApplyCollaborateActivity screen = open(ReferralDesk.SP, ReferralDesk.GP, "申请会诊");
        // Switching to voice shows the voice panel and disables submit until a clip is in place.
        screen.findViewById(R.id.rightButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.voiceLayout).getVisibility());
        assertFalse(screen.findViewById(R.id.submitButton).isEnabled());

        File amr = File.createTempFile("note", ".amr");
        // Writes a small file with the AMR header text, so the bytes stored by the upload can be
        // compared with what was written.
        Files.write(amr.toPath(), "#!AMR\nvoice".getBytes(StandardCharsets.US_ASCII));
        // Hands the file straight to the recording callback without using the microphone.
        screen.recordSuccess(amr.getAbsolutePath(), 3);
        // The clip's URL is read only once its status reaches 2.
        TestSupport.waitFor(() -> clip(screen).getStatus() == 2);
        String url = clip(screen).getUrl();
        // The stored path is whatever follows /files/ in the URL; for example, a URL ending
        // /files/a/b.amr gives a/b.amr.
        String path = url.substring(url.indexOf("/files/") + "/files/".length());
        assertEquals("#!AMR\nvoice", new String(BackendServer.backend().files().bytes(path), StandardCharsets.US_ASCII));

        screen.findViewById(R.id.submitButton).performClick();
        TestSupport.waitFor(screen::isFinishing);
        // The existing apply is found by its text. Status 2 and a refuseVoice entry holding the
        // clip's URL show that the refusal carried the uploaded note.
        JsonObject apply = TeamBackend.find("cooperationApplies", "applyInfo", "请求合作");
        assertEquals(2, apply.get("status").getAsInt());
        assertEquals(url, apply.getAsJsonArray("refuseVoice").get(0).getAsJsonObject().get("url").getAsString());
    }

    @Test
    public void aClipWhoseFileIsGoneIsNotUploaded() throws Exception {
        ApplyCollaborateActivity screen = open(ReferralDesk.SP, ReferralDesk.GP, "申请会诊");
        screen.findViewById(R.id.rightButton).performClick();
        // Points at a file in the cache directory that is never created.
        screen.recordSuccess(new File(screen.getCacheDir(), "gone.amr").getAbsolutePath(), 2);
        TestSupport.waitFor(() -> "文件不存在".equals(TestSupport.latestToast()));
        // The upload reports failure, so the clip shows as failed and may be retried or deleted.
        TestSupport.waitFor(() -> clip(screen).getStatus() == 1);
        // A failed clip holds no URL, either null or empty.
        assertTrue(clip(screen).getUrl() == null || clip(screen).getUrl().isEmpty());
    }
}
