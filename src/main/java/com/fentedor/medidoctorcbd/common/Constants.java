/*
 * Gathers app-wide constants: date formatters, route and screen name strings, numeric string
 * codes, chat message type and status ints, and a few Chinese text strings. Only the formatter
 * objects are created at run time, once when the class loads, after which every caller uses the
 * same instances. The String and int fields are compile-time constants that Java inlines into the
 * classes that use them, so a changed value reaches those classes only after they are recompiled.
 * Many codes are four-digit numeric strings, and each must stay unique for the codes to be told
 * apart.
 */
package com.fentedor.medidoctorcbd.common;

import java.text.SimpleDateFormat;

public class Constants {

    /**
     * Built without a locale or time zone, so it uses the device defaults and one instant can
     * render differently on devices in other zones; output is 19 characters, with a four-digit
     * year and two-digit month, day, hour, minute and second, so a time of 09:05:03 shows as
     * 09:05:03.
     */
    public final static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * HH is the 0–23 hour field. A time of 14:05:09 produces the time part 140509, and 00:30:00
     * produces 003000.
     */
    public final static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Same fields and same 19-character length as sDateFormat; only the separators between year,
     * month and day differ, hyphens here instead of slashes.
     */
    public final static SimpleDateFormat sdfFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Date only: DateFormat.parse(String) stops once the pattern is matched and ignores trailing
     * text, so parsing a string that has a time after the date returns midnight of that day.
     */
    public final static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Slash-separated counterpart of sdfDate, matching the date part of sDateFormat the way
     * sdfDate matches sdfFormat.
     */
    public final static SimpleDateFormat sdfDate1 = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * 24-hour clock without seconds: 14:05:09 formats as 14:05 and 00:30:00 as 00:30.
     */
    public final static SimpleDateFormat sTime = new SimpleDateFormat("HH:mm");
    /**
     * Omits the year and uses the literal 月 and 日 characters after month and day, which are
     * zero-padded to two digits; the time is 24-hour, so 21:07 prints as 21:07.
     */
    public final static SimpleDateFormat sDate = new SimpleDateFormat("MM月dd日 HH:mm");

    public final static String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    public final static String KD_APPID = "YOUR_KD_APP_ID";
    public final static String APP_NAME = "fentedorDoctor";
    /**
     * Holds a ready-made key=value pair, not a bare version number; splitting on the equals sign
     * yields the key appVersion and the value 2.3.0.
     */
    public final static String appVersion = "appVersion=2.3.0";
    /**
     * Same text as ApiParameter.data.
     */
    public final static String data = "data";

    public final static String DOCTOR_TYPE = "DoctorType";
    public final static String MEMBER_ID = "MemberId";
    public final static String MEMBER_URL = "MemberUrl";
    public final static String USER_PHONE = "userPhone";
    public final static String PUSH_KEY = "PushKey";

    public final static int OLD_USER_CODE_ACTIVITY = 101;
    public final static String OLD_USER_ID = "oldUserId";
    public final static String OLD_USER_NAME = "oldUserName";
    public final static String OLD_USER_ACTIVITY = "old_user_activity";
    public final static String PRO_OLD_USER = "proOldUser";

    /**
     * The value contains a space, which is part of the key and must be matched exactly.
     */
    public final static String PERSONAL_AVATAR = "personal Avatar";

    public final static String IS_LOGIN = "IsLogin";
    public final static String first_install = "first_install";

    /**
     * Each of these ten constants holds its own identifier as its value, letter for letter.
     */
    public final static String SMFK = "SMFK";
    public final static String JKPGB = "JKPGB";
    public final static String ZLJL = "ZLJL";
    public final static String SJYS = "SJYS";
    public final static String FWAPB = "FWAPB";
    public final static String XGSMSJ = "XGSMSJ";
    public final static String TWZX = "TWZX";
    public final static String TXZLJL = "TXZLJL";
    public final static String DHSF = "DHSF";
    public final static String DHZX = "DHZX";


