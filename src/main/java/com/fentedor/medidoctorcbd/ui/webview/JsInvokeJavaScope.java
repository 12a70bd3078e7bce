/*
 * Static handlers that the web page calls into, each taking the page's WebView, a JSON payload, a
 * JsCallback and a NativeCallBack, and turning the payload into native work. Most handlers cast
 * webView.getContext() to one specific host activity (WebViewJsActivity,
 * ImmediatelyReferralActivity, NewWebViewActivity, ProSubmitOrderActivity,
 * CommunityDetailsActivity, DiagnosisRecordsActivity or LabelManagerActivity), so a handler may
 * only be invoked from a page hosted by that activity. Results leave in four ways: router URLs
 * opened through Routers, Bundles handed to started activities, RxBus events posted under string
 * tags such as "102", "1003" or "121", and direct calls on the host activity. The class holds no
 * state; every handler reads what it needs from its arguments on each call.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.EduPatientBean;
import com.fentedor.medidoctorcbd.bean.OneKeyEssayBean;
import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.bean.ProConfirmOrderBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.bean.TagBean;
import com.fentedor.medidoctorcbd.bean.UserListBean;
import com.fentedor.medidoctorcbd.bean.event.CommunityEvent;
import com.fentedor.medidoctorcbd.bean.parse.ParseImmendiatelyBean;
import com.fentedor.medidoctorcbd.common.config.UrlConfig;
import com.fentedor.medidoctorcbd.common.data.Constants;
import com.fentedor.medidoctorcbd.jsbridge.JsCallback;
import com.fentedor.medidoctorcbd.jsbridge.NativeCallBack;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.community.CommunityDetailsActivity;
import com.fentedor.medidoctorcbd.ui.login.BegoodAtActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientDetailsActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;
import com.fentedor.medidoctorcbd.ui.pro.home.ProSubmitOrderActivity;
import com.fentedor.medidoctorcbd.ui.referral.ImmediatelyReferralActivity;
import com.fentedor.medidoctorcbd.ui.referral.RefuseReferralActivity;
import com.fentedor.medidoctorcbd.utils.DateTimePickDialogUtil;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 客户端与H5交互：JS异步调用Java方法
 */

public class JsInvokeJavaScope {

