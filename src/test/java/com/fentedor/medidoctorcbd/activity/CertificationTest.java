/*
 * Covers the older certification screens under Robolectric against a seeded backend. Each test
 * seeds one uncertified account through signIn and builds the screen with a plain intent. Photos
 * come from PNG files written to the cache. The gallery, the pickers and the camera answer through
 * receiveResult or onActivityResult, because every activity is built on its own. After each action
 * the test reads the stored account through me() to confirm what the server kept.
 * PersonalTests.cleanUp runs after every test.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.login.BegoodAtActivity;
import com.fentedor.medidoctorcbd.ui.login.CertificateAvtivity;
import com.fentedor.medidoctorcbd.ui.login.DepartmentActivity;
import com.fentedor.medidoctorcbd.ui.login.SelectHospatilActivity;
import com.fentedor.medidoctorcbd.ui.main.SpecialtyMainActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.google.gson.JsonObject;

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
 * The older certification screens: the two certificate photos after the necessary info
 * (IndentityImage2Activity), the full certification form (IdentityConfirmActivity) and the
 * qualification page (ProfessionalActivity); each is started as its caller starts it (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * The %d sets doctorType. The %s is put after "isCertified":0, so any extra members must start
     * with a comma. For example, type 1 with ",\"zkExp\":\"3-5年\"" gives
     * ...,"doctorType":1,"isCertified":0,"zkExp":"3-5年"}.
     */
    private static final String NEW_DOCTOR = "{\"mobile\":\"13900000008\",\"password\":\"pass1234\",\"realname\":\"钱医生\","
            + "\"doctorType\":%d,\"isCertified\":0%s}";

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    /**
     * Seeds exactly one account and signs in with its mobile and password. me() reads that same
     * mobile back.
     */
    private static void signIn(int type, String extra) throws Exception {
        TeamBackend.seed("{\"accounts\":[" + String.format(NEW_DOCTOR, type, extra) + "]}");
        OlderSession.signIn("13900000008", "pass1234");
    }

    /**
     * No extras, matching how the callers start these screens.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return PersonalTests.build(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Writes a solid 160x100 PNG into the cache directory under the given name, so a repeated name
     * overwrites the earlier file. Different colours keep the front and back files different.
     */
    private static File picture(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** "从相册选择" in the photo sheet, and the gallery answering with the file. */
    private static void fromAlbum(Activity screen, File file) {
        // The gallery must be started with request code 1005. The test answers with the file's Uri
        // as the result data.
        PersonalTests.dialog().findViewById(R.id.btnAlbum).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1005, album.requestCode);
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Picks the row showing text in the choice sheet shown last. */
    private static void choose(String text) {
        // Items are compared through String.valueOf, so each item's string form must equal the
        // visible text. If no row matches, the AssertionError fails the test.
        ListView list = PersonalTests.dialog().findViewById(R.id.loadmoreListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    private static JsonObject me() throws Exception {
        return TeamBackend.account("13900000008");
    }

    @Test
    public void bothCertificatePhotosAreUploadedAndSubmittedForReview() throws Exception {
        signIn(1, "");
        IndentityImage2Activity screen = open(IndentityImage2Activity.class);
        assertEquals("上传证件照片", text(screen, R.id.activityName));

        // Each photo counts as accepted once its clear button becomes visible.
        screen.findViewById(R.id.frontImage).performClick();
        fromAlbum(screen, picture("front.png", Color.BLUE));
        TestSupport.waitFor(() -> screen.findViewById(R.id.clearFrontButton).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.backImage).performClick();
        fromAlbum(screen, picture("back.png", Color.RED));
        TestSupport.waitFor(() -> screen.findViewById(R.id.clearBackButton).getVisibility() == View.VISIBLE);

        // Confirming must finish the screen and start CertificateAvtivity. The account must then
        // be marked certified and hold both images, each under the upload path.
        screen.findViewById(R.id.confirmButton).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertTrue(Screens.wasStarted(CertificateAvtivity.class));
        JsonObject me = me();
        assertEquals(1, me.get("isCertified").getAsInt());
        assertEquals(2, me.getAsJsonArray("certificateImages").size());
        assertTrue(me.getAsJsonArray("certificateImages").get(0).getAsString().contains("/files/upload/"));
    }

    @Test
    public void aClearedOrOversizedPhotoIsNotSubmitted() throws Exception {
        signIn(1, "");
        IndentityImage2Activity screen = open(IndentityImage2Activity.class);
        screen.findViewById(R.id.frontImage).performClick();
        fromAlbum(screen, picture("front.png", Color.BLUE));
        TestSupport.waitFor(() -> screen.findViewById(R.id.clearFrontButton).getVisibility() == View.VISIBLE);
        // A cleared photo leaves its clear button INVISIBLE, not GONE.
        screen.findViewById(R.id.clearFrontButton).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.clearFrontButton).getVisibility());

        // a camera photo of more than 2 MB is compressed first and so uploaded, then cleared (the
        // camera's answer is delivered directly: starting the camera app needs the system's media provider)
        screen.findViewById(R.id.backImage).performClick();
        // The photo sheet is dismissed and the camera's answer is given straight to
        // onActivityResult with CameraHelper.REQUEST_CAMERA. The photo file is 2200 × 1024 =
        // 2,252,800 bytes, above 2 MB (2,097,152 bytes).
        PersonalTests.dialog().dismiss();
        File photo = new CameraHelper(screen).getPhotoFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[2200 * 1024]);
        }
        screen.onActivityResult(CameraHelper.REQUEST_CAMERA, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> screen.findViewById(R.id.clearBackButton).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.clearBackButton).performClick();

        // neither photo set: the server refuses and the screen stays
        screen.findViewById(R.id.confirmButton).performClick();
        // With both photos cleared, the refusal toast appears, the screen stays and the account
        // has no certificateImages member.
        TestSupport.waitFor(() -> "请上传两张证件照片".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(me().has("certificateImages"));
    }

    @Test
    public void theCertificationFormIsFilledAndSent() throws Exception {
        // The account starts with doctorType 0. Picking 专科医生 below must store 2.
        signIn(0, "");
        IdentityConfirmActivity form = open(IdentityConfirmActivity.class);
        assertEquals("身份认证", text(form, R.id.activityName));
        assertEquals("跳过", text(form, R.id.actionButton));
        Screens.settle();

        ((EditText) form.findViewById(R.id.nameEdit)).setText("钱红");
        form.findViewById(R.id.femaleRadio).performClick();
        // The row is clicked again on every poll until a sheet is showing, so the test does not
        // depend on when the first click takes effect.
        TestSupport.waitFor(() -> {
            form.findViewById(R.id.doctorTypeLayout).performClick();
            return PersonalTests.showing() != null;
        });
        choose("专科医生");
        assertEquals("专科医生", text(form, R.id.doctorTypeText));
        // Picking 专科医生 reveals the department row.
        assertEquals(View.VISIBLE, form.findViewById(R.id.departmentLayout).getVisibility());
        form.findViewById(R.id.titleTypeLayout).performClick();
        choose("主治医师");
        assertEquals("主治医师", text(form, R.id.titleTypeText));

        // the hospital, department and skills come back from the pickers the form starts
        ServerCalls.seed("{\"regions\":[{\"id\":\"P1\",\"name\":\"浙江省\",\"level\":\"province\","
                + "\"parentId\":\"\"},{\"id\":\"C1\",\"name\":\"杭州市\",\"level\":\"city\",\"parentId\":\"P1\"},"
                + "{\"id\":\"A1\",\"name\":\"西湖区\",\"level\":\"district\",\"parentId\":\"C1\"}],"
                + "\"hospitals\":[{\"id\":\"H3\",\"name\":\"西湖区人民医院\",\"districtId\":\"A1\",\"doctorType\":2}],"
                + "\"departments\":[{\"id\":\"K1\",\"name\":\"内科\",\"parentId\":\"\"},{\"id\":\"K11\",\"name\":\"心内科\",\"parentId\":\"K1\"}],"
                + "\"skills\":[{\"id\":\"S1\",\"name\":\"慢性病\",\"parentId\":\"\"},{\"id\":\"S11\",\"name\":\"高血压\",\"parentId\":\"S1\"}]}");
        // The seeded regions form one chain (P1 → C1 → A1) with hospital H3 in A1. The city
        // popup's finish button is pressed on each poll until text_city shows all three levels.
        SelectHospatilActivity hospital = picker(form, R.id.hospatilLayout, SelectHospatilActivity.class);
        TestSupport.waitFor(() -> {
            hospital.findViewById(R.id.layout_city).performClick();
            shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.finsh).performClick();
            return "浙江省 杭州市 西湖区".equals(text(hospital, R.id.text_city));
        });
        // The hospital popup offers only H3, so pressing finish and then save returns it, and
        // answer passes the choice back to the form.
        hospital.findViewById(R.id.layout_hospatil).performClick();
        TestSupport.waitFor(() -> shadowOf(form.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.finsh).performClick();
        hospital.findViewById(R.id.save).performClick();
        answer(form, hospital);
        assertEquals("西湖区人民医院", text(form, R.id.hospatilText));
        DepartmentActivity department = picker(form, R.id.departmentLayout, DepartmentActivity.class);
        ListView rooms = department.findViewById(R.id.listView_sub);
        // listView_sub lists only 心内科 under 内科, so row 0 is K11. Its name is stored as
        // departmentName.
        TestSupport.waitFor(() -> rooms.getAdapter().getCount() == 1);
        rooms.performItemClick(null, 0, 0);
        department.findViewById(R.id.save).performClick();
        answer(form, department);
        assertEquals("心内科", text(form, R.id.departmentText));
        BegoodAtActivity skills = picker(form, R.id.skillLayout, BegoodAtActivity.class);
        ListView skillList = skills.findViewById(R.id.lvSub);
        // As with departments, the one child skill S11 is picked, and its id is stored as "skill".
        TestSupport.waitFor(() -> skillList.getAdapter().getCount() == 1);
        skillList.performItemClick(null, 0, 0);
        skills.findViewById(R.id.save).performClick();
        answer(form, skills);
        assertEquals("高血压", text(form, R.id.skillText));

        GridView photos = form.findViewById(R.id.uploadGridView);
        // Item 0 of the upload grid opens the photo sheet. The adapter holding two items marks the
        // licence photo as added.
        photos.performItemClick(null, 0, 0);
        fromAlbum(form, picture("licence.png", Color.GREEN));
        TestSupport.waitFor(() -> photos.getAdapter().getCount() == 2);

        // Submitting must finish the form with the success toast and start SpecialtyMainActivity.
        // Every field chosen above, together with one certificate image and isCertified 1, must
        // reach the stored account.
        form.findViewById(R.id.confirmButton).performClick();
        TestSupport.waitFor(() -> form.isFinishing() && "提交成功".equals(TestSupport.latestToast()));
        assertTrue(Screens.wasStarted(SpecialtyMainActivity.class));
        JsonObject me = me();
        assertEquals("钱红", me.get("realname").getAsString());
        assertEquals(2, me.get("doctorType").getAsInt());
        assertEquals("女", me.get("gender").getAsString());
        assertEquals("主治医师", me.get("titleType").getAsString());
        assertEquals(1, me.getAsJsonArray("certificateImages").size());
        assertEquals(1, me.get("isCertified").getAsInt());
        assertEquals("H3", me.get("hospitalId").getAsString());
        assertEquals("心内科", me.get("departmentName").getAsString());
        assertEquals("S11", me.get("skill").getAsString());
    }

    /** Starts the picker that the form's row opens, as the form asks for it. */
    private static <T extends Activity> T picker(Activity form, int row, Class<T> picker) {
        form.findViewById(row).performClick();
        return org.robolectric.Robolectric.buildActivity(picker, shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the picker's answer back to the form once the picker closes. */
    private static void answer(Activity form, Activity picker) throws Exception {
        // The picker must finish first. Its result intent is then delivered to the form under an
        // intent naming the picker's class.
        TestSupport.waitFor(picker::isFinishing);
        shadowOf(form).receiveResult(new Intent(form, picker.getClass()), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void theFormsRules() throws Exception {
        signIn(0, "");
        IdentityConfirmActivity form = open(IdentityConfirmActivity.class);
        Screens.settle();
        // the sample pages fold out and back
        form.findViewById(R.id.sampleText).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.sampleGridView).getVisibility());
        assertEquals("收起样张", text(form, R.id.sampleText));
        form.findViewById(R.id.sampleText).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.sampleGridView).getVisibility());
        assertEquals("查看样张", text(form, R.id.sampleText));
        // the department waits for a hospital
        form.findViewById(R.id.departmentLayout).performClick();
        TestSupport.waitFor(() -> "请先选择医院".equals(TestSupport.latestToast()));
        // no name: refused, nothing stored, the form stays
        form.findViewById(R.id.confirmButton).performClick();
        TestSupport.waitFor(() -> "请填写真实姓名".equals(TestSupport.latestToast()));
        assertFalse(form.isFinishing());
        assertEquals(0, me().get("isCertified").getAsInt());
        // "跳过" goes to the GP home
        form.findViewById(R.id.actionButton).performClick();
        assertTrue(form.isFinishing());
        assertTrue(Screens.wasStarted(MainActivity.class));
    }

    @Test
    public void theQualificationIsShownChangedAndSaved() throws Exception {
        // Seeds all four qualification values, so the screen has something to show and the test
        // can check which ones change.
        signIn(1, ",\"zkExp\":\"3-5年\",\"qkExp\":\"1年以下\",\"zyNum\":\"50-100人\",\"mzNum\":\"50人以下\"");
        ProfessionalActivity screen = open(ProfessionalActivity.class);
        TestSupport.waitFor(() -> "3-5年".equals(text(screen, R.id.tv_zk_exp)));
        assertEquals("50-100人", text(screen, R.id.tv_zy_num));

        // Changes two of the four values. After saving, both changes are stored and the untouched
        // zkExp keeps its seeded value.
        screen.findViewById(R.id.layout_qk_exp).performClick();
        choose("1-3年");
        screen.findViewById(R.id.layout_mz_num).performClick();
        choose("100-300人");
        screen.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> screen.isFinishing() && "修改成功".equals(TestSupport.latestToast()));
        JsonObject me = me();
        assertEquals("1-3年", me.get("qkExp").getAsString());
        assertEquals("100-300人", me.get("mzNum").getAsString());
        assertEquals("3-5年", me.get("zkExp").getAsString());
    }

    @Test
    public void anUnchangedQualificationClosesWithoutSendingAndARefusedLoadIsShown() throws Exception {
        signIn(1, ",\"zkExp\":\"3-5年\"");
        ProfessionalActivity screen = open(ProfessionalActivity.class);
        TestSupport.waitFor(() -> "3-5年".equals(text(screen, R.id.tv_zk_exp)));
        // With nothing changed, the screen finishes immediately, without waiting and without the
        // success toast.
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(screen.isFinishing()); // at once: nothing is sent
        assertFalse("修改成功".equals(TestSupport.latestToast()));

        // With the session ended, loading is refused with the server's expired-login message and
        // the field stays empty.
        OlderSession.end(); // no session: the load is refused with the server's words
        ProfessionalActivity again = open(ProfessionalActivity.class);
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(TestSupport.latestToast()));
        assertEquals("", text(again, R.id.tv_zk_exp));
    }
}