    public final static String BASE_URL = "base_url";
    public final static String CHAT_URL = "chat_url";

    /**
     * Chat message type ids: TEXT is 1, IMAGE 2, VOICE 3, BUSINESS 4 and SYSTEM 9; 5 through 8 are
     * not assigned here, so a new type should avoid the five taken values.
     */
    public final static int BUSINESS_TYPE = 4;
    public final static int IMAGE_TYPE = 2;
    public final static int VOICE_TYPE = 3;
    public final static int SYSTEM_TYPE = 9;
    public final static int TEXT_TYPE = 1;

    /**
     * Four-digit numeric strings from 1001 to 1035 are used as codes across this class; none
     * repeats, and 1006, 1012, 1020, 1022 and 1023 are not assigned here, so a new code should
     * take a free number. Being Strings, they compare by content with equals, not as ints.
     */
    public final static String LOGIN_SUCCESS = "1030";

    /**
     * 1 means read and 0 means not read, so an int field left at Java's default of 0 counts as not
     * read.
     */
    public final static int AUDIO_READ = 1;
    public final static int AUDIO_NO_READ = 0;

    /**
     * Background names: the four short variants cover every pairing of side, left or right, with
     * colour, white or blue, while the long ones vary only by colour.
     */
    public final static String BG_LONG_WHITE = "bg_long_white";
    public final static String BG_LONG_BLUE = "bg_long_blue";
    public final static String BG_SHORT_LEFT_WHITE = "bg_short_left_white";
    public final static String BG_SHORT_LEFT_BLUE = "bg_short_left_blue";
    public final static String BG_SHORT_RIGHT_BLUE = "bg_short_right_blue";
    public final static String BG_SHORT_RIGHT_WHITE = "bg_short_right_white";


    /** 匹配独立的4位数字验证码 */
    public static final String PATTERN_CODER = "(?<!\\d)\\d{4}(?!\\d)";

    public static final String UMENG_APPKEY = "YOUR_UMENG_APP_KEY";

    public final static String CHAT_SEND_IM_ACTION = "chat_send_im_action";

    public static final String DESCRIBE_YOURSELF = "describeYourself";

    public static final String AUDIO_PLAY_BUTTON = "1015";

    public static final int GET_VALIDATION_TICKS = 60;

    /**
     * The value is upper-case ID, unlike ApiParameter.id, and string keys compare
     * case-sensitively, so the two never match.
     */
    public static final String ID ="ID";

    public static final String PULL_CHAT_RECORD = "pull_chat_record";

    public static final String PULL_CHAT_RECORD_OPEN = "pull_chat_record_open";


    public static final String START_ACTIVITY = "start_activity";


    public static final String JS_WEBVIEW ="JsWebView";

    public static final String WEBVIEW = "webview";

    /**
     * Scheme prefix for router links; the *_ROUTER constants further down repeat this text as
     * literals rather than building on it, so changing it here leaves them as they are.
     */
    public static final String ROUTER = "router://";

    public static final String LOGIN = "login";

    public static final String LOGIN_ACTIVITY = "login_activity";


    public static final String NOTIFICATION_DETAIL_ACTIVITY="notification_detail_activity";

    /**接诊页面 */
    public static final String INVITATION_ACTIVITY = "Invitation_activity";
    public static final String SEND_INVITATION = "sendInvitation";
    /**专科主页*/
    public static final String SP_MAIN_ACTIVITY = "sp_main_activity";


    /**消息*/
    public static final String SP_MESSAGE_LIST_FRAGMENT = "sp_message_list_fragment";

    /**
     * The value spells message with three s; anything matching it as text must use that spelling
     * rather than the identifier's.
     */
    public static final String MESSAGE_CENTER_ACTIVITY = "messsage_center_activity";


   //专科中心服务
   public static final String SP_DOCTOR = "spDoctorList";


    //全科中心gp首页fragment
    public static final String GP_HOME_FRAGMENT= "gp_home_fragment";


