package com.fentedor.medidoctorcbd.ui.referral;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.DataStore;
import common.wheelview.lib.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The referral form (determineRefferal): the web page part (doctor, time, purpose) talks to the
 * screen over the JS bridge; the native part holds the report, the case images and the remark.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmediatelyReferralTest {
    private Application app;
    private JsonObject draft;
    private String specialistId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReferralTestSupport.seedDefault("");
        draft = ReferralTestSupport.referral(app, null);
        specialistId = ReferralTestSupport.doctorId(ReferralTestSupport.SP_MOBILE);
    }

    /** Opens the form as InitiateReferralActivity does, and waits until the saved draft is loaded. */
    private ImmediatelyReferralActivity open() throws Exception {
        Intent intent = new Intent(app, ImmediatelyReferralActivity.class);
        intent.putExtra("abstractId", draft.get("abstractId").getAsString());
        intent.putExtra("patientId", draft.get("patientId").getAsString());
        intent.putExtra("url", draft.get("url").getAsString());
        intent.putExtra("task2Id", draft.get("task2Id").getAsString());
        ImmediatelyReferralActivity activity = Robolectric.buildActivity(ImmediatelyReferralActivity.class, intent)
                .setup().get();
        ReferralTestSupport.settle();
        return activity;
    }

    private static WebView web(ImmediatelyReferralActivity activity) {
        return activity.findViewById(R.id.mWebView);
    }

    @Test
    public void confirmsAReferralToTheChosenDoctorWithPurposeAndReport() throws Exception {
        ImmediatelyReferralActivity activity = open();
        WebView web = web(activity);
        assertEquals(draft.get("url").getAsString(), web.getUrl());

        // the page asks for the purposes the chosen specialist takes
        ReferralTestSupport.pageCalls(web, "ChooseRferralPurpose",
                "{\"doctorId\":\"" + specialistId + "\",\"htmlfunc\":\"HTML_SETPURPOSE\"}");
        ReferralTestSupport.settle();
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView1);
        wheel.setCurrentItem(2);
        ReferralTestSupport.clickInLatestDialog("确定");
        assertEquals("javascript:RainbowBridge.HTML_SETPURPOSE(null,{\"purpose\":\"手术治疗\"});",
                ReferralTestSupport.lastLoaded(web));

        activity.findViewById(R.id.tvChange).performClick();
        ((EditText) activity.findViewById(R.id.etReport)).setText("胸闷两周，心电图异常");
        ((EditText) activity.findViewById(R.id.etRemark)).setText("请尽快安排");
        activity.findViewById(R.id.btnSubmit).performClick();
        ReferralTestSupport.clickInLatestDialog("确定");
        assertEquals("javascript:RainbowBridge.HTML_TANSFERDATA(null,{});", ReferralTestSupport.lastLoaded(web));

        // the page answers with what was filled in on it
        ReferralTestSupport.pageCalls(web, "ConfirmReferral", "{\"params\":{\"timemin\":\"2024-05-01 09:00\","
                + "\"timemax\":\"2024-05-01 11:00\",\"referralpurpose\":\"手术治疗\",\"targetId\":\"" + specialistId + "\"}}");
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("提交成功", TestSupport.latestToast());
        JsonObject stored = ReferralTestSupport.storedReferral(draft.get("abstractId").getAsString());
        assertEquals("waiting", DataStore.str(stored, "status", null));
        assertEquals(specialistId, DataStore.str(stored, "toId", null));
        assertEquals("手术治疗", DataStore.str(stored, "objective", null));
        assertEquals("2024-05-01 09:00", DataStore.str(stored, "appointment", null));
        assertEquals("2024-05-01 11:00", DataStore.str(stored, "appointmentEnd", null));
        assertEquals("请尽快安排", DataStore.str(stored, "remark", null));
        assertEquals("胸闷两周，心电图异常", stored.getAsJsonObject("report").get("title").getAsString());
        assertEquals("ljzz", DataStore.str(stored, "type", null));
        assertTrue(!stored.get("shortcut").getAsBoolean());
    }
}
