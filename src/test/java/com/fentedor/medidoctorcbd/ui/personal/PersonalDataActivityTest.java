/*
 * Drives the profile screen under Robolectric against the seeded backend. Each test seeds one
 * doctor and logs in, opens the screen by route or by an explicit intent, and waits until the
 * loaded name appears in tvName. It then clicks views and checks both the screen and the account
 * record the server holds. Sub-screens started for a result (describe, avatar, album, crop) are
 * built from the intent their parent started. Their results are fed back by hand with
 * receiveResult, so each test replays that hand-off in the order the app would. The @After hook
 * closes every built screen and clears session and data, so tests share no state.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.CropImageActivity;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import common.wheelview.lib.WheelView;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile ("personalData"): the doctor's fields from the server, gender, title and the texts
 * edited on the describe screen, saved to the server; the avatar photo chosen, cropped and
 * uploaded; leaving with unsaved changes in the certification flow.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    /**
     * Runs after every test, failing ones included, so a screen or session left open cannot leak
     * into the next test's seeded data.
     */
    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    /**
     * Opens the profile through its route and blocks until the asynchronous profile load has
     * filled the name, since every field assertion afterwards reads values the server sent.
     */
    private static PersonalDataActivity open() throws Exception {
        PersonalDataActivity screen = PersonalTests.open(PersonalDataActivity.class, "router://personalData");
        TestSupport.waitFor(() -> "王医生".equals(text(screen, R.id.tvName)));
        return screen;
    }

    /** Opens the describe screen from a row, types the text and hands its result back. */
    private static void describe(PersonalDataActivity screen, int row, String typed) {
        screen.findViewById(row).performClick();
        // Taking the next started intent both finds the describe launch and consumes it, so a
        // second call to this helper picks up the launch from the next row.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        DescribeActivity describe = PersonalTests.build(DescribeActivity.class, started.intent);
        ((EditText) describe.findViewById(R.id.etDescribe)).setText(typed);
        // The counter shows typed length over the 200 limit: the eleven-character introduction
        // used below is expected to read 11/200. Checking it before submitting proves the text
        // reached the field.
        assertEquals(typed.length() + "/200", text(describe, R.id.tvNumbers));
        describe.findViewById(R.id.submit).performClick();
        assertTrue(describe.isFinishing());
        // Results are not passed between activities automatically here, so the describe screen's
        // result code and intent are handed to the profile by hand, which then shows the new text.
        shadowOf(screen).receiveResult(started.intent, shadowOf(describe).getResultCode(), shadowOf(describe).getResultIntent());
    }

    @Test
    public void editsTheProfileAndSavesItToTheServer() throws Exception {
        // An empty extra seeds only the doctor's account, whose title, hospital, description and
        // male gender are what the first assertions read back.
        PersonalTests.doctor("");
        PersonalDataActivity screen = open();
        assertEquals("全科医生", text(screen, R.id.tvIam));
        assertEquals("主治医师", text(screen, R.id.tvTitle));
        assertEquals("城东卫生院", text(screen, R.id.tvHospital));
        assertEquals("社区慢病管理", text(screen, R.id.tvDescribe));
        assertTrue(((RadioButton) screen.findViewById(R.id.rbMale)).isChecked());

        ((RadioButton) screen.findViewById(R.id.rbFemale)).performClick();
        // the title is picked from the server's list for a general practitioner
        screen.findViewById(R.id.rlTitleType).performClick();
        // The title list is fetched from the server, so the wheel dialog appears asynchronously.
        // Waiting for its confirm text avoids reading a dialog that is not yet there.
        TestSupport.waitFor(() -> PersonalTests.dialogShows("确定"));
        Dialog titles = PersonalTests.dialog();
        ((WheelView) titles.findViewById(R.id.wheelView1)).setCurrentItem(3);
        PersonalTests.clickInDialog("确定");
        assertEquals("主任医师", text(screen, R.id.tvTitle));

        // the introduction, opened with its current text, and the award
        describe(screen, R.id.rlDescribe, "擅长高血压、糖尿病管理");
        assertEquals("擅长高血压、糖尿病管理", text(screen, R.id.tvDescribe));
        describe(screen, R.id.rlAward, "市优秀家庭医生");
        assertEquals("市优秀家庭医生", text(screen, R.id.tvAward));

        // The finish button sends every edited field in one save. The screen closes only after the
        // server answers, hence the wait on isFinishing rather than an immediate check.
        screen.findViewById(R.id.finish).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("保存成功", TestSupport.latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The saved values are read from the server's record, not from the screen, proving that
        // gender, title, introduction and award all went into the save request.
        JsonObject me = TeamBackend.account("13900000001");
        assertEquals("女", me.get("gender").getAsString());
        assertEquals("主任医师", me.get("titleType").getAsString());
        assertEquals("擅长高血压、糖尿病管理", me.get("description").getAsString());
        assertEquals("市优秀家庭医生", me.get("award").getAsString());
    }

    @Test
    public void theDescribeScreenOpensWithTheFieldItEdits() throws Exception {
        PersonalTests.doctor("");
        PersonalDataActivity screen = open();
        screen.findViewById(R.id.rlDescribe).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        DescribeActivity describe = PersonalTests.build(DescribeActivity.class, started.intent);
        // The null check turns a layout without a title bar into a plain assertion mismatch
        // instead of a cast exception.
        assertEquals("个人简介", describe.findViewById(R.id.titleBar) == null ? null
                : ((com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView) describe.findViewById(R.id.titleBar)).getNavTitle());
        assertEquals("社区慢病管理", ((EditText) describe.findViewById(R.id.etDescribe)).getText().toString());
        // The counter counts the prefilled text: the six-character seeded description gives 6/200.
        assertEquals("6/200", text(describe, R.id.tvNumbers));

        // A row with no seeded value opens the same describe screen, titled for published
        // articles, with an empty field showing only its hint and a 0/200 count.
        screen.findViewById(R.id.rlArticlePublished).performClick();
        DescribeActivity articles = PersonalTests.build(DescribeActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent);
        assertEquals("文献发表", ((com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView)
                articles.findViewById(R.id.titleBar)).getNavTitle());
        assertEquals("请填写您发表的文献", ((EditText) articles.findViewById(R.id.etDescribe)).getHint().toString());
        assertEquals("0/200", text(articles, R.id.tvNumbers));
    }

    @Test
    public void leavingTheCertificationFlowWithChangesAsksToSave() throws Exception {
        PersonalTests.doctor("");
        // The isCertified extra puts the screen into the certification flow, which changes its
        // title and makes the back key check for unsaved edits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class).putExtra("isCertified", true);
        PersonalDataActivity screen = PersonalTests.build(PersonalDataActivity.class, intent);
        TestSupport.waitFor(() -> "王医生".equals(text(screen, R.id.tvName)));
        assertEquals("完善个人资料", ((com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView)
                screen.findViewById(R.id.titleBar)).getNavTitle());

        ((RadioButton) screen.findViewById(R.id.rbFemale)).performClick();
        // Back is delivered straight to onKeyDown. Switching the gender radio button alone is
        // enough for the screen to treat the form as changed and ask.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(PersonalTests.dialogShows("资料已修改，是否保存？"));
        PersonalTests.clickInDialog("不保存");
        assertTrue(screen.isFinishing());
        // Declining closes the screen without saving, so the server still holds the seeded male
        // gender.
        assertEquals("男", TeamBackend.account("13900000001").get("gender").getAsString());

        // A fresh screen is built from the same intent to test the other answer. The first one
        // stays registered for cleanup.
        PersonalDataActivity again = PersonalTests.build(PersonalDataActivity.class, intent);
        TestSupport.waitFor(() -> "王医生".equals(text(again, R.id.tvName)));
        ((RadioButton) again.findViewById(R.id.rbFemale)).performClick();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PersonalTests.clickInDialog("保存");
        // Choosing to save sends the edit before closing, so the test waits for finishing and then
        // reads the female gender from the server.
        TestSupport.waitFor(again::isFinishing);
        assertEquals("女", TeamBackend.account("13900000001").get("gender").getAsString());
    }

    @Test
    public void leavingWithoutChangesClosesAtOnce() throws Exception {
        PersonalTests.doctor("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class).putExtra("isCertified", true);
        PersonalDataActivity screen = PersonalTests.build(PersonalDataActivity.class, intent);
        TestSupport.waitFor(() -> "王医生".equals(text(screen, R.id.tvName)));
        // With nothing changed, back closes the screen at once with no dialog and still reports
        // RESULT_OK to the caller.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusedSaveKeepsTheScreenOpen() throws Exception {
        PersonalTests.doctor("");
        PersonalDataActivity screen = open();
        // the session ends before saving: the server answers code 2 and the app asks to log in again
        BackendServer.backend().sessions().expireAll();
        screen.findViewById(R.id.finish).performClick();
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(TestSupport.latestToast()));
        // The failed save leaves the screen open. The default of true passed to the read makes a
        // missing key fail the assertion, so the login flag must really have been written as
        // false.
        assertFalse(screen.isFinishing());
        assertEquals(false, SharedPrefUtils.readTempData(screen, "is_Login", true));
    }

    @Test
    public void anAvatarChosenFromTheAlbumIsCroppedAndUploaded() throws Exception {
        PersonalTests.doctor("");
        PersonalDataActivity data = open();
        data.findViewById(R.id.rlPortrait).performClick();
        ShadowActivity.IntentForResult toAvatar = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(1, toAvatar.requestCode);
        PersonalAvatarActivity avatar = PersonalTests.build(PersonalAvatarActivity.class, toAvatar.intent);

        // "更多" offers the camera and the album
        avatar.findViewById(R.id.finish).performClick();
        // The album choice must start a pick intent on the external images URI. The test answers
        // it with a file URI of its own below.
        PersonalTests.clickInDialog("从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());
        // A real 120 by 90 PNG is written to the cache directory so the crop screen has actual
        // pixels to decode and hand back.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(avatar).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the picked picture goes to the crop screen; its "确定" hands back the cropped file
        ShadowActivity.IntentForResult toCrop = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(6709, toCrop.requestCode);
        CropImageActivity crop = PersonalTests.build(CropImageActivity.class, toCrop.intent);
        // Confirming without moving the crop frame is enough for the crop screen to finish with a
        // result carrying the cropped file.
        crop.findViewById(R.id.cropImageConfirm).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(avatar).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Idling the main looper runs any work the result handler posted, before the stored URL is
        // polled for.
        shadowOf(Looper.getMainLooper()).idle();

        // The upload completes asynchronously, so the test polls until a non-blank avatar URL has
        // been stored under MemberUrl.
        TestSupport.waitFor(() -> !"".equals(SharedPrefUtils.readTempData(avatar, "MemberUrl", "")));
        String url = (String) SharedPrefUtils.readTempData(avatar, "MemberUrl", "");
        // The URL must lie under the server's upload path and equal the account's portrait field,
        // showing the file was uploaded and also saved to the profile.
        assertTrue(url, url.startsWith(BackendServer.getBaseUrl() + "/files/upload/"));
        assertEquals(url, TeamBackend.account("13900000001").get("portrait").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(avatar).getResultCode());

        // back on the profile the result reloads the avatar and is passed on to the centre
        shadowOf(data).receiveResult(toAvatar.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(data).getResultCode());
    }
}