    /**
     * 跳转原生Activity或H5
     */
    public static void goActivity(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            StringBuilder routerurl = new StringBuilder();
            String mobilerouter = data.optString("mobilerouter");
            routerurl.append(mobilerouter);
            routerurl.append("?");

            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = data.optString(key);

                if (!"mobilerouter".equals(key)) {
                    if ("orderId".equals(key)) {
                        routerurl.append("abstractId");
                    } else {
                        routerurl.append(key);
                    }
                    routerurl.append("=");

                    if (!StringUtil.isBlank(value)) {
                        // The second argument of Uri.encode lists characters to leave unescaped,
                        // not a charset name. Letters, digits and '-' are never escaped anyway, so
                        // the value is escaped as Uri.encode(value) would escape it, as UTF-8.
                        routerurl.append(Uri.encode(value, "utf-8"));
                    } else {
                        // A blank value still produces "key=" in the URL, so the key stays present
                        // for the receiving route.
                        routerurl.append("");
                    }
                    routerurl.append("&");
                }
            }
            Routers.open(webView.getContext(), routerurl.toString());
            // Closes the hosting page after opening the referral-decision route. mobilerouter
            // comes from optString, so a missing key is "" and never matches. The cast requires
            // the host to be a WebViewJsActivity.
            if (mobilerouter.contains("determineRefferal")) {
                WebViewJsActivity activity = (WebViewJsActivity) webView.getContext();
                activity.finish();
            }
        }
    }

    /**
     * 设置Title
     */
    public static void changeTitle(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // "params" takes precedence over "title". optString yields "" for a missing key, so a
        // payload with neither key sets an empty title.
        if (data != null) {
            String title = "";
            if (!StringUtil.isEmpty(data.optString("params"))) {
                title = data.optString("params");
            } else {
                title = data.optString("title");
            }
            nativeCallBack.changeTitle(title);
        }
    }

    /**
     * 选择日期
     */
    public static void showDateDialog(WebView webView, final JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // The host must be an ImmediatelyReferralActivity. The dialog is opened inside a Runnable
        // handed to OkHttpManager's delivery executor rather than directly in this call.
        final ImmediatelyReferralActivity activity = (ImmediatelyReferralActivity) webView.getContext();
        OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                DateTimePickDialogUtil.showDateTimePickerDialog(activity.getMeFragmentManager(), Constants.sdfDate1, new DateTimePickDialogUtil.DateTimeCallBack() {
                    @Override
                    public void getSelectDateTime(String dateTime) {
                        try {
                            if (data != null) {
                                // Writes the picked value, formatted with Constants.sdfDate1, into
                                // the same payload under "time". It then sends the whole payload
                                // back to the page function named by "htmlfunc" through a new
                                // JsCallback. The jsCallback argument itself is not used.
                                data.put("time", dateTime);
                                JsCallback.newInstance(webView, null, data.optString("htmlfunc")).call(true, data, null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 选择转诊目的
     */
    public static void ChooseRferralPurpose(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // Passes the doctor id and the name of the page callback function, so the popup can report
        // the chosen purpose back to the page.
        ImmediatelyReferralActivity activity = (ImmediatelyReferralActivity) webView.getContext();
        if (data != null) {
            activity.ShowPurposePopupWindow(data.optString("doctorId"), data.optString("htmlfunc"));
        }
    }

    /**
     * 是否快速转诊
     */
    public static void quickReferral(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // optBoolean yields false when "isQuickReferral" is missing or not a boolean.
        ImmediatelyReferralActivity activity = (ImmediatelyReferralActivity) webView.getContext();
        if (data != null)
            activity.quickReferral(data.optBoolean("isQuickReferral"));
    }

    /**
     * 转诊申请
     */
    public static void applyReferral(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // The host must be a WebViewJsActivity. Missing keys arrive as empty strings.
            WebViewJsActivity activity = (WebViewJsActivity) webView.getContext();
            activity.applyReferral(data.optString("doctorId"), data.optString("realname"));
        }
    }

    /**
     * 选择标签
     */
    public static void SelectLabel(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // Forwards the tag name to the host WebViewJsActivity; a missing "tagName" arrives as
            // "".
            WebViewJsActivity activity = (WebViewJsActivity) webView.getContext();
            activity.SelectLabel(data.optString("tagName"));
        }
    }

    /**
     * 确认转诊
     */
    public static void ConfirmReferral(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // Parses the nested "params" object into a ParseImmendiatelyBean. When data is null, a
        // default-constructed bean is used instead, so the four fields come from its defaults.
        final ImmediatelyReferralActivity activity = (ImmediatelyReferralActivity) webView.getContext();
        ParseImmendiatelyBean bean = new ParseImmendiatelyBean();
        if (data != null) {
            bean = (ParseImmendiatelyBean) JsonUtil.parseObject(data.optJSONObject("params").toString(), ParseImmendiatelyBean.class);
        }
        final String appointment = bean.getTimemin();//约诊时间（转诊开始时间）
        final String appointmentEnd = bean.getTimemax();//转诊结束时间
        final String objective = bean.getReferralpurpose();//转诊目的
        final String doctorId = bean.getTargetId();
        OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                // The argument order differs from the bean's field order: start time, end time,
                // target doctor id, then purpose. Submission runs through the same delivery
                // executor used for the date dialog.
                activity.submitRefrerral(appointment, appointmentEnd, doctorId, objective);
            }
        });
    }

    /**
     * 是否提示
     */
    public static void isShowAlt(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // getInt throws when "status" is missing or not numeric. The catch then skips the call, so
        // the host keeps its previous prompt setting.
        try {
            /**
             * isShowDialog：0不提示 1提示
             */
            int isShowDialog = data.getInt("status");
            NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
            activity.setshowSaveDialogStatus(isShowDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回选中的会员
     */
    public static void finishSelect(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // Ignores the payload and asks the host NewWebViewActivity to send back the current
        // selection.
        NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
        activity.sendData();
    }

    /**
     * 通知解析选中的参数
     */
    public static void finishLoad(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // Any value other than "1", including a missing key (optString gives ""), takes the
        // user-selection branch.
        String isSelectEssay = data.optString("isSelectEssay");//判断用的是选择文章还是选择人
        NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();

        if (isSelectEssay.equals("1")) {//选择文章
            activity.sendEssayId();
        } else {//选择人
            // The selection-mode flag is set before the list is sent, so the host already knows it
            // is in user-selection mode when sendUserList runs.
            activity.setIsSelectUser(true);
            activity.sendUserList();
        }
    }


    /**
     * 传递选中的会员
     */
    public static void getUserValue(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        final NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
        String userList = data.optString("userList");
        // Parses the whole payload, not just "userList", into a UserListBean. Each EduPatientBean
        // is then converted to a PatientBean holding only ID, portrait and real name.
        UserListBean bean = (UserListBean) JsonUtil.parseObject(data.toString(), UserListBean.class);
        if (bean.getUserList() != null) {
            ArrayList<PatientBean> patientList = new ArrayList<>();
            for (EduPatientBean eduPatientBean : bean.getUserList()) {
                patientList.add(new PatientBean(eduPatientBean.getID(), eduPatientBean.getPortrait(), eduPatientBean.getRealname()));
            }
            bean.setPatientBeanList(patientList);
        }
        // The raw "userList" JSON string is stored beside the converted list, so receivers of the
        // event get both forms.
        bean.setUserStr(userList);

        if (bean != null) {
            // Delivers the selection on RxBus tag "121", then closes the selection page.
            RxBus.getDefault().post("121", bean);
            activity.finish();
        }
    }

    /**
     * 返回到上页
     */
    public static void back(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
        // The Boolean is unboxed in the if-test, so the host must return a non-null value.
        Boolean isEnterFromPatientDetail = activity.getIsEnterFromPatientDetailStatus();
        TagBean event = new TagBean();
        event.setChange(true);
        // Entered from patient details: only this page closes. Otherwise this page is left open
        // and the event is flagged removeAllActivity, so receivers of "1003" can close several
        // pages at once.
        if (isEnterFromPatientDetail) {//从患者详情跳入->单独回退
            activity.finish();
        } else {//其他入口进入->多层退出
            event.setRemoveAllActivity(true);
        }
        // The three events are posted in both branches. "1005" and "1026" carry plain strings
        // asking for the patient details and the tags to refresh.
        RxBus.getDefault().post("1003", event);
        RxBus.getDefault().post("1005", "刷新患者详情");
        RxBus.getDefault().post("1026", "刷新标签");
    }

    /**
     * 页面内部回退
     */
    public static void webViewBack(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // The cast only enforces that the host is a NewWebViewActivity; the variable is not used
        // afterwards.
        NewWebViewActivity context = (NewWebViewActivity) webView.getContext();
        ChangedEvent event = new ChangedEvent();
        event.setChange(true);
        RxBus.getDefault().post("1003", event);
        // The change event is posted even when there is no web history. In that case the page
        // simply stays where it is.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * 通知操作右侧状态
     */
    public static void rightBtn(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        try {
            // A missing or non-integer "type" throws, and the catch leaves the button state
            // unchanged.
            int save_status = data.getInt("type");
            NewWebViewActivity actvitiy = (NewWebViewActivity) webView.getContext();
            actvitiy.changeBtnStatus(save_status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知操作左侧状态
     */
    public static void isLeftBtnEnable(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        try {
            // getBoolean throws when the key is missing or not a boolean, and the catch then skips
            // the update.
            Boolean isLeftBtnEnable = data.getBoolean("isLeftBtnEnable");
            NewWebViewActivity actvitiy = (NewWebViewActivity) webView.getContext();
            actvitiy.isLeftBtnEnable(isLeftBtnEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到拒绝转诊理由原生界面
     */
    public static void refusedReferral(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // Starts RefuseReferralActivity for a result with request code 1. The host's
            // onActivityResult must use that same code to receive the reason.
            Bundle bundle = new Bundle();
            bundle.putString("serveId", data.optString("serveId"));
            bundle.putString("task2Id", data.optString("task2Id"));
            ActivityUtils.startActivityReSult(webView.getContext(), RefuseReferralActivity.class, bundle, 1);
        }
    }

    /**
     * 处理转诊成功界面跳转
     */
    public static void dealWithReferral(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        WebViewJsActivity activity = (WebViewJsActivity) webView.getContext();
        // Closes the host before the events are posted. Tags "102" and "103" both carry the same
        // ChangedEvent, so listeners on either tag refresh.
        activity.finisActivity();
        ChangedEvent writeBean = new ChangedEvent();
        writeBean.setChange(true);
        RxBus.getDefault().post("102", writeBean);
        RxBus.getDefault().post("103", writeBean);
    }


    /**
     * 设置标签筛选结果
     */
    public static void all_label_value(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            try {
                // "page" is optional (optString), but "ids", "count" and "goback" are required
                // through getString. If any of them is missing, setData is not called at all.
                String page = data.optString("page");
                String ids = data.getString("ids");
                String count = data.getString("count");
                String url = data.getString("goback");
                NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
                activity.setData(page, ids, count, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置标签相关人数
     */
    public static void setLabelPatientCount(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            try {
                // "count" is passed on as a string, and a missing key skips the update.
                String count = data.getString("count");
                NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
                activity.setPatientNum(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 选择了文章
     *
     * @param webView
     * @param jsCallback
     * @param nativeCallBack
     * @param data
     */
    public static void selectedEssay(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        try {
            if (data != null) {
                // "essayId" is optional, while title, icon, status and link are required. A
                // missing required key sends control to the catch, so no event is posted.
                String essayId = data.optString("essayId");
                String essayTitle = data.getString("essayTitle");
                String essayIcon = data.getString("essayIcon");
                String status = data.getString("status");
                String essayLink = data.getString("essayLink");
                NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
                // Status "1" means the selection is finished. The page steps back in web history
                // if it can; otherwise the activity closes with RESULT_OK and an isRefresh=true
                // extra.
                if (status.equals("1")) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("isRefresh", true);
                        intent.putExtras(bundle);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
                // Posted for every status, even after finish(), because finish() only schedules
                // the close. The constructor takes icon, id, link and title in that order.
                RxBus.getDefault().post("120", new OneKeyEssayBean(essayIcon, essayId, essayLink, essayTitle));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转文章详情页面
     *
     * @param webView
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void disEssayDetial(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        try {
            // Both keys are required. The detail page opens in a new NewWebViewActivity whose
            // Bundle carries "url" and "title".
            String essayLink = data.getString("essayLink");
            String essayTitle = data.getString("essayTitle");
            Bundle bundle = new Bundle();
            bundle.putSerializable("url", essayLink);
            bundle.putSerializable("title", essayTitle);
            NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
            activity.gotoActivity(NewWebViewActivity.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击某一个人，查看患者详情
     *
     * @param webView
     * @param jsCallback
     * @param nativeCallBack
     * @param data
     */
    public static void openUserDetial(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        try {
            // Opens patient details with isShow fixed to true. A missing "id" or "relationType"
            // aborts the navigation through the catch.
            String id = data.getString("id");
            String relationType = data.getString("relationType");
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("relationType", relationType);
            bundle.putBoolean("isShow", true);
            NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
            activity.gotoActivity(PatientDetailsActivity.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标签筛选页面标题由h5控制
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void changeTitles(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        try {
            // Unlike changeTitle, this calls the host activity directly and requires the "title"
            // key; a missing key leaves the title unchanged.
            String title = data.getString("title");
            NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
            activity.changeTitles(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看订单
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void seeOrder(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            WebViewJsActivity activity = (WebViewJsActivity) webView.getContext();
            String router = data.optString("router");
            // Nothing happens for a blank router. Otherwise it opens the route, closes the host
            // and posts the same "102"/"103" refresh events as dealWithReferral.
            if (!StringUtil.isBlank(router)) {
                Routers.open(webView.getContext(), router);
                activity.finisActivity();
                ChangedEvent writeBean = new ChangedEvent();
                writeBean.setChange(true);
                RxBus.getDefault().post("102", writeBean);
                RxBus.getDefault().post("103", writeBean);
            }
        }
    }


    /**
     * 跳转服务商原生提交订单
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void jumpSubmitProOrder(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            String jumpUrl = data.optString("submitOrderUrl");
            if (jumpUrl != null)
                Routers.open(webView.getContext(), "router://proCommitOrder?url=" + Uri.encode(UrlConfig.getBaseUrl() + jumpUrl));
        }
    }


    /**
     * 服务商提交订单
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void submitProOrder(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // The host must be a ProSubmitOrderActivity. Hiding the keyboard is handed to the
            // delivery executor, while the order check below continues immediately in this call.
            final ProSubmitOrderActivity activity = (ProSubmitOrderActivity) webView.getContext();
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    AppUtil.hideInputKeyboard(activity);
                }
            });
            String orderData = data.toString();
            if (orderData != null) {
                // The payload is parsed only to check that at least one service item exists. The
                // confirm route receives the untouched JSON text, escaped as the "submitOrderData"
                // query parameter.
                ProConfirmOrderBean confirmOrderBean = (ProConfirmOrderBean) JsonUtil.parseObject(orderData, ProConfirmOrderBean.class);
                if (confirmOrderBean != null && confirmOrderBean.getServiceItems() != null && confirmOrderBean.getServiceItems().size() > 0) {
                    Routers.open(webView.getContext(), "router://confirmProOrder" + "?submitOrderData=" + Uri.encode(orderData));
                } else {
                    // The toast asks the user to choose a basic service item when the list is null
                    // or empty.
                    ToastUtil.showMessage("请选择基本服务项");
                }
            }
        }
    }

    /**
     * 擅长
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void speciallyData(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
            // "specialtyList" holds a JSON array as a string. It is parsed, grouped by parent id
            // and sent to BegoodAtActivity for a result under request code 4.
            String specialtyList = data.optString("specialtyList");
            List<SpecialtyBean> list = JsonUtil.parseArrList(specialtyList, SpecialtyBean.class);
            HashMap<String, List<SpecialtyBean>> map = ConvertData(list);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", map);
            activity.gotoActivityReSult(BegoodAtActivity.class, bundle, 4);
        }
    }

    /**
     * Groups specialties by parentId into fresh beans that copy only id and name, keeping the
     * input order inside each group. Null entries are skipped, and a null or empty list gives an
     * empty map. For example, [{1,a,p},{2,b,p},{3,c,q}] becomes {p:[1 a, 2 b], q:[3 c]}. A null
     * parentId becomes HashMap's null key.
     */
    private static HashMap<String, List<SpecialtyBean>> ConvertData(List<SpecialtyBean> list) {
        HashMap<String, List<SpecialtyBean>> map = new HashMap<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    String parentId = list.get(i).getParentId();
                    // The first item of a parent creates that parent's list; later items with the
                    // same parent are appended to it.
                    if (map.containsKey(parentId)) {
                        SpecialtyBean specialty = new SpecialtyBean();
                        specialty.setId(list.get(i).getId());
                        specialty.setName(list.get(i).getName());
                        map.get(parentId).add(specialty);
                    } else {
                        List<SpecialtyBean> tempList = new ArrayList<>();
                        SpecialtyBean specialty = new SpecialtyBean();
                        specialty.setId(list.get(i).getId());
                        specialty.setName(list.get(i).getName());
                        tempList.add(specialty);
                        map.put(parentId, tempList);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 完善校友信息
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void perfectAlumniInfo(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // Ignores the payload and opens the personal data screen for a result under request code
        // 2, with no extras.
        ActivityUtils.startActivityReSult(webView.getContext(), PersonalDataActivity.class, null, 2);
    }

    /**
     * 选择图片
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void addImage(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // The host must be a DiagnosisRecordsActivity; the payload is ignored.
        DiagnosisRecordsActivity activity = (DiagnosisRecordsActivity) webView.getContext();
        if (activity != null)
            activity.addImage();
    }

    /**
     * 分享
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void shareAction(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // The host must be a CommunityDetailsActivity; sharing itself is left to that activity.
        CommunityDetailsActivity activity = (CommunityDetailsActivity) webView.getContext();
        if (activity != null)
            activity.shareAction();
    }

    /**
     * 是否为医院(由H5控制)
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void isHospital(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // optBoolean yields false when "isHospital" is missing or not a boolean.
            boolean isHospital = data.optBoolean("isHospital");
            NewWebViewActivity activity = (NewWebViewActivity) webView.getContext();
            activity.setIsHospital(isHospital);
        }

    }


    /**
     * 通过路由跳转页面
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void routerGoToPage(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // The route is opened exactly as sent, without escaping or a base URL, unlike
            // jumpSubmitProOrder.
            String jumpUrl = data.optString("saveNextRouter");
            if (jumpUrl != null)
                Routers.open(webView.getContext(), jumpUrl);
        }
    }

    /**
     * 接受完成审核动作
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void finishAuditAction(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // Ignores the payload and signals a finished review on RxBus tag "1021".
        CommunityEvent event = new CommunityEvent();
        event.setChange(true);
        RxBus.getDefault().post("1021", event);
    }

    /**
     * 动态审核评论更新动作
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void updateCommentAction(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // Sends the topic id on tag "1025" so listeners can tell which topic's comments
            // changed; a missing id arrives as "".
            String topicid = data.optString("topicid");
            CommunityEvent event = new CommunityEvent();
            event.setChange(true);
            event.setTopicid(topicid);
            RxBus.getDefault().post("1025", event);
        }
    }

    /**
     * 隐藏审核动作
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void isHiddenAuditButton(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        CommunityDetailsActivity activity = (CommunityDetailsActivity) webView.getContext();
        if (data != null) {
            // A missing "isHiddenAudit" reads as false and a missing "checkRouter" as "". Both go
            // to the host's right-hand action.
            boolean isHiddenAudit = data.optBoolean("isHiddenAudit");
            String checkRouter = data.optString("checkRouter");
            activity.changeRightAction(isHiddenAudit, checkRouter);
        }
    }

    /**
     * 返回
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void leftBack(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // Works with any Activity host, unlike the other handlers, and simply closes it.
        Activity activity = (Activity) webView.getContext();
        if (activity != null)
            activity.finish();
    }

    /**
     * 简洁提示
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void nativeToast(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // A missing "messageHint" shows an empty toast text.
            String toastStr = data.optString("messageHint");
            ToastUtil.showMessage(toastStr);
        }
    }

    /**
     * 拨打电话
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void callAction(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // Renames payload keys for CallPhoneActivity: "realname" becomes "username", "orderId"
            // becomes "abstractId" (as in goActivity) and "portrait" becomes "url".
            Bundle bundle = new Bundle();
            bundle.putString("phone", data.optString("phone"));
            bundle.putString("username", data.optString("realname"));
            bundle.putString("abstractId", data.optString("orderId"));
            bundle.putString("url", data.optString("portrait"));
            ActivityUtils.startActivity(webView.getContext(), CallPhoneActivity.class, bundle);
        }
    }

    /**
     * 聊天
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void chatAction(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // Copies "memberId" and "abstractId" unchanged into the chat screen's Bundle.
            Bundle bundle = new Bundle();
            bundle.putString("memberId", data.optString("memberId"));
            bundle.putString("abstractId", data.optString("abstractId"));
            ActivityUtils.startActivity(webView.getContext(), ChattingActivity.class, bundle);
        }
    }


    /**
     * 操作标签状态
     *
     * @param webView
     * @param jsCallback
     * @param nativeCallBack
     * @param data
     */
    public static void updateLabelActionStatus(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            // backStatus defaults to false, and isRefresh defaults to false explicitly. The host
            // must be a LabelManagerActivity.
            boolean backStatus = data.optBoolean("backStatus");
            boolean isRefresh = data.optBoolean("isRefresh", false);
            LabelManagerActivity activity = (LabelManagerActivity) webView.getContext();
            activity.setBackStatus(backStatus);
            if (isRefresh) {
                // Uses the same "1026" tag and message that back() posts, so the same tag
                // listeners refresh.
                RxBus.getDefault().post("1026", "刷新标签");
            }
        }
    }

    /**
     * 设置左侧按键是否点击
     *
     * @param webView
     * @param jsCallback
     * @param nativeCallBack
     * @param data
     */
    public static void setLeftButtonEnable(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        if (data != null) {
            data.optBoolean("isEnable");
        }
    }

    /**
     * 刷新页面
     *
     * @param webView
     * @param data
     * @param jsCallback
     * @param nativeCallBack
     */
    public static void refreshPage(WebView webView, JSONObject data, JsCallback jsCallback, NativeCallBack nativeCallBack) {
        // The host must be a DiagnosisRecordsActivity; the payload is ignored.
        DiagnosisRecordsActivity activity = (DiagnosisRecordsActivity) webView.getContext();
        activity.refreshOrderDetail();
    }


}