    /**
     * 专科中心服务首页fragment
     */
    public static final String SP_HOME_FRAGMENT = "sp_home_fragment";


    /*专科转诊派单事件关闭*/
    public static final String CLOSE_ACCEPT_ORDER = "1031";

    /*去视首页跳转保险界面时对于Activity进行关闭*/

    public static final String CLOSE_BUYINSURACE = "1032";

    /**
     * 团队fragment
     */
    public static final String TEAM_LIST_FRAGMENT = "team_list_fragment";

    public static final String DOCTOR_TEAM_FRAGMENT = "doctor_team_fragment";

    public static final String DOCTOR_PATIENT_FRAGMENT = "doctor_patient_fragment";


    /**
     * 全科服务首页fragment
     */
    public static final String GP_DOCTOR = "gpDoctorList";

    /**
     * The GP value begins recommended_ while the SP value below begins recommend_, so one cannot
     * be turned into the other just by swapping gp for sp.
     */
    public static final String RECOMMENDED_GP_DOCTOR_ACTIVITY = "recommended_gp_doctor_activity";

    public static final String RECOMMENDED_SP_DOCTOR_ACTIVITY = "recommend_sp_doctor_activity";

    public static final String DOCTOR_DETAILS = "doctorDetails";

    public static final String DOCTOR_DETAILS_ACTIVITY = "doctor_details_activity";

    /** 当接诊订单页面存在时 广播关闭*/
    public static final String ACCEPT_OR_REJECT_ACTIVITY = "accept_or_reject_activity";



    /*支付中心*/
    public static final String PAYINTERRUP = "docPayInterrupt";

    //设置
    public static final String SETTING = "setting";
    /**
     * 专科转诊deepLink
     */

    public static final String SEND_REFRERRAL = "initiateRefrerral";
    /*修改专科转诊订单内容*/
    public static final String MODIFY_ORDER_DATA = "modifyOrderData";

    public static final String REGIST = "regist";


    //接诊
    public static final String ACCEPT_MESSAGE = "1009";
    //邀约
    public static final String AGAIN_SEND_MESSAGE = "1010";

    // 转诊
    public static final String INITIAE_REFRERRAL_ACTIVITY = "initiate_refrerral_activity";

    /**
     * The value uses capitalised words, unlike the lower-case activity names around it; matching
     * is case-sensitive.
     */
    public static final String IMMEDIATELY_REFERRRAL_ACTIVITY = "Immediately_Referral_Activity";


    //拒绝转诊患者
    public static final String REFUSE_REFRERRAL_ACTIVITY = "refuse_refrerral_activity";

    public static final String REFUSE_REFERRAL = "refuseReferral";

    //接受转诊患者
    public static final String DETERMINE_REFFRERAL = "determineRefferal";

    public static final String MEMBERDETAIL = "memberDetail";

    //已经签约的患者
    public static final String ALREADY_CHOOSE_PATIENT = "alreadyChoosePatient";



    public static final String ADD_SIGN_MEMBERS="addSignMembers";

    public static final String SIGN_APPLYACCEPT = "signApplyAccept";

    public static final String APPLY_COOPERATION = "applyCooperation";


    /**购买保险页面 */
    public static final String BUYINSURANCE = "buyInsurance";

    /**购买保险页面 */
    public static final String BUYINSURANCE_ACTIVITY = "buyinsurance_activity";

    /**长尾订单，一次处方，营养方案，心理疏导等等*/
    public static final String PRO_SERVICE_LIST = "placeOrder";

    /**
     * 转诊拒绝状态
     */
    public static final String AcceptOrReject = "acceptOrReject";

    /**
     * 已发送
     * */
    public static final String HAS_BEEN_SENT ="已发送";

    /**
     * A full Chinese sentence rather than an identifier-style key, like HAS_BEEN_SENT above.
     */
    public static final String WAIT_FOR_ACCEPT = "患者已签约，请等待对方接受";

    /**
     * 加入团队
     */
    public static final String ADD_DOCTOR_TEAM = "addDoctorTeam";

