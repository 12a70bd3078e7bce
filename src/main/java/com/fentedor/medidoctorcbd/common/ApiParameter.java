/*
 * Holds string keys, each a public static final String, with no methods or state. Most constants
 * hold their own identifier as their value, but several do not, so the key actually read or
 * written is always the string on the right, never the identifier. Some values are shared by two
 * constants and some differ only by case or an underscore, which makes them separate keys. As
 * compile-time constants these values are copied into every class that uses them, so after editing
 * one, those classes must be recompiled to see the change.
 */
package com.fentedor.medidoctorcbd.common;

public class ApiParameter {
    /**
     * Unlike every other key here, this value contains a dot, so code matching it as text must
     * include the dot exactly.
     */
    public static final String CHAT_DATA = "chat.data";
    public static final String code = "code";
    public static final String title = "title";
    public static final String content = "content";
    public static final String mobile = "mobile";
    public static final String pwd = "pwd";
    public static final String id = "id";
    public static final String shareIcon = "shareIcon";
    /**
     * Same text as Constants.data, so the two constants are interchangeable wherever only the
     * string matters.
     */
    public static final String data = "data";
    public static final String created = "created";
    public static final String shareTitle = "shareTitle";
    public static final String shareContent = "shareContent";
    public static final String time = "time";
    public static final String description = "description";
    public static final String shareUrl = "shareUrl";
    public static final String cityId = "cityId";
    public static final String errorMsg = "errorMsg";
    public static final String orderId = "orderId";
    public static final String patientId = "patientId";
    public static final String status = "status";
    public static final String portrait = "portrait";
    /**
     * The identifier says price but the key is serviceCharge, so reading or writing through
     * servicePrice touches the serviceCharge entry.
     */
    public static final String servicePrice = "serviceCharge";
    public static final String remark = "remark";
    public static final String type = "type";
    public static final String username = "username";
    public static final String realname = "realname";
    public static final String enabled = "enabled";
    public static final String departmentId = "departmentId";
    public static final String titleId = "titleId";
    public static final String titleName = "titleName";
    public static final String applyId = "applyId";
    public static final String applyInfo = "applyInfo";
    public static final String isHospital = "isHospital";
    public static final String cardUrl = "cardUrl";
    public static final String skillId = "skillId";
    public static final String example = "example";
    public static final String bankName = "bankName";
    public static final String cardNo = "cardNo";
    public static final String hospitalId = "hospitalId";
    public static final String districtId = "districtId";
    public static final String townId = "townId";
    public static final String nextStepRoute = "nextStepRoute";
    public static final String idCard = "idCard";
    public static final String tag = "tag";
    public static final String memberId = "memberId";
    public static final String appointmentEnd = "appointmentEnd";
    public static final String relationType = "relationType";
    /**
     * These snake-case keys are separate from fromUser and toUser further down, so a value stored
     * under from_id is not found under fromUser.
     */
    public static final String from_id = "from_id";
    public static final String to_id = "to_id";
    public static final String input = "input";
    public static final String money = "money";
    public static final String bankAddr = "bankAddr";
    public static final String index = "index";
    public static final String file = "file";
    public static final String actiontype = "actiontype";
    public static final String htmlfunc = "htmlfunc";
    public static final String mobilerouter = "mobilerouter";
    public static final String params = "params";
    public static final String router = "router";
    public static final String report = "report";
    public static final String medialen = "medialen";
    /**
     * doctorid, doctor_id and doctorId are three different keys that differ only in case or an
     * underscore; string comparison treats them as unrelated, so the one chosen must match what
     * the other side uses.
     */
    public static final String doctorid = "doctorid";
    public static final String milliseconds = "milliseconds";
    public static final String chatList = "chatList";
    public static final String doctor_id = "doctor_id";
    public static final String serve_id = "serve_id";
    /**
     * patient_id is a different key from patientId; only patientId is shared with oldUserId below.
     */
    public static final String patient_id = "patient_id";
    /**
     * abstract_id and abstractId sit side by side but are distinct keys, as are task2_id and
     * task2Id.
     */
    public static final String abstract_id = "abstract_id";
    public static final String abstractId = "abstractId";
    public static final String sessionId = "sessionId";
    public static final String task2_id = "task2_id";
    public static final String refuse_msg = "refuse_msg";
    public static final String fromUser = "fromUser";
    public static final String toUser = "toUser";
    public static final String appointment = "appointment";
    public static final String purpose = "purpose";
    public static final String tagType = "tagType";
    public static final String tagName = "tagName";
    public static final String docNumber = "docNumber";
    public static final String doctorId = "doctorId";
    public static final String doctorType = "doctorType";
    public static final String signedDoctorId = "signedDoctorId";
    public static final String descVoiceList = "descVoiceList";
    public static final String objective = "objective";
    /**
     * The value uses the plural servicesIds, not the identifier's wording, so lookups by
     * serviceItemIds hit servicesIds.
     */
    public static final String serviceItemIds = "servicesIds";
    public static final String serviceId = "serviceId";
    /**
     * userPhone and phone both hold phone, so they name the same entry; putting one into a map
     * replaces any value stored under the other.
     */
    public static final String userPhone = "phone";
    public static final String phone = "phone";
    /**
     * Holds patientId, the same text as the patientId constant, so oldUserId and patientId reach
     * one shared entry.
     */
    public static final String oldUserId = "patientId";
    public static final String url = "url";
    public static final String closeable = "closeable";
    public static final String fileType = "fileType";
    public static final String globalId = "globalId";
    public static final String insurances = "insurances";

