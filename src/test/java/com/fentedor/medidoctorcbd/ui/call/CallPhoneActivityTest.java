/*
 * Robolectric tests that drive the call screen against the in-process backend. setUp resets the
 * server's data to one certified doctor, logs in so the app's HTTP client holds the session
 * cookie, and saves the doctor's phone in the prefs the screen reads as its answering number. Each
 * test opens the screen through the router with a patient phone, clicks through it, then checks
 * the views and the last call record the backend stored. tearDown waits for the app's OkHttp
 * dispatcher to drain before dropping cookies, so no late answer lands after logout or in the next
 * test.
 */
package com.fentedor.medidoctorcbd.ui.call;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;

import backend.BackendServer;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calling a patient through the server's call service: the server rings the doctor's answering
 * number and connects the patient; the answering number can be changed first.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPhoneActivityTest {
    /**
     * The seeded doctor's mobile serves as the login, as the saved userPhone, and as the docNumber
     * the server records when the answering number is not changed.
     */
    private static final String DOCTOR = "13900000801";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // "reset":true empties the server's data first, so calls stored by an earlier test cannot
        // satisfy lastCall.
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"" + DOCTOR + "\",\"password\":\"pass1234\",\"realname\":\"王医生\","
                + "\"doctorType\":1,\"isCertified\":2}]}");
        // logged in: the session cookie and the phone the login page stores
        ServerCalls.login(DOCTOR, "pass1234");
        // The screen shows this value as the answering number, which is why the first test expects
        // tvPhone to equal DOCTOR.
        SharedPrefUtils.saveTempData(app, "userPhone", DOCTOR);
    }

    /** Lets the last answers arrive, then logs out: the app's cookies outlive a test. */
    @After
    public void tearDown() throws Exception {
        okhttp3.Dispatcher dispatcher = com.fentedor.maxim.http.OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        // Both counts must reach zero: a request still queued would run after the cookies are
        // removed, and its answer would reach a later test.
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        com.fentedor.medidoctorcbd.common.CookieManagers.getInstance().removeAllCookie();
    }

    /**
     * Routers.open only starts an intent on the application, so the intent is taken from the
     * shadow application and built into a resumed activity. The name is URL-encoded because it is
     * not ASCII; the phone is appended raw, so an empty phone gives "phone=&".
     */
    private CallPhoneActivity open(String phone) throws Exception {
        Routers.open(app, "router://callPhone?phone=" + phone + "&username=" + URLEncoder.encode("张三", "UTF-8")
                + "&abstractId=O8001");
        return Robolectric.buildActivity(CallPhoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the last element of the backend's "calls" list, or null when the list is absent or
     * empty; the refusal test reads null as no call stored.
     */
    private static JsonObject lastCall() {
        JsonObject last = null;
        com.google.gson.JsonArray calls = BackendServer.backend().store().snapshot().getAsJsonArray("calls");
        // A missing "calls" array is replaced by an empty one, so the loop runs zero times instead
        // of throwing.
        for (JsonElement e : calls == null ? new com.google.gson.JsonArray() : calls) {
            last = e.getAsJsonObject();
        }
        return last;
    }

    @Test
    public void theServerCallsThePatientFromTheDoctorsNumber() throws Exception {
        CallPhoneActivity call = open("13800138000");
        assertEquals("张三", ((TextView) call.findViewById(R.id.tvName)).getText().toString());
        assertEquals(DOCTOR, ((TextView) call.findViewById(R.id.tvPhone)).getText().toString());

        // The request goes out asynchronously, so the test waits for the button to be disabled
        // instead of checking at once.
        call.findViewById(R.id.btnCall).performClick();
        Button button = call.findViewById(R.id.btnCall);
        waitFor(() -> !button.isEnabled());
        assertEquals("等待来电", button.getText().toString());
        assertFalse(call.findViewById(R.id.rlCallBefore).isShown());
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        JsonObject stored = lastCall();
        assertEquals(DOCTOR, stored.get("docNumber").getAsString());
        assertEquals("13800138000", stored.get("memberNumber").getAsString());
        assertEquals("O8001", stored.get("abstractId").getAsString());
    }

    @Test
    public void theAnsweringNumberIsChangedBeforeTheCall() throws Exception {
        CallPhoneActivity call = open("13800138000");
        call.findViewById(R.id.tvModifyPhone).performClick();
        // The IntentForResult keeps the request intent so the edit screen's answer can be handed
        // back with receiveResult later.
        ShadowActivity.IntentForResult toModify = shadowOf(call).getNextStartedActivityForResult();
        ModifyAnswerPhoneActivity modify = Robolectric.buildActivity(ModifyAnswerPhoneActivity.class, toModify.intent).setup().get();
        EditText field = modify.findViewById(R.id.edtPhone);
        assertEquals(DOCTOR, field.getText().toString());

        // Seven digits is rejected with a toast and the screen stays open; idling the main looper
        // lets the toast post before latestToast reads it.
        field.setText("1370000");
        modify.findViewById(R.id.finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写正确的手机号", TestSupport.latestToast());
        assertFalse(modify.isFinishing());

        // The surrounding spaces are dropped: both the shown number and the stored docNumber are
        // checked without them.
        field.setText(" 13712345678 ");
        modify.findViewById(R.id.finish).performClick();
        assertTrue(modify.isFinishing());
        // The two activities are built separately, so the edit screen's result intent is passed to
        // the call screen by hand.
        shadowOf(call).receiveResult(toModify.intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals("13712345678", ((TextView) call.findViewById(R.id.tvPhone)).getText().toString());

        call.findViewById(R.id.btnCall).performClick();
        waitFor(() -> !call.findViewById(R.id.btnCall).isEnabled());
        assertEquals("13712345678", lastCall().get("docNumber").getAsString());
    }

    @Test
    public void aCallWithoutThePatientsNumberIsRefused() throws Exception {
        // With an empty patient phone the click only toasts, the button stays enabled and no call
        // is stored.
        CallPhoneActivity call = open("");
        call.findViewById(R.id.btnCall).performClick();
        waitFor(() -> "对方号码为空，无法呼叫".equals(TestSupport.latestToast()));
        assertTrue(call.findViewById(R.id.btnCall).isEnabled());
        assertEquals(null, lastCall());
    }
}