    public static final String ADDRESS_BOOK = "addressBook";

    public static final String RECOMMEND_FRIENDS = "recommendFriends";


    /**
     * The value spells coperation with a single o, unlike applyCooperation above, so text matching
     * must use it as written.
     */
    public static final String APPLY_COPPERATION_ACTIVITY = "apply_coperation_activity";



    /**
     * 银行卡页面
     */
    public static final String ADD_BANK_CARD_ACTIVITY = "add_bank_card_activity";

    public static final String ADD_BANK_CARD = "addBankCard";

    public static final String IS_ADD_BANK = "isAddBank";



    /**
     * 修改页面
     */
    public static final String MODIFY_ACTIVITY = "modify_activity";


    /**
     * 群组回调
     */
    public static final String CHAT = "chat";

    public static final String CALL_PHONE = "callPhone";

    /**
     * 用户回访
     */
    public static final String REFLECT = "reflect";


    /**
     * 开启用户回访
     */
    public static final String REFLECT_ACTIVITY="reflect_activity";


    //一键通知页面
    public static final String ONE_KEY_NOTIFICATION = "oneKeyNotification";

    public static final String ONE_KEY_EDUCATION = "oneKeyEducation";



    /**通知记录页面*/
    public static final String NOTIFICATION_RECORD_ACTIVITY= "notification_record_activity";




    /**一键通知页面*/
    public static final String ONE_KEY_NOTIFICATION_ACTIVITY = "one_key_notification_activity";


    /**一键教育页面*/
    public static final String ONE_KEY_EDU_ACTIVITY = "one_key_edu_record";




    /**通知记录*/
    public static final String NOTIFICATION_RECORD="notificationRecord";

    /**
     * 关闭加载框
     */
    public static final String HYBRID_BACK = "1033";

    /**
     *H5加载页面
     */
    public static final String HYBRID_WEBVIEW = "doctorHybridWebView";

    public static final String ESSAY_WEBVIEW = "essayWebView";

    public static final String PRM_WEBVIEW = "prmWebView";

    public static final String PATIENT_LIST_WEBVIEW = "patientListWebView";

    public static final String LABEL_MAMAGER_WEBVIEW = "labelWebView";

    public static final String ADD_LABEL_WEBVIEW = "addLabelWebView";

    /**
     * Ends in Webview with a lower-case v, unlike the *WebView values above; shareWebview further
     * down follows the same lower-case form.
     */
    public static final String COMMUNITY_DETAILS = "communityWebview";

    /**
     * The value's last word is spelled actiivty, which differs from the activity suffix used
     * elsewhere.
     */
    public static final String COMMUNITY_DETAILS_ACTIVITY = "community_details_actiivty";




    /**
     * 通知记录详情
     */
    public static final String NOTIFICATION_DETAIL="notificationDetail";

    /**
     * 更多患者
     */
    public static final String MORE_PATIENT_ACTIVIY = "more_patient_activity";

    /**
     * 教育记录详情
     */
    public static final String EDUCATE_RECORD_DETAILS="educateRecordDetails";

    public static final String RECORD_DETAILS_ACTIVITY = "edu_record_details_activity";


    /**
     * 教育记录
     */
    public static final String EDUCATE_RECORD="educateRecord";



    /**
     * 更多患者
     */
    public static final String MORE_PATIENT="morePatient";

    /**
     * 专科主页
     */
    public static final String SPECIALTY_MAIN = "specialtyMain";
    public static final String OTHER_MAIN_URL = "other_main_url";
    public static final String PRO_COMMIT_ORDER_ACTIVITY = "pro_commit_order_activity";
    public static final String PRO_NO_PAY_ORDER_DETAIL_ACTIVITY = "pro_no_pay_order_detail_activity";
    /**
     * 全科主页
     */
    public static final String GENERAL_MAIN = "generalMain";

    public static final String PRO_MAIN = "proMain";

    /**
     * 医生派遣
     */
    public static final String DOCTOR_MAIN = "doctorMain";

