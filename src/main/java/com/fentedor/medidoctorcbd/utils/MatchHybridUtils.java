/*
 * Maps web page paths to native route names. The table is filled once in a static block. Lookups
 * are exact string matches on the whole key, including any # fragment, so a path with extra query
 * text or a different fragment is not found.
 */
package com.fentedor.medidoctorcbd.utils;

import android.text.TextUtils;

import java.util.HashMap;

public class MatchHybridUtils {

    public static final String HOME_HTML = "/matrix/homepage.html#/clinic";

    /**
     * Several paths share the value webview, so the mapping is not one-to-one. Keys such as
     * /ant/ccs.html and /ant/ccs.html#/service/order/100005 are separate entries with different
     * routes.
     */
    private static HashMap<String, String> map = new HashMap<>();
    static {
        map.put("/prm2.0/mission.html","patientListWebView");
        map.put("/prm2.0/essayList.html","essayWebView");
        map.put("/ant/prm.html#/addLabel","addLabelWebView");
        map.put("/ant/prm.html#/delLabel","labelWebView");
        map.put("/ant/prm.html#/basicsInfo","registerWebView");
        map.put("/PTM2.0/view-referral/index.html#/MixViewReferral","determineRefferal");
        map.put("/PTM2.0/view-referral/index.html#/spDoctorlist","webview");
        map.put("/ant/ptm.html#/doctorteam","addDoctorTeam");
        map.put("/ant/ccs.html#/report/view","diagnosisRecords");
        map.put("/ant/ptm.html#/topicdetail","communityWebview");
        map.put("/html/DserveArrange","JsWebView");
        map.put("/html/feedback_community/","feedback");
        map.put("/ant/ccs.html","placeOrder");
        map.put("/ant/ccs.html#/service/order/100005","proCommitOrder");
        map.put("/html/CserveArrange/","webview");
        map.put("/pdf/web/viewer.html","medicalReport");
        map.put("/html/insurance/","webview");
        map.put("/Mdrug/index","webview");
        /*跳转 首页*/
        map.put(HOME_HTML,"doctorMain");
    }

    public static boolean containsKey(String key){
        // Unlike getRouterValue, a null key goes straight to HashMap, which reports false because
        // no null key is stored.
        return map.containsKey(key);
    }
    public static String getRouterValue(String key){
        // Null or empty keys return null without touching the map. An unknown key also returns
        // null, so callers cannot tell these cases apart.
        if(TextUtils.isEmpty(key)){
            return null;
        }
        return map.get(key);
    }
}
