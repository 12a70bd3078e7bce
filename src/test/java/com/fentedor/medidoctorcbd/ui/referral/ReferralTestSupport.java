package com.fentedor.medidoctorcbd.ui.referral;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

import backend.BackendServer;
import backend.DataStore;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the referral tests: seeds the backend stand-in, logs a doctor in through the
 * app's own HTTP client (so the SESSION cookie is in the app's cookie store and the doctor's id in
 * the preferences, as the login screen leaves them) and reads the stand-in's stored referrals.
 */
final class ReferralTestSupport {

    static final String GP_MOBILE = "13900000001";
    static final String SP_MOBILE = "13900000002";
    static final String PASSWORD = "doctor123";

    private ReferralTestSupport() {
    }

    /**
     * Two certified doctors (a GP and a specialist in the same team), the GP's patients, the
     * hospitals, departments, titles, regions and skills the filters list, and the referral
     * templates. extraAccounts (JSON objects, may be empty) are added to the accounts.
     */
    static JsonObject seedDefault(String extraAccounts) throws IOException {
        String extra = extraAccounts == null || extraAccounts.isEmpty() ? "" : "," + extraAccounts;
        return ServerCalls.seed("{\"reset\":true,"
                + "\"settings\":{\"referralObjectives\":[\"门诊复查\",\"住院治疗\"],"
                + "\"referralReportTemplates\":[\"主诉：\\n现病史：\",\"诊断：\\n处理意见：\"]},"
                + "\"accounts\":["
                + "{\"mobile\":\"" + GP_MOBILE + "\",\"password\":\"" + PASSWORD + "\",\"realname\":\"王医生\","
                + "\"doctorType\":1,\"isCertified\":2,\"team\":[\"" + SP_MOBILE + "\"]},"
                + "{\"mobile\":\"" + SP_MOBILE + "\",\"password\":\"" + PASSWORD + "\",\"realname\":\"李医生\","
                + "\"doctorType\":2,\"isCertified\":2,\"hospitalId\":\"H1\",\"hospitalName\":\"市第一医院\","
                + "\"departmentId\":\"K11\",\"departmentName\":\"心内科\",\"titleType\":\"主任医师\","
                + "\"objectives\":[\"专科会诊\",\"住院治疗\",\"手术治疗\"]}" + extra + "],"
                + "\"patients\":[{\"realname\":\"赵小兰\",\"mobile\":\"13800000012\","
                + "\"doctors\":[{\"doctor\":\"" + GP_MOBILE + "\",\"signStatus\":2}]},"
                + "{\"realname\":\"王大明\",\"mobile\":\"13800000011\","
                + "\"doctors\":[{\"doctor\":\"" + GP_MOBILE + "\",\"signStatus\":0}]},"
                + "{\"realname\":\"孙立\",\"mobile\":\"13800000013\","
                + "\"doctors\":[{\"doctor\":\"" + SP_MOBILE + "\",\"signStatus\":2}]}],"
                + "\"regions\":[{\"id\":\"75\",\"name\":\"本市\",\"level\":\"city\",\"parentId\":\"\"},"
                + "{\"id\":\"D1\",\"name\":\"东城区\",\"level\":\"district\",\"parentId\":\"75\"},"
                + "{\"id\":\"D2\",\"name\":\"西城区\",\"level\":\"district\",\"parentId\":\"75\"},"
                + "{\"id\":\"T11\",\"name\":\"和平街道\",\"level\":\"town\",\"parentId\":\"D1\"},"
                + "{\"id\":\"T12\",\"name\":\"安定街道\",\"level\":\"town\",\"parentId\":\"D1\"},"
                + "{\"id\":\"T21\",\"name\":\"月坛街道\",\"level\":\"town\",\"parentId\":\"D2\"}],"
                + "\"skills\":[{\"id\":\"S1\",\"name\":\"慢病管理\",\"parentId\":\"\"},"
                + "{\"id\":\"S11\",\"name\":\"高血压\",\"parentId\":\"S1\"},"
                + "{\"id\":\"S12\",\"name\":\"糖尿病\",\"parentId\":\"S1\"},"
                + "{\"id\":\"S2\",\"name\":\"儿童保健\",\"parentId\":\"\"}],"
                + "\"hospitals\":[{\"id\":\"H1\",\"name\":\"市第一医院\",\"districtId\":\"D1\",\"doctorType\":2},"
                + "{\"id\":\"H2\",\"name\":\"东城社区卫生服务中心\",\"districtId\":\"D1\",\"townId\":\"T11\",\"doctorType\":1},"
                + "{\"id\":\"H3\",\"name\":\"市中医院\",\"districtId\":\"D2\"}],"
                + "\"departments\":[{\"id\":\"K1\",\"name\":\"内科\",\"parentId\":\"\"},"
                + "{\"id\":\"K11\",\"name\":\"心内科\",\"parentId\":\"K1\"},"
                + "{\"id\":\"K12\",\"name\":\"消化内科\",\"parentId\":\"K1\"},"
                + "{\"id\":\"K2\",\"name\":\"外科\",\"parentId\":\"\"},"
                + "{\"id\":\"K21\",\"name\":\"骨科\",\"parentId\":\"K2\",\"hospitalId\":\"H3\"}],"
                + "\"titleTypes\":[{\"id\":\"1\",\"name\":\"主任医师\"},{\"id\":\"2\",\"name\":\"副主任医师\"}],"
                + "\"templates\":[{\"id\":\"7\",\"model\":[\"患者病情不在本科室诊治范围\",\"近期门诊已满，请转诊其他医生\"]}]}");
    }