    /**
     * 引导页
     */
    public static final String GUIDE_VIEW = "guideView";

    public static final String CERTIFICATE = "certificate";

    /**
     * 身份认证
     */
    public static final String CERTIFICATE_STATUS = "certificateStatus";

    public static final String CERTIFICATE_AVTIVITY = "certificate_avtivity";

    public static final String INDENTITY_IMAGE_ACTIVITY = "indentity_image_activity";

    public static final String REGIST_ACTIVITY = "regist_activity";
    public static final String COMMUNITY = "community";

    //个人中心
    public static final String PERSONAL_CENTER = "personalCenter";
    public static final String PERSONAL_DATA = "personalData";
    public static final String FORGET_PASSWORD = "forgetPassword";


    public static final String BE_GOOD_AT_ACTIVITY = "be_good_at_activity";

    /**
     * The identifier drops an e but the value is the full personal_data_activity, so it does not
     * differ from the usual spelling in text.
     */
    public static final String PRSONAL_DATA_ACTIVITY = "personal_data_activity";


    /**
     * The value ends in _activity although the identifier does not.
     */
    public static final String UPLOAD_PERSONAL_PORTRAIT = "upload_personal_portrait_activity";

    public static final String PERSONAL_CENTER_ACTIVITY = "personal_center_activity";


    /**
     * The value is communtiy_fragment, so it does not begin with the COMMUNITY value above.
     */
    public static final String COMMUNITY_FRAGGMENT = "communtiy_fragment";

    public static final String EARNINGS_ACTIVITY = "earnings_activity";

    /**
     * 服务订单列表
     */
    public static final String ORDER_LIST = "order_list";

    /** 二维码*/
    public static final String DOCTOR_QRCODE = "doctor_qrcode";

    public static final String QRCODE_ACTIVITY = "qrcode_activity";

    public static final String SCAN_QRCODE = "docScanQrCode";
    /**
     *一键教育记录列表
     */
    public static final String EDU_RECORD_ACTIVITY = "edu_record_activity";


    /**
     * These three-digit codes, and 120 and 121 below, lie outside the four-digit 1001 to 1035
     * range and never equal any of those codes.
     */
    public static final String REFRESH_ORDER_LIST = "102";

    public static final String REFRESH_SERVICE_ORDER_LIST = "103";

    /** 一键教育回调刷新*/
    public static final String REFRESH_ONE_KEY_ESSAY = "120";

    /** 刷新患者列表详情*/
    public static final String REFRESH_PATIENT_LIST_WITH_OPERATE = "121";


    //问题反馈 feedBack
    public static final String FEED_BACK = "feedBack";

    //服务管理 serviceManage
    public static final String SERVICE_MANAGE = "serviceManage";

    public static final String MANAGER_SERVICE_ACTIVITY = "manager_service_activity";

    //版本检查
    //版本检查activity
    public static final String UPDATE_ACTIVITY = "update_activity";

    /**
     * 聊天界面
     */
    public final static String CHAT_ACTIVITY = "chat_activty";



    public final static String SEARCH_ACTIVITY = "search_activity";
    /**
     * The value is search_hitory, one letter short of the identifier's word.
     */
    public final static String SEARCH_HISTORY = "search_hitory";


    public static final String CHAT_IMAGE_CLICK = "1013";

    public static final String SEND_CHATTING_CONTENT = "1007";

    public static final String SELECT_PHOTO_IMAFEVIEW = "1008";

    public static final String SEND_CHATTING_AUDIO = "1011";

    public static final String AUDIO_UPDATE = "1024";

    public static final String PUSH_CHAT_MESSAGE = "1014";


    /**
     * A text key among numeric codes; its value ends in suceess, which must be matched as written.
     */
    public static final String CONFIRM_CHAT_IS_SEND_SUCCESS = "confirm_chat_is_suceess";

    public static final String REFRESH_GP_HOME_MESSAGE = "1001";

    public static final String REFRESH_SP_HOME_MESSAGE = "1002";

