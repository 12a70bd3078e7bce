/*
 * Drives the older profile screens through their activity-result chains without real pickers. The
 * portrait test writes a real PNG into the cache directory and hands its Uri back as the album's
 * result. It then builds the crop screen from the intent the portrait screen fired, feeds the
 * crop's result back, and waits for the asynchronous upload to land in shared preferences and in
 * the account record. The description test checks the character counter, the enabled state of the
 * done button and the trimmed text that is handed back. PersonalTests.cleanUp runs after each
 * test.
 */
package com.fentedor.medidoctorcbd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older profile screens, started as the older profile page starts them: the portrait (a picture
 * from the album, cropped on CropImageActivity and uploaded) and the self-description editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    private static Intent start(Class<?> screen, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    /**
     * The portrait screen may start more than one activity for a result, so queued intents are
     * taken one by one until one targets the wanted class. If none matches, the queue runs dry and
     * the test fails on the null entry.
     */
    private static ShadowActivity.IntentForResult started(Activity from, Class<?> screen) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        while (!screen.getName().equals(next.intent.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivityForResult();
        }
        return next;
    }

    @Test
    public void aPortraitFromTheAlbumIsCroppedAndUploaded() throws Exception {
        TeamBackend.seed("{\"accounts\":[" + PersonalTests.DOCTOR + "]}");
        OlderSession.signIn("13900000001", "pass1234");
        // The permission is granted before the screen is built, so choosing a picture from the
        // album is not interrupted by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An empty url extra starts the screen with no existing portrait.
        AvatarActivity avatar = PersonalTests.build(AvatarActivity.class, start(AvatarActivity.class, "url", ""));
        assertEquals("头像", text(avatar, R.id.tv_title));

        avatar.findViewById(R.id.ib_bar_right).performClick();
        PersonalTests.dialog().findViewById(R.id.btnAlbum).performClick();
        ShadowActivity.IntentForResult album = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(1005, album.requestCode);

        // The crop screen decodes the file at the path it is given, so the picture must be a real
        // encoded image on disk. Here that is a 120 by 90 green PNG.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Simulates the album returning this file's Uri. The portrait screen reacts by starting
        // the crop screen with the file's absolute path as the "path" extra.
        shadowOf(avatar).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult toCrop = started(avatar, CropImageActivity.class);
        assertEquals(1007, toCrop.requestCode);
        assertEquals(picture.getAbsolutePath(), toCrop.intent.getStringExtra("path"));

        CropImageActivity crop = PersonalTests.build(CropImageActivity.class, toCrop.intent);
        crop.findViewById(R.id.cropImageConfirm).performClick();
        assertTrue(crop.isFinishing());
        // The crop screen's own result code and intent are passed back to the portrait screen
        // unchanged, as the system would pass them, and this triggers the upload.
        shadowOf(avatar).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The upload finishes asynchronously, and the new address only appears in the MemberUrl
        // preference once it completes. The test therefore waits for that value to change from the
        // empty default.
        TestSupport.waitFor(() -> !"".equals(SharedPrefUtils.readTempData(avatar, "MemberUrl", "")));
        String url = (String) SharedPrefUtils.readTempData(avatar, "MemberUrl", "");
        assertTrue(url, url.contains("/files/upload/"));
        // The same address must also be stored on the signed-in account, which shows that the
        // server recorded the upload as the portrait.
        assertEquals(url, TeamBackend.account("13900000001").get("portrait").getAsString());

        avatar.findViewById(R.id.ib_bar_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(avatar).getResultCode());
    }

    @Test
    public void cancellingTheCropLeavesWithoutAResult() {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png");
        // The method declares no checked exceptions, so a failure while writing the file is
        // rethrown as an AssertionError to fail the test.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        CropImageActivity crop = PersonalTests.build(CropImageActivity.class,
                start(CropImageActivity.class, "path", picture.getAbsolutePath()));
        crop.findViewById(R.id.cropImageCancel).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void theDescriptionIsEditedAndHandedBack() {
        DescriptionActivity screen = PersonalTests.build(DescriptionActivity.class,
                start(DescriptionActivity.class, "data", "社区慢病管理"));
        assertEquals("个人简介", text(screen, R.id.title));
        assertEquals("社区慢病管理", text(screen, R.id.edittext));
        // The counter shows the text's length against 200. The six characters of the seeded text
        // give 6/200.
        assertEquals("6/200", text(screen, R.id.count));
        // the prefilled text is not yet a change: "完成" waits for an edit
        assertFalse(screen.findViewById(R.id.btn_title_right).isEnabled());

        EditText edit = screen.findViewById(R.id.edittext);
        edit.setText("");
        assertFalse(screen.findViewById(R.id.btn_title_right).isEnabled());
        // The counter counts the raw text, spaces included: five characters plus two spaces give
        // 7/200. The text handed back is trimmed to the five characters.
        edit.setText(" 擅长高血压 ");
        assertEquals("7/200", text(screen, R.id.count));
        screen.findViewById(R.id.btn_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("擅长高血压", shadowOf(screen).getResultIntent().getStringExtra("data"));
    }
}
