/*
 * Opens the patient details screen by patient id and checks the action button for each sign
 * relation. An unsigned patient gets 签约 and can be invited, a signed one gets 解除签约 and can be
 * released, a patient signed elsewhere gets a disabled button, and an unknown id raises a toast.
 * Each test waits on the button text because the details load asynchronously, then checks the
 * backend's sign status.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.fragment.SignedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older patient details: the patient's data, inviting him, ending the signing. */
@RunWith(RobolectricTestRunner.class)
public class UserPersonalDetailsTest {

    /**
     * Builds the details screen with the patient id under the id extra, the same key the search
     * screen sets when it opens a result.
     */
    static UserPersonalDetailsActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserPersonalDetailsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(UserPersonalDetailsActivity.class, i).setup().get();
    }

    private static String text(UserPersonalDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void invitesAPatient() throws Exception {
        OldPatients.seedAndSignIn();
        UserPersonalDetailsActivity a = open("P4");
        TextView button = a.findViewById(R.id.mySignOut_button);
        // The button changing to 签约 signals that the details have loaded, so the fields are read
        // only after it.
        TestSupport.waitFor(() -> "签约".equals(button.getText().toString()));
        assertEquals("赵六", text(a, R.id.name_text));
        assertEquals("45岁", text(a, R.id.user_age));
        assertEquals("13800000040", text(a, R.id.tv_mobile));
        assertEquals("杭州市西湖区", text(a, R.id.address_text));
        button.performClick();
        TestSupport.waitFor(() -> "已邀约".equals(button.getText().toString()));
        // After a successful invite the button stays disabled and the stored sign status becomes
        // 1.
        assertFalse(button.isEnabled());
        assertEquals("邀约已发送", TestSupport.latestToast());
        assertEquals(1, OldPatients.signStatus("P4"));
    }

    @Test
    public void endsASigning() throws Exception {
        OldPatients.seedAndSignIn();
        // Clears the static reload flag first, so finding it true afterwards proves the release
        // set it.
        SignedFragment.shouldReload = false;
        UserPersonalDetailsActivity a = open("P1");
        TextView button = a.findViewById(R.id.mySignOut_button);
        TestSupport.waitFor(() -> "解除签约".equals(button.getText().toString()));
        button.performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals("已解除签约", TestSupport.latestToast());
        assertTrue(SignedFragment.shouldReload);
        // Status 0 for P1 shows the backend dropped the signing.
        assertEquals(0, OldPatients.signStatus("P1"));
    }

    @Test
    public void patientOfAnotherDoctorOrUnknown() throws Exception {
        OldPatients.seedAndSignIn();
        UserPersonalDetailsActivity a = open("P5");
        TextView button = a.findViewById(R.id.mySignOut_button);
        TestSupport.waitFor(() -> "已与其他医生签约".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        // An id the backend does not hold (P9) opens a second screen that reports 患者不存在 instead of
        // showing details.
        open("P9");
        TestSupport.waitFor(() -> "患者不存在".equals(TestSupport.latestToast()));
    }
}
