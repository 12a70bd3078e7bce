/*
 * Robolectric tests of the screen that starts a referral. The screen is opened through the router.
 * A patient is picked by building the address book from the screen's for-result intent and handing
 * the book's result back by hand. Pressing btnInitiate must create a draft on the server and open
 * ImmediatelyReferralActivity with the draft's ids and url. Other tests check the client-side
 * checks on name and phone, a phone number the server refuses, and the offer of recommended
 * specialists when the GP's team is empty.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting a referral: the patient is picked from the doctor's patients in the address book, the
 * form is sent to the server, which opens a draft referral, and the referral form screen opens
 * with its ids.
 */
@RunWith(RobolectricTestRunner.class)
public class InitiateReferralTest {
    private Application app;

    @After
    public void tearDown() {
        // Undoes the login from setUp so tests do not share it.
        ReferralTestSupport.forgetLogin();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReferralTestSupport.seedDefault("");
        ReferralTestSupport.login(app, ReferralTestSupport.GP_MOBILE);
    }

    private InitiateReferralActivity open() {
        Routers.open(app, "router://initiateRefrerral");
        // Reads the started intent straight from the shadow application and builds the screen from
        // it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(InitiateReferralActivity.class, intent).setup().get();
    }

    @Test
    public void startsAReferralForAPatientPickedFromTheDoctorsPatients() throws Exception {
        InitiateReferralActivity activity = open();
        activity.findViewById(R.id.tvContact).performClick();
        // tvContact must start AddressBookActivity for a result. That intent is reused both to
        // build the book and to deliver its result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressBookActivity.class.getName(), pick.intent.getComponent().getClassName());

        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, pick.intent).setup().get();
        // findViewById returns the first xRecyclerView inside the pager, which here is the
        // patients list on the first tab.
        final RecyclerView list = book.findViewById(R.id.viewpager).findViewById(R.id.xRecyclerView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 in both directions. Measure and
        // layout must run before row view holders exist.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // sorted by pinyin: 王大明 (W) before 赵小兰 (Z)
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        // The two activities are built separately, so the book's result intent is passed back to
        // the initiating screen by hand.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        assertEquals("王大明", ((EditText) activity.findViewById(R.id.edtUserName)).getText().toString());
        // The picked patient's name and phone fill the form's two fields.
        assertEquals("13800000011", ((EditText) activity.findViewById(R.id.edtUserPhone)).getText().toString());

        // Cleared so that nextScreen returns the intent started by btnInitiate and not an earlier
        // one.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btnInitiate).performClick();
        Intent next = ReferralTestSupport.nextScreen();
        assertEquals(ImmediatelyReferralActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The new screen's abstractId must name a stored draft referral from the logged-in GP. Its
        // patientId and task2Id extras must match the stored ones, and its url must carry the
        // abstractId.
        String abstractId = next.getStringExtra("abstractId");
        JsonObject stored = ReferralTestSupport.storedReferral(abstractId);
        assertNotNull(stored);
        assertEquals("draft", DataStore.str(stored, "status", null));
        assertEquals(ReferralTestSupport.doctorId(ReferralTestSupport.GP_MOBILE), DataStore.str(stored, "fromId", null));
        assertEquals(DataStore.str(stored, "patientId", null), next.getStringExtra("patientId"));
        assertEquals(DataStore.str(stored, "task2Id", null), next.getStringExtra("task2Id"));
        assertTrue(next.getStringExtra("url").contains("abstractId=" + abstractId));
    }

    @Test
    public void theFormRefusesAnEmptyNameOrPhone() throws Exception {
        InitiateReferralActivity activity = open();
        activity.findViewById(R.id.btnInitiate).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入患者姓名", TestSupport.latestToast());
        ((EditText) activity.findViewById(R.id.edtUserName)).setText("  ");
        activity.findViewById(R.id.btnInitiate).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入患者姓名", TestSupport.latestToast());
        ((EditText) activity.findViewById(R.id.edtUserName)).setText("周红");
        activity.findViewById(R.id.btnInitiate).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入联系电话", TestSupport.latestToast());
        // Lets any pending server call finish before checking that no referral was stored.
        ReferralTestSupport.settle();
        assertEquals(0, ReferralTestSupport.storedReferrals().size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aPhoneNumberTheServerRefusesKeepsTheForm() throws Exception {
        InitiateReferralActivity activity = open();
        ((EditText) activity.findViewById(R.id.edtUserName)).setText("周红");
        ((EditText) activity.findViewById(R.id.edtUserPhone)).setText("12345");
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btnInitiate).performClick();
        ReferralTestSupport.settle();
        assertEquals("手机号格式不正确", TestSupport.latestToast());
        assertTrue(!activity.isFinishing());
        assertEquals(0, ReferralTestSupport.storedReferrals().size());
        assertEquals(null, ReferralTestSupport.nextStarted());
    }

    @Test
    public void withoutCooperatingDoctorsTheRecommendedSpecialistsAreOffered() throws Exception {
        // Replaces the seed with the GP account alone and an empty team. With no cooperating
        // doctors, the screen asks whether to look at recommended specialists, and 是 opens
        // RecommendSpDoctorActivity on the recommend/sp page.
        ServerCalls.seed("{\"accounts\":[{\"mobile\":\"" + ReferralTestSupport.GP_MOBILE + "\",\"team\":[]}]}");
        open();
        ReferralTestSupport.settle();
        ReferralTestSupport.clickInLatestDialog("是");
        Intent next = ReferralTestSupport.nextScreen();
        assertEquals(RecommendSpDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BackendServer.getBaseUrl() + "/referral/recommend/sp", next.getStringExtra("url"));
    }
}
