/*
 * Tests the certificate photo screen, opened through its route after the account signs in. Each
 * photo is a small PNG written to the app's cache directory. It is picked by tapping a slot,
 * choosing the album entry in the popup and feeding the file back as the album's result. A slot's
 * photo counts as in place once that slot's delete icon becomes visible. Submitting is checked
 * through the account record on the server: isCertified 1 means the doctor went under review, and
 * certificateImages holds the stored image URLs.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The certificate photos: each one picked from the album is uploaded to the server, and both are
 * submitted, which puts the doctor under review and opens the status page.
 */
@RunWith(RobolectricTestRunner.class)
public class IndentityImageActivityTest {

    /**
     * account is extra JSON members appended inside the seeded account object, so it must start
     * with a comma; an empty string leaves only mobile and password. Signing in happens before the
     * screen opens.
     */
    private IndentityImageActivity open(String account) throws Exception {
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\"" + account + "}]");
        ServerCalls.login("13900000001", "gp1234");
        return LoginTests.open(IndentityImageActivity.class, "router://certificate");
    }

    /**
     * Writes a 40 by 30 PNG of one colour under name in the cache directory, so the album result
     * points at a real, decodable image file.
     */
    private static File picture(String name) throws Exception {
        File file = new File(LoginTests.app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Taps a photo slot, chooses the album in the popup and returns the given file from it. */
    private static void pick(IndentityImageActivity screen, int slot, File file) throws Exception {
        screen.findViewById(slot).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The album entry must start ACTION_PICK on the external images URI. The test then returns
        // the file's URI as an OK result and idles the main looper so the screen handles it before
        // the caller waits on the slot.
        popup.getWindow().getDecorView().findViewById(R.id.ll_tacke_photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @After
    public void tearDown() {
        LoginTests.forgetSession();
    }

    @Test
    public void uploadsBothPhotosAndSubmitsThemForReview() throws Exception {
        IndentityImageActivity screen = open(",\"realname\":\"李医生\",\"doctorType\":1");
        pick(screen, R.id.ivIcon1, picture("front.png"));
        // The delete icon of slot 1 showing is taken as the sign that the first photo is in place,
        // and only then is the second slot used.
        TestSupport.waitFor(() -> visibility(screen, R.id.ivDelete1) == View.VISIBLE);
        pick(screen, R.id.ivIcon2, picture("licence.png"));
        TestSupport.waitFor(() -> visibility(screen, R.id.ivDelete2) == View.VISIBLE);

        // With both photos and an account holding realname and doctorType 1, the submit leads to
        // CertificateAvtivity and the server account gets isCertified 1 with two image entries.
        screen.findViewById(R.id.btnCommitDocPic).performClick();
        LoginTests.waitForStart(CertificateAvtivity.class);
        JsonObject account = LoginTests.account("13900000001");
        assertEquals(1, account.get("isCertified").getAsInt());
        assertEquals(2, account.getAsJsonArray("certificateImages").size());
        String first = account.getAsJsonArray("certificateImages").get(0).getAsString();
        // Each stored image must be a URL under the server base URL's /files/upload/ path; the URL
        // itself is the assertion message, so a failure shows it.
        assertTrue(first, first.startsWith(backend.BackendServer.getBaseUrl() + "/files/upload/"));
    }

    @Test
    public void theServerRefusesASubmissionWithoutBothPhotosOrTheNecessaryInfo() throws Exception {
        // This account has no name or type. With one photo the submit fails on the photo count,
        // and with two it fails on the missing info, so the photo check is reported first.
        IndentityImageActivity screen = open("");
        pick(screen, R.id.ivIcon1, picture("front.png"));
        TestSupport.waitFor(() -> visibility(screen, R.id.ivDelete1) == View.VISIBLE);
        screen.findViewById(R.id.btnCommitDocPic).performClick();
        TestSupport.waitFor(() -> "请上传两张证件照片".equals(TestSupport.latestToast()));

        pick(screen, R.id.ivIcon2, picture("licence.png"));
        TestSupport.waitFor(() -> visibility(screen, R.id.ivDelete2) == View.VISIBLE);
        screen.findViewById(R.id.btnCommitDocPic).performClick();
        TestSupport.waitFor(() -> "请先填写必要信息".equals(TestSupport.latestToast()));
        // Neither refusal puts the account under review.
        assertEquals(0, LoginTests.account("13900000001").get("isCertified").getAsInt());
    }

    @Test
    public void aDeletedPhotoIsNotSubmitted() throws Exception {
        IndentityImageActivity screen = open(",\"realname\":\"李医生\",\"doctorType\":1");
        pick(screen, R.id.ivIcon1, picture("front.png"));
        TestSupport.waitFor(() -> visibility(screen, R.id.ivDelete1) == View.VISIBLE);
        pick(screen, R.id.ivIcon2, picture("licence.png"));
        TestSupport.waitFor(() -> visibility(screen, R.id.ivDelete2) == View.VISIBLE);
        // Deleting hides the delete icon at once, with no wait, and the photo in that slot then no
        // longer counts toward the two needed.
        screen.findViewById(R.id.ivDelete2).performClick();
        assertEquals(View.INVISIBLE, visibility(screen, R.id.ivDelete2));

        screen.findViewById(R.id.btnCommitDocPic).performClick();
        TestSupport.waitFor(() -> "请上传两张证件照片".equals(TestSupport.latestToast()));
        assertEquals(0, LoginTests.account("13900000001").get("isCertified").getAsInt());
    }
}