    public static final String REFRESH_PATIENT_LIST = "1003";

    public static final String REFRESH_PATIENT_COUNT = "1004";

    public static final String REFRESH_PATIENT_DETAILS = "1005";

    public static final String ORDER_MORE_DETAIL = "orderMoreDetail";


    public static final String SEARCH_PATIENT = "searchPatient";

    public static final String TODEALWITH_ACTIVITY = "todealwith_activity";

    public static final String SHARE_WEBVIEW="shareWebview";

    //专科医生患者管理
    public static final String PATIENT_MANAGE_FRAGMENT = "patient_manage_fragment";



    //全科中心gp患者清单fragment
    public static final String PATIENT_LIST_FRAGMENT = "patient_list_fragment";
    //提现
   public static final String PAYMENT_ACTIVITY = "payment_activity";
   public static final String PAYMENT_ACCOUNT = "paymentAccount";
    //提现记录
    public static final String EARNINGS = "earnings";
    public static final String PAYMENTACCOUNT_ACTIVITY = "paymentaccount_activity";

    /**
     * 就诊人详情
     */
    public static final String PATIENT_DETAILS = "patientDetails";

    /**
     * 就诊人详情
     */
    public static final String PATIENT_DETAILS_ACTIVITY = "patient_details_activity";

    /**
     * Codes held as the strings 1, 2 and 3, not ints; an Integer 1 does not equal
     * ORDER_SHOW_MODEL_1, so compare against the string.
     */
    public static final String ORDER_SHOW_MODEL_1 = "1";
    public static final String ORDER_SHOW_MODEL_2 = "2";
    public static final String ORDER_SHOW_MODEL_3 = "3";



    /**
     * 专科二级转诊患者订单
     */
    public static final String TRANSFERORDER_ACTIVITY = "transferorder_activity";
    /**
     * 注册地址
     */
    public static final String REGISTER_WEBVIEW="registerWebView";

    /**
     * 加号支付
     */
    public static final String PAYMENT= "payment";

    /**
     * 订单详情
     */
    public static final String ORDER_DETAIL = "doctorOrderDetail";


    /**
     * 待支付订单详情
     */
    public static final String PRO_NO_PAY_ORDER_DETAIL = "proNoPayOrderDetail";

    /**
     * 待支付订单详情路由
     */
    public static final String PRO_NO_PAY_ORDER_DETAIL_ROUTER = "router://proNoPayOrderDetail";


    /**
     * 拨打电话对话框
     */
    public static final String CALL_ACTIVITY = "call_phone_activity";

    /**
     * 订单详情界面
     */
    public static final String ORDER_DETAIL_ACTIVITY= "order_detail_activity";

    /**
     * 我的订单
     */
    public static final String MY_ORDER = "myOrder";

    /**
     * 发送邀约界面
     */
    public static final String SEND_INVITATION_ACTIVITY= "send_invitation_activity";

    public static final String ORDER_MORE_INFOR_ACTIVITY= "order_more_activity";


    /**
     * Differs from ORDER_DETAIL_ACTIVITY above only by the s in details, so the two are separate
     * keys.
     */
    public static final String ORDER_DETAILS_ACTIVITY= "order_details_activity";

    public static final String  ORDER_MORE_DETAIL_ACTIVITY= "order_more_detail_activity";



    public static final String DIAGNOSIS_RECORDS = "diagnosisRecords";

    public static final String DOOR_FEEDBACK = "doorFeedback";

    public static final String DOOR_FEEDBACK_ACTIVITY = "door_feedback_activity";

    public static final String OLDMAN_SERVICE_FEEDBACK = "oldman_service_feedback";

    public static final String IMAGE_BROWSER = "imageBrowser";


    /**
     * 开系统设置
     */
    public static final String SETTING_ACTIVITY = "settingActivity";

    /**
     * 问题反馈
     */
    public static final String ERROR_REPORTER = "errorReporter";


