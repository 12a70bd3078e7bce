/*
 * Tests for how ParseCallBack handles the server's result codes. Probe is a no-op subclass, so
 * parseNetworkResponse can be called directly with a parsed ResponseCode and a hand-built OkHttp
 * response. One test instead makes a real request without a session and waits for its failure
 * callback. The tests check the returned bean, the common token header, the login flag and started
 * screen, and the latest toast.
 */
package com.fentedor.medidoctorcbd.common;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.Base64Util;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.parse.ParseStartImageBean;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's result codes: 2000 is parsed, 2 ends the session, 3000/3001/3003/3006/3007/4002
 * are silent and any other code is shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseCallBackTest {

    /**
     * Empty callbacks keep every test's result inside parseNetworkResponse, apart from the one
     * test that overrides onFailure to capture the code.
     */
    private static class Probe<T> extends ParseCallBack<T> {
        @Override
        public void onSuccess(T t, ResponseCode responseCode, int id) {
        }

        @Override
        public void onFailure(ResponseCode responseCode, int id) {
        }
    }

    /**
     * Builds a minimal 200 response for a local request; the token header is added only when a
     * token is given.
     */
    private static Response response(String token) {
        Response.Builder builder = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK");
        if (token != null) {
            builder.header("token", token);
        }
        return builder.build();
    }

    @Test
    public void code2000IsParsedAndTheTokenHeaderIsPassedOn() throws Exception {
        // The anonymous subclass created with the empty braces keeps ParseStartImageBean as its
        // superclass's type argument at run time. The image's uri and route are read back from the
        // data object.
        ResponseCode code = ResponseCode.parse("{\"code\":2000,\"msg\":\"ok\",\"data\":{\"image\":{\"uri\":\"http://img/1.png\",\"route\":\"router://login\"}}}");
        ParseStartImageBean bean = new Probe<ParseStartImageBean>() {
        }.parseNetworkResponse(code, response(Base64Util.encode("abc")));
        assertEquals("http://img/1.png", bean.getImage().getUri());
        assertEquals("router://login", bean.getImage().getRoute());
        // the decoded token is reversed before it is sent back
        assertEquals(Base64Util.encode("cba"), OkHttpManager.getInstance().getCommonHeaders().get("X-Fentedor-Token"));
    }

    @Test
    public void code2EndsTheSessionAndOpensTheLoginPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no session: cookies a logged-in test may have left are dropped
        OkHttpManager.getInstance().removeAllCookie();
        SharedPrefUtils.saveTempData(app, "is_Login", true);
        final Object[] failed = {null};
        // the doctor's data needs a session, which this client does not have
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_DATA, new RequestParams(), new Probe<String>() {
            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                failed[0] = responseCode;
            }
        }, "test", 1);
        // The request is asynchronous; waitFor polls until onFailure has stored the code.
        TestSupport.waitFor(() -> failed[0] != null);
        assertEquals(2, ((ResponseCode) failed[0]).getCode());
        // The flag is read with a default of true, so false proves that code 2 wrote false rather
        // than leaving the flag unset.
        assertEquals(false, SharedPrefUtils.readTempData(app, "is_Login", true));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginWebviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void silentCodesShowNothingAndOtherCodesAreShown() throws Exception {
        // Each of the six silent codes parses to null. After the looper runs, no toast has been
        // shown.
        for (int silent : new int[]{3000, 3001, 3003, 3006, 3007, 4002}) {
            ResponseCode code = ResponseCode.parse("{\"code\":" + silent + ",\"msg\":\"m" + silent + "\",\"data\":{}}");
            assertNull(new Probe<String>().parseNetworkResponse(code, response(null)));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestSupport.latestToast());

        // 4010 is not in the silent list, so its msg is shown as a toast. The toast is posted,
        // which is why the main looper is idled before the check.
        ResponseCode code = ResponseCode.parse("{\"code\":4010,\"msg\":\"密码错误\",\"data\":{}}");
        assertNull(new Probe<String>().parseNetworkResponse(code, response(null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码错误", TestSupport.latestToast());
    }
}
