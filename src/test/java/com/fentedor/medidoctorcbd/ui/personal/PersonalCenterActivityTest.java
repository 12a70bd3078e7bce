package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.setting.SettingActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.ui.webview.WebViewJsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal centre ("personalCenter"): the doctor from the server, the rows the doctor type
 * calls for, the work/rest switch, the QR card and the rows that open other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    /**
     * The drawable resource the status icon was created from, compared with ic_rest and ic_work.
     */
    private static int icon(PersonalCenterActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheDoctorAndSwitchesBetweenWorkAndRest() throws Exception {
        PersonalTests.doctor("");
        PersonalCenterActivity screen = PersonalTests.open(PersonalCenterActivity.class, "router://personalCenter");
        TestSupport.waitFor(() -> "王医生".equals(text(screen, R.id.tvName)));

        assertEquals("主治医师", text(screen, R.id.tvTitle));
        assertEquals("全科", text(screen, R.id.tvDepartment));
        assertEquals("城东卫生院", text(screen, R.id.tvHospitalName));
        // The sign count of 12 comes from the seeded doctor.
        assertEquals("12", text(screen, R.id.tvSignNum));
        // a general practitioner gets the sign count and the business card rows
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlSignNum).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlBusiness).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rleEarnings).getVisibility());
        // certified, so the work/rest switch shows; he is resting
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivStatus).getVisibility());
        // The seed starts with "inService" off, shown as the rest icon.
        assertEquals(R.drawable.ic_rest, icon(screen));

        screen.findViewById(R.id.ivStatus).performClick();
        // Each tap flips the icon and the account's "inService" flag together; two taps bring both
        // back to the start.
        TestSupport.waitFor(() -> icon(screen) == R.drawable.ic_work);
        assertTrue(TeamBackend.account("13900000001").get("inService").getAsBoolean());
        screen.findViewById(R.id.ivStatus).performClick();
        TestSupport.waitFor(() -> icon(screen) == R.drawable.ic_rest);
        assertEquals(false, TeamBackend.account("13900000001").get("inService").getAsBoolean());
    }

    @Test
    public void theBusinessCardShowsTheDoctorsQrCode() throws Exception {
        PersonalTests.doctor("");
        PersonalCenterActivity screen = PersonalTests.open(PersonalCenterActivity.class, "router://personalCenter");
        TestSupport.waitFor(() -> "王医生".equals(text(screen, R.id.tvName)));

        screen.findViewById(R.id.rlBusiness).performClick();
        // The card's text and QR code fill in after the dialog opens, so the test waits on its
        // content.
        Dialog card = PersonalTests.dialog();
        View content = card.getWindow().getDecorView();
        TestSupport.waitFor(() -> PersonalTests.withText(content, "王医生") != null);
        assertNotNull(PersonalTests.withText(content, "城东卫生院"));
        ImageView code = content.findViewById(R.id.image_encode);
        // The QR code is drawn as a bitmap drawable that holds an actual bitmap.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    @Test
    public void theRowsOpenTheirScreens() throws Exception {
        PersonalTests.doctor("");
        PersonalCenterActivity screen = PersonalTests.open(PersonalCenterActivity.class, "router://personalCenter");
        TestSupport.waitFor(() -> "王医生".equals(text(screen, R.id.tvName)));

        screen.findViewById(R.id.rlSetting).performClick();
        // Settings is started through the application context, so the application's shadow records
        // it, while the wallet row below is recorded on the activity's own shadow.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rleEarnings).performClick();
        assertEquals(EarningsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rlHomePage).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorDetailsActivity.class.getName(), home.getComponent().getClassName());
        // The home page opens the doctor details screen for the logged-in doctor's own id.
        assertEquals(PersonalTests.myId(), home.getStringExtra("doctorId"));

        screen.findViewById(R.id.rlInsurance).performClick();
        Intent insurance = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewJsActivity.class.getName(), insurance.getComponent().getClassName());
        assertEquals("我的保险", insurance.getStringExtra("title"));
        // Insurance opens the in-app web view with the title 我的保险 and the insurance URL.
        assertEquals(Urls.MY_INSURANCE, insurance.getStringExtra("url"));
        screen.findViewById(R.id.rlService).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        // The service row only fills in the dialler with the configured number; it does not place
        // a call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + screen.getString(R.string.call_number), call.getDataString());

        // the name opens the profile for a result; a new avatar comes back through "MemberUrl"
        screen.findViewById(R.id.tvName).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult profile = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PersonalDataActivity.class.getName(), profile.intent.getComponent().getClassName());
        // The profile is started for a result with request code 1.
        assertEquals(1, profile.requestCode);
    }

    @Test
    public void aSpecialistHasNoSignCountAndAClinicAccountAReducedPage() throws Exception {
        // Reseeds the standard doctor with "doctorType" 1 replaced by 2, which relies on DOCTOR
        // containing exactly "\"doctorType\":1".
        PersonalTests.seedAndLogin("{\"accounts\":[" + PersonalTests.DOCTOR.replace("\"doctorType\":1", "\"doctorType\":2") + "]}");
        PersonalCenterActivity screen = PersonalTests.open(PersonalCenterActivity.class, "router://personalCenter");
        TestSupport.waitFor(() -> "王医生".equals(text(screen, R.id.tvName)));
        assertEquals(View.GONE, screen.findViewById(R.id.rlSignNum).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rlBusiness).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvSignNum).getVisibility());
        // A type 2 doctor loses the sign count and business card but keeps My Orders.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlMyOrder).getVisibility());
        // Clears the first account so the clinic seed starts from nothing.
        PersonalTests.cleanUp();

        // a clinic account (type and role 99): only its name, hospital and personal page
        PersonalTests.seedAndLogin("{\"accounts\":[" + PersonalTests.DOCTOR.replace("\"doctorType\":1", "\"doctorType\":99")
                .replace("\"realname\":\"王医生\"", "\"realname\":\"城东诊所\",\"personalPageRouter\":\"router://setting\"") + "]}");
        PersonalCenterActivity clinic = PersonalTests.open(PersonalCenterActivity.class, "router://personalCenter");
        TestSupport.waitFor(() -> "城东诊所".equals(text(clinic, R.id.tvName)));
        assertEquals("城东卫生院", text(clinic, R.id.tvHospitalName));
        // Every row and label outside name and hospital is GONE for the clinic.
        for (int id : new int[]{R.id.rlHomePage, R.id.rlMyOrder, R.id.rleEarnings, R.id.rlInsurance, R.id.rlBusiness,
                R.id.tvTitle, R.id.tvDepartment}) {
            assertEquals(View.GONE, clinic.findViewById(id).getVisibility());
        }
        // The doctor type, 99, is saved into the temporary shared preferences under "DoctorType".
        assertEquals(99, SharedPrefUtils.readTempData(clinic, "DoctorType", 0));
        clinic.findViewById(R.id.tvName).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