    public static final String topicid = "topicid";
    public static final String phones = "phones";
    public static final String tels = "tels";
    /** 是否是其他医院一级转诊到平台派遣的医院二级转诊*/
    public static final String isQuickReferral = "isQuickReferral";

    public static final String payStatus = "payStatus";
    /**
     * The key is appointmentTime, which is separate from both appointment and appointmentEnd
     * above.
     */
    public static final String serviceTime = "appointmentTime";

    public static final String isRefresh = "isRefresh";
    public static final String isGroup = "isGroup";
    public static final String groupQr = "groupQr";
    public static final String groupId = "groupId";
    public static final String groupName = "groupName";
    public static final String isAutoJump = "isAutoJump";
    public static final String isCompleteOrder = "isCompleteOrder";
    public static final String messageId = "messageId";
    public static final String name = "name";
    /***全科医生签约点击申请签约时是否需要刷新页面*/
    public static final String isEnable = "isEnable";

    /**
     * serveId is a different key from serve_id above; they do not reach the same entry.
     */
    public static final String serveId = "serveId";
    public static final String contractId = "contractId";

    public static final String isInitWithData = "isInitWithData";
    /**
     * The identifier and value differ: isShowInterruptPage reads and writes the isNeedPay entry.
     */
    public static final String isShowInterruptPage = "isNeedPay";


    public static final String path = "path";
    /**
     * isPaySuccess and isSuccess below are distinct keys; a flag set under one is not seen under
     * the other.
     */
    public static final String  isPaySuccess ="isPaySuccess";


    /** QR_CODE_URL*/
    public static final String qrCodeUrl = "qrCodeUrl";
    public static final String isLeftBtnEnable = "isLeftBtnEnable";

    public static final String isEnterFromPatientDetail = "isEnterFromPatientDetail";
    public static final String isSuccess = "isSuccess";

    /** 设置保存下一次路由*/
    public static final String saveNextRouter = "saveNextRouter";
    public static final String isShow = "isShow";


    public static  final String submitOrderData = "submitOrderData";
    public static  final String submitOrderUrl = "submitOrderUrl";



    public static final String task2Id = "task2Id";
    public static final String memberNumber = "memberNumber";
    /**
     * page and index above are separate keys even where both might carry a position.
     */
    public static final String page = "page";

    /** mService */
    public static final String mServiceName = "mServiceName";

    /**
     * backStatus is its own key and does not share an entry with status.
     */
    public static final String backStatus = "backStatus";
}
