/*
 * Base HTTP callback that turns the server's business code into a result. Code 2000 with a
 * non-empty body is parsed into T, or returned raw when T is String. Code 2 logs the user out and
 * opens the login page, and a fixed set of codes is ignored. Any other code is shown as a toast
 * through the delivery executor. A successful response also refreshes the X-Fentedor-Token common
 * header from its token header.
 */
package com.fentedor.medidoctorcbd.common;

import android.text.TextUtils;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.callback.RequestCallBack;
import com.fentedor.maxim.http.params.ParamsHeaders;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.Base64Util;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import okhttp3.Response;

public abstract class ParseCallBack<T> extends RequestCallBack<T> {

    @Override
    public void onError(final ResponseCode responseCode, Exception e, int id) {
        if(e != null) {
            MaxLog.d("TAG", "okhttp error:" + e.getMessage());
        }
    }

    @Override
    public T parseNetworkResponse(final ResponseCode responseCode, Response response) throws Exception {
        // Stays null except for code 2000 with a body and a non-null type, so callers must handle
        // null results.
        T t = null;
        if (responseCode != null) {
            switch (responseCode.getCode()) {
                case 2000:
                    if (!TextUtils.isEmpty(responseCode.getResponse())) {
                        getTokenInHeader(response);
                        // A String type returns the raw response unparsed; any other type is
                        // parsed from the JSON in getResponseStr.
                        if (type == String.class) {
                            t = (T) responseCode.getResponse();
                        } else {
                            if (type != null) {
                                t = (T) JsonUtil.parseObject(responseCode.getResponseStr(), type);
                            }
                        }
                    }
                    break;
                //session过期处理
                case 2:
                    // Unlike the default case, this toast and the exit and login calls run
                    // directly on the thread that parses the response.
                    ToastUtil.showMessage(responseCode.getMsg());
                    Utils.exitApp(DoctorApplication.getmContext());
                    Utils.gotoH5Login(DoctorApplication.getmContext()); //回到登录页面
                    break;
                // These codes give no toast and a null result.
                case 3000:
                case 3001:
                case 3003:
                case 3006:
                case 3007:
                case 4002:
                    break;
                default:
                    // 在主线程提示错误信息
                    OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage(responseCode.getMsg());
                        }
                    });
                    break;
            }
        }
        return t;
    }

    /**
     * The header value is Base64-decoded, the text reversed, encoded to Base64 again and escaped.
     * Example: a value that decodes to "1234" is sent on as the Base64 of "4321", under
     * X-Fentedor-Token on later requests.
     */
    private void getTokenInHeader(Response response) {
        String perfix = response.header("token");
        if (!StringUtil.isEmpty(perfix)) {
            String str = new String(Base64Util.decode(perfix));
            String cookie = new StringBuilder(str).reverse().toString();
            String cs = new String(Base64Util.encode(cookie));
            String s = encodeHeadInfo(cs);
            // 动态设置 token 请求头
            OkHttpManager ok = OkHttpManager.getInstance();
            // The current common headers are read, the token is put in, and the whole set is added
            // back, so the other common headers travel with it.
            ParamsHeaders headers = ok.getCommonHeaders();
            headers.put("X-Fentedor-Token", s);
            ok.addCommonHeaders(headers);
        }
    }

    /**
     * 把非可显示字符转换为Unicode码的表示形式
     */
    private static String encodeHeadInfo(String s) {
        StringBuffer sb = new StringBuffer();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c <= 31 || c >= 127) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