    /**
     * 消息发送状态
     */
    public static final int MESSAGE_STATUS_NONE = 0;
    /**
     * Continue from MESSAGE_STATUS_NONE at 0: sending is 1, sent 2 and failed 3, each distinct so
     * one int holds one status.
     */
    public static final int MESSAGE_STATUS_SENDING = 1;
    public static final int MESSAGE_STATUS_SENT = 2;
    public static final int MESSAGE_STATUS_FAILED = 3;



    /**
     * 支付
     */
    public static final String PAY_INTERRUPT = "1029";


    public static final String MODIFY_ANSWER_PHONE = "modifyAnswerPhone";

    public static final String PAGE_TITLE = "pageTitle";


    public static final String START_VIEW = "startView";

    /**
     * Snake case here against camel case in START_VIEW above; each is matched as written.
     */
    public static final String START_DATA = "start_data";


    /**---------------------------------------------字符串常量------------------------------------------------------*/

    public static final String LOCATION = "location";
    public static final String LOCATION_CITY = "locationCity";

    public static final String INVITATION = "邀约";

    /*签约*/
    public static final String SIGN = "签约";
    /**
     * The value begins with a space, unlike SIGN above, so its length is 5 characters rather than
     * 4.
     */
    public static final String SIGN_SUCCESS = " 签约成功";

    public static final String HAS_SIGNED_PATIENT = "已与该患者签约";


    public static final String SELECT_BE_GOOD_AT = "selectBeGoodAt";

    public static final String SELECT_HOSPITAL = "selectHospital";

    public static final String DEPARTMENT = "department";


    /**
     * 刷新患者筛选标签
     * */
    public static final String REFRESH_PATIENT_FILTER_LABEL = "1026";


    /**
     * 专科转诊完成订单页面刷新（待支付订单转诊后刷新）
     * */
    public static final String FINISH_PRO_NO_PAY_ORDER = "1027";


    /**
     * 专科中心任务提醒返回刷新
     * */
    public static final String REFRESH_KTXZ_LIST = "1021";


    /**
     * 就医支付
     * */
    public static final String PRO_SERVICE = "1028";
    public static final String PRO_COMMIT = "proCommitOrder";
    public static final String PRO_COMMIT_ORDER_ROUTER = "router://proCommitOrder?";
    public static final String CONFIRM_PRO_ORDER = "confirmProOrder";
    /**
     * Same pattern for CONFIRM_PRO_ORDER: ROUTER, the route name, then a trailing question mark,
     * all written as one literal.
     */
    public static final String CONFIRM_PRO_ORDER_ROUTER = "router://confirmProOrder?";

    /**
     * 我要开处方
     * */
    public static final String QR_Code_Pay_ORDER = "qrCodePay";
    public static final String FINISH_PRO_COMMIT_ORDER = "1016";


    /**
     * 关闭号源
     * */
    public static final String CLEAR_ACTIVITY = "1034";

    /**
     * 上传信息
     * NECESSARYINFO_ACTIVITY
     * */

    public static final String NECESSARYINFO_ACTIVITY = "necessaryinfo_activity";



    /**
     * 关闭聊天界面
     * */
    public static final String CLOSE_CHATTING = "1035";


    /**
     * 专科转诊患者列表刷新
     * */
    public static final String REFRESH_KTXZ_COMMENT_COUNT = "1025";


    /**
     * 1017, 1018 and 1019 are consecutive codes used by three separate constants; each is its own
     * code.
     */
    public static final String UPDATE_DOC_TEAM_NUMBERS ="1017";

    /**
     * 添加医生到团队中刷新
     * */
    public static final String REFRESH_DOC_TEAM_NUMBERS ="1018";

    /**
     * 关闭医生到团队中刷新
     * */
    public static final String REFRESH_DOC_TEAM_LIST ="1019";

    /**
     * Holds its own identifier, upper case with an underscore, as its value, unlike the camel-case
     * route names.
     */
    public static final String SERVICE_DONE = "SERVICE_DONE";


    public static final String ASSISTANT = "assistant";
}
