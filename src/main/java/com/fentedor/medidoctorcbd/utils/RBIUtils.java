/*
 * Sends tracking events as GET requests. rBIpoint writes the event key under mk into the caller's
 * map, and the four-argument overload also writes a value under mv. httpRBI then copies the map
 * into request params and hands them to HttpClientUtils.httpRBlGet, which sends them on its
 * separate client.
 */
package com.fentedor.medidoctorcbd.utils;

import com.fentedor.maxim.util.log.MaxLog;
import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 数据打点（重要）
 *
 */
public class RBIUtils {
    /**
     * 打点
     * @param context
     * @param rBIStr
     * @param parameters
     */
    public static void rBIpoint(Context context, String rBIStr, Map<String, String> parameters) {
        // The caller's map is modified and then cleared after sending, so it must be mutable and
        // is empty on return.
        parameters.put("mk", rBIStr);
        httpRBI(context, parameters);
        parameters.clear();
    }

    /**
     * 打点
     * @param context
     * @param rBIStr
     * @param rBIStrMk
     * @param parameters
     */
    public static void rBIpoint(Context context, String rBIStr,String rBIStrMk ,Map<String, String> parameters) {
        parameters.put("mk", rBIStr);
        parameters.put("mv", rBIStrMk);
        httpRBI(context, parameters);
        parameters.clear();
    }

    /**
     * 埋点
     */

    public static void httpRBI(Context context, Map<String, String> params) {
        // A null or empty map sends nothing. rBIpoint always adds mk first, so calls made through
        // it never stop here.
        if (params==null||params.size()==0){
            return;
        }

        StringBuilder url = new StringBuilder();
        url.append("http://stats.example/dpc/");
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null) {
                // Only the src value is URL-encoded as UTF-8 before it is added. Other values are
                // added as given.
                if (entry.getKey().equals("src")){
                    try {
                        // If encoding throws, the src entry is left out and the rest are still
                        // sent.
                        requestParams.put(entry.getKey(), URLEncoder.encode(entry.getValue(),"utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    requestParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        MaxLog.i("TAG", "打点统计"+requestParams.toString());
        HttpClientUtils.getInstance().httpRBlGet(url.toString(), requestParams);
    }
}