    /**
     * Logs in as the app's login does (the app's HTTP client keeps the SESSION cookie) and stores
     * the doctor's ID and MemberId in the preferences. Returns the doctor's id.
     */
    static String login(Context context, String mobile) throws Exception {
        JsonObject doctor = ServerCalls.login(mobile, PASSWORD);
        SharedPrefUtils.saveTempData(context, "ID", doctor.get("id").getAsString());
        SharedPrefUtils.saveTempData(context, "MemberId", doctor.get("memberId").getAsString());
        return doctor.get("id").getAsString();
    }

    /**
     * A form POST through the app's HTTP client and cookie store, for steps another doctor takes
     * before the screen under test opens. Throws when the stand-in refuses.
     */
    static JsonObject appCall(String url, String[][] params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] p : params) {
            form.add(p[0], p[1]);
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = OkHttpManager.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseCode code = ResponseCode.parse(response.body().string());
            if (code.getCode() != ResponseCode.CODE_SUCCESS) {
                throw new IllegalStateException(url + " refused: " + code);
            }
            return code.getResponseJson();
        }
    }

    /**
     * As the GP: starts a referral for a patient and, when toMobile is given, sends it to that
     * doctor. Returns {abstractId, patientId, url, task2Id}.
     */
    static JsonObject referral(Context context, String toMobile) throws Exception {
        login(context, GP_MOBILE);
        JsonObject started = appCall(Urls.INITIAE_REFRERRAL, new String[][]{{"name", "王大明"},
                {"phone", "13800000011"}, {"payStatus", "0"}, {"type", "ZZFW"}});
        if (toMobile != null) {
            appCall(Urls.CONFIRM_REFRERRAL, new String[][]{{"abstract_id", started.get("abstractId").getAsString()},
                    {"task2_id", started.get("task2Id").getAsString()}, {"to_id", doctorId(toMobile)},
                    {"objective", "专科会诊"}, {"appointment", "2024-05-01 09:00"}, {"type", "ljzz"}});
        }
        return started;
    }

    /**
     * Waits for the next screen the app starts (permission requests, which name no screen, are
     * skipped) and returns its intent.
     */
    static Intent nextScreen() throws Exception {
        final Intent[] next = {null};
        TestSupport.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** The next intent the app started (screen or permission request), or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper until no request of the app's HTTP client is in flight and none is
     * started by the work that follows an answer.
     */
    static void settle() throws Exception {
        final okhttp3.Dispatcher d = OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        do {
            ShadowLooper.idleMainLooper();
            TestSupport.waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        } while (d.runningCallsCount() > 0 || d.queuedCallsCount() > 0);
    }

    /**
     * Ends the test's session on the app's side: the cookie store and the login preferences are
     * static state that outlives the test.
     */
    static void forgetLogin() {
        OkHttpManager.getInstance().removeAllCookie();
    }

    /** Clicks the view showing this text in the dialog shown last. */
    static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        View v = withText(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("the dialog shows no \"" + text + "\"");
        }
        v.performClick();
    }

    /** The first view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Delivers a bridge call the web page makes: prompt("jsbridge://JsInvokeJavaScope:1/method?json"). */
    static void pageCalls(WebView webView, String method, String json) {
        webView.getWebChromeClient().onJsPrompt(webView, webView.getUrl(),
                "jsbridge://JsInvokeJavaScope:1/" + method + "?" + json, "", null);
    }

    /** The last URL (or "javascript:" call to the page) the web view loaded. */
    static String lastLoaded(WebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    /** The stored id of the doctor with this mobile. */
    static String doctorId(String mobile) {
        return DataStore.str(BackendServer.backend().accounts().byMobile(mobile), "id", null);
    }

    /** The stand-in's stored referral with this id, or null. */
    static JsonObject storedReferral(String id) {
        JsonArray list = BackendServer.backend().store().snapshot().getAsJsonArray("referrals");
        if (list != null) {
            for (JsonElement e : list) {
                if (id.equals(DataStore.str(e.getAsJsonObject(), "id", null))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** All stored referrals. */
    static JsonArray storedReferrals() {
        JsonArray list = BackendServer.backend().store().snapshot().getAsJsonArray("referrals");
        return list == null ? new JsonArray() : list;
    }
}
