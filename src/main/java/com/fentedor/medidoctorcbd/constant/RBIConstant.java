package com.fentedor.medidoctorcbd.constant;

/**
 * Analytics event ID strings. The value, including its letter case, is the recorded ID, so
 * renaming a constant keeps the event but changing a value does not.
 */
public class RBIConstant {

    /**
     * 影响范围：
     * 注册页面
     * 点击注册按钮，
     * 事件ID：clk_d_member_reg
     */
    public static final String CLK_D_MEMBER_REG = "clk_d_member_reg";
    /**
     * <p/>
     * 影响范围：
     * 注册页面-用户验证页
     * 提交验证按钮，
     * 事件ID：clk_d_Member_reg_cert_submit
     * <p/>
     * <p/>
     * 影响范围：
     * 注册页面-用户验证页
     * 看在二维码-按钮，
     * 事件ID：clk_gp_home_QRcode
     * DIS_D_MEMBER_REG_CERT
     */
    public static final String CLK_D_MEMBER_REG_CERT_SUBMIT = "clk_d_Member_reg_cert_submit";
    /**
     * Documented in the comment above, together with the submit ID.
     */
    public static final String CLK_GP_HOME_QRCODE = "clk_gp_home_QRcode";
    /**
     * Also named at the end of the comment above. The mixed-case "Member" is part of the ID and
     * must stay as written.
     */
    public static final String DIS_D_MEMBER_REG_CERT = "dis_d_Member_reg_cert";

    /**
     * 注册页面-完成注册后页面
     * 失败页面标头按钮
     * clk_d_member_reg_finish
     */
    public static final String CLK_D_MEMBER_REG_FINISH = "clk_d_member_reg_finish";

    /**
     * Undocumented. Values starting clk_ sit under button comments and values starting dis_ under
     * page comments.
     */
    public static final String DIS_GP_HOME = "dis_gp_home";
    /**
     * 影响范围：
     * I我的页面
     * 我的主页
     * 事件ID：clk_gp_i_Member_myprofile
     */
    public static final String CLK_GP_I_MEMBER_MYPROFILE = "clk_gp_i_Member_myprofile";
    /**
     * 影响范围：
     * 医生准备会诊页面
     * 会诊前部分填写内容按钮
     * 事件ID：clk_gp_docteam_introduct
     */
    public static final String CLK_GP_DOCTEAM_INTRODUCT = "clk_gp_docteam_introduct";
    /**
     * 影响范围：
     * 医生准备会诊页面
     * 准备会诊按钮
     * 以及从我的-主要页面跳转入该页面的按钮
     * 事件ID：clk_gp_docteam_introduce
     */
    public static final String CLK_GP_DOCTEAM_INTRODUCE = "clk_gp_docteam_introduce";
    /**
     * Undocumented; its value follows the docteam group above.
     */
    public static final String CLK_GP_DOCTEAM_DOCASSISTANTINTRO = "clk_gp_docteam_docassistantintro";
    /**
     * 影响范围：
     * 医生准备会诊页面
     * 从“预约会诊页面”及“医生-扫二维码”按钮的底部导航栏-按钮
     * 事件ID：clk_sp_docteam_cust
     * <p/>
     * DIS_GP_DOCTEAM_LIST
     */
    public static final String CLK_SP_DOCTEAM_CUST = "clk_sp_docteam_cust";
    /**
     * Named at the end of the comment above.
     */
    public static final String DIS_GP_DOCTEAM_LIST = "dis_gp_docteam_list";


    /**
     * 影响范围：
     * 医生登录
     * 登录注册页面验证登录点击按钮
     * 事件ID：clk_d_member_logon
     */
    public static final String CLK_D_MEMBER_LOGON = "clk_d_member_logon";
    /**
     * Same wording as CLK_D_MEMBER_LOGON, but with the dis_ prefix.
     */
    public static final String DIS_D_MEMBER_LOGON = "dis_d_member_logon";
    /**
     * 医生登录进入的成功页面
     * dis_d_member_logon_succ_doc
     */
    public static final String DIS_D_MEMBER_LOGON_SUCC_DOC = "dis_d_member_logon_succ_doc";

    /**
     * 影响范围：
     * 消息界面
     * 医生满意度
     * 事件ID：clk_sp_msg_docportrait
     */
    public static final String CLK_SP_MSG_DOCPORTRAIT = "clk_sp_msg_docportrait";

    /**
     * 影响范围：
     * 消息-主按钮
     * 导航栏-主按钮
     * 事件ID：clk_sp_msg_msg
     */
    public static final String CLK_SP_MSG_MSG = "clk_sp_msg_msg";
    /**
     * Undocumented message-page IDs.
     */
    public static final String DIS_SP_MSG = "dis_sp_msg";
    public static final String CLK_SP_MSG_I = "clk_sp_msg_i";

    /**
     * 影响范围：
     * 消息界面
     * 从matial of matials跳回该页面的按钮
     * 事件ID：clk_gp_i_msg_msg
     */
    public static final String CLK_GP_I_MSG_MSG = "clk_gp_i_msg_msg";
    /**
     * 影响范围：
     * 消息-从matial of matials 跳至 消息
     * 事件ID：clk_gp_i_msg
     */
    public static final String CLK_GP_I_MSG = "clk_gp_i_msg";
    /**
     * Undocumented.
     */
    public static final String CLK_GP_I_SETTING = "clk_gp_i_setting";

    /**
     * 影响范围：
     * 医生会诊
     * 申请会诊页面
     * 事件ID：clk_gp_order_d_startapplysp_referral
     */
    public static final String CLK_GP_ORDER_D_STARTAPPLYSP_REFERRAL = "clk_gp_order_d_startapplysp_referral";

    /**
     * 影响范围：
     * 医生会诊
     * 搜索会诊医生列表
     * 事件ID：clk_gp_order_d_splist_d
     */
    public static final String CLK_GP_ORDER_D_SPLIST_D = "clk_gp_order_d_splist_d";
    /**
     * 影响范围：
     * 医生会诊
     * 医生会诊-左下角应用按钮
     * 事件ID：dis_gp_order_d_splist_referral
     */
    public static final String DIS_GP_ORDER_D_SPLIST_REFERRAL = "dis_gp_order_d_splist_referral";

    /**
     * 事件ID：dis_sp_iclinic
     */
    public static final String DIS_SP_ICLINIC = "dis_sp_iclinic";

    /**
     * 影响范围：医生接诊
     * 医生-申请会诊页面
     * clk_gp_order_d_splist_applysubmit_referral
     */
    public static final String CLK_GP_ORDER_D_SPLIST_APPLYSUBMIT_REFERRAL = "clk_gp_order_d_splist_applysubmit_referral";

    /**
     * 影响范围：
     * 主显示tab页面-icon
     * clk_gp_tabiclinic
     */
    public static final String CLK_GP_TABICLINIC = "clk_gp_tabiclinic";

    //参考关系
    /**
     * 影响范围：
     * 医生会诊
     * 协作网切换按钮
     * 事件ID：clk_sp_docteam_mygp
     */
    public static final String CLK_SP_DOCTEAM_MYGP = "clk_sp_docteam_mygp";
    /**
     * The value is "clk_sp_gp", without the "id" suffix the constant's name suggests.
     */
    public static final String CLK_SP_GPID = "clk_sp_gp";
    /**
     * The value likewise ends in "_gp", not "gpid".
     */
    public static final String DIS_SP_DOCTEAM_MYGP_GPID = "dis_sp_docteam_mygp_gp";
    /**
     * Undocumented.
     */
    public static final String DIS_SP_DOCTEAM = "dis_sp_docteam";


    /**
     * 影响范围：
     * 医生会诊
     * 协作网医院列表
     * clk_sp_tabdocteam
     */
    public static final String CLK_SP_TABDOCTEAM = "clk_sp_tabdocteam";

    /**
     * 影响范围：
     * 医生会诊
     * H5页面
     * 协作网医院列表
     * <p/>
     * 错误以及聊天页面
     */
    public static final String CLK_GP_ORDER_D_CHAT_REFERRAL = "clk_gp_order_d_chat_referral";
    /**
     * These share the referral comment above, but each value is a separate event.
     */
    public static final String CLK_GP_ORDER_D_TEL_REFERRAL = "clk_gp_order_d_tel_referral";
    public static final String CLK_GP_ORDER_D_DENY_REFERRAL = "clk_gp_order_d_deny_referral";
    public static final String CLK_GP_ORDER_D_SPLIST_TARGETDOC_REFERRAL = "clk_gp_order_d_splist_targetdoc_referral";


    /**
     * 影响范围：
     * 浏览器里面的下拉刷新
     * 事件ID：dis_gp_iclinic_vas_list
     */
    public static final String DIS_GP_ICLINIC_VAS_LIST = "dis_gp_iclinic_vas_list";
    /**
     * Undocumented click ID, paired with the display ID above.
     */
    public static final String CLK_GP_ICLINIC_VAS_LIST = "clk_gp_iclinic_vas_list";


    /**
     * 影响范围：
     * “i”页面
     * 退出按钮
     * clk_sp_i_set
     */
    public static final String CLK_SP_I_SET = "clk_sp_i_set";


    /**
     * 影响范围：
     * Icon界面：
     * 注册以后
     * ID：dis_gp_iclinic
     */
    public static final String DIS_GP_ICLINIC = "dis_gp_iclinic";
    /**
     * 影响范围：
     * Icon界面：
     * 累计成交
     * ID：clk_gp_iclinic_totalincome
     */
    public static final String CLK_GP_ICLINIC_TOTALINCOME = "clk_gp_iclinic_totalincome";
    /**
     * 影响范围：
     * Icon界面：
     * 部门
     * ID：clk_sp_iclinic
     */
    public static final String CLK_SP_ICLINIC = "clk_sp_iclinic";
    /**
     * 影响范围：
     * Icon界面：
     * 更多按钮
     * ID：clk_gp_iclinic_vas_more
     */
    public static final String CLK_GP_ICLINIC_VAS_MORE = "clk_gp_iclinic_vas_more";

    /**
     * 影响范围：
     * 协作网主流程
     * 首页主显示按钮
     * ID：clk_sp_home_switch
     */
    public static final String CLK_SP_HOME_SWITCH = "clk_sp_home_switch";

    /**
     * 影响范围：
     * 协作网主流程
     * 点击扫描
     * ID：clk_gp_home_sign
     */
    public static final String CLK_GP_HOME_SIGN = "clk_gp_home_sign";


    /**
     * 影响范围：
     * 协作网主流程 病人详情
     * 详情按钮
     * ID：clk_sp_home_todo_
     */
    public static final String CLK_SP_HOME_TODO_ = "clk_sp_home_todo_";

    /**
     * 影响范围：
     * 添加好友
     * 点击不同code显示不同二维码
     * ID：clk_gp_addFriends_wechat
     */
    public static final String CLK_GP_ADDFRIENDS_WECHAT = "clk_gp_addFriends_wechat";

    /**
     * 影响范围：
     * 添加好友
     * 点击不同code显示不同二维码
     * ID：clk_gp_addFriends_qq
     */
    public static final String CLK_GP_ADDFRIENDS_QQ = "clk_gp_addFriends_qq";
    /**
     * Undocumented; the click counterpart of DIS_GP_ADDFRIENDS_MAILLIST below.
     */
    public static final String CLK_GP_ADDFRIENDS_MAILLIST = "clk_gp_addFriends_maillist";


    /**
     * 影响范围：
     * 通讯录
     * 通讯录按钮
     * ID：dis_gp_addFriends_maillist
     */
    public static final String DIS_GP_ADDFRIENDS_MAILLIST = "dis_gp_addFriends_maillist";
    /**
     * The mixed-case "Patientlist" is part of the ID.
     */
    public static final String DIS_GP_MEMBER_PATIENTLIST = "dis_gp_member_Patientlist";
    /**
     * 影响范围：
     * 通讯录
     * 添加好友
     * ID：dis_gp_addFriends
     */
    public static final String DIS_GP_ADDFRIENDS = "dis_gp_addFriends";
    /**
     * The mixed case "Patient" and "addFriends" is part of the ID.
     */
    public static final String CLK_GP_MEMBER_PATIENT_ADDFRIENDS = "clk_gp_member_Patient_addFriends";


    /**
     * 影响范围：
     * 添加好友
     * 输入手机号码
     * ID：clk_gp_addFriends_sendmsg
     */
    public static final String CLK_GP_ADDFRIENDS_SENDMSG = "clk_gp_addFriends_sendmsg";


    /**
     * 影响范围：
     * 通讯录
     * 顶部按钮
     * ID：clk_gp_member_Patient_signpatinent
     */
    public static final String CLK_GP_MEMBER_PATIENT_SIGNPATINENT = "clk_gp_member_Patient_signpatinent";

    /**
     * 影响范围：
     * 签约
     * 签约列表
     * ID：dis_gp_member_Patient_signpatinent
     */
    public static final String DIS_GP_MEMBER_PATIENT_SIGNPATINENT = "dis_gp_member_Patient_signpatinent";


    //关注列表开始

    /**
     * 影响范围：
     * 关注/您/关注列表
     * 顶部按钮
     * ID：clk_gp_member_Patient_follow
     */
    public static final String CLK_GP_MEMBER_PATIENT_FOLLOW = "clk_gp_member_Patient_follow";

    /**
     * 影响范围：
     * 关注/您/关注列表
     * 搜索
     * ID：clk_gp_member_Patient_search
     */
    public static final String CLK_GP_MEMBER_PATIENT_SEARCH = "clk_gp_member_Patient_search";


    /**
     * 影响范围：关注
     * 关注列表
     * ID：dis_gp_member_Patient_follow
     */
    public static final String DIS_GP_MEMBER_PATIENT_FOLLOW = "dis_gp_member_Patient_follow";

    /**
     * 影响范围：
     * 关注
     * 推荐病人
     * ID：dis_gp_member_Patient_recompatient
     */
    public static final String DIS_GP_MEMBER_PATIENT_RECOMPATIENT = "dis_gp_member_Patient_recompatient";
    /**
     * 影响范围：
     * 关注
     * listitem
     * ID：clk_gp_member_Patient_recompatient
     */
    public static final String CLK_GP_MEMBER_PATIENT_RECOMPATIENT = "clk_gp_member_Patient_recompatient";

    /**
     * 影响范围：
     * 关注
     * listitem
     * ID：clk_gp_member_Patient_follow_patient
     */
    public static final String CLK_GP_MEMBER_PATIENT_FOLLOW_PATIENT = "clk_gp_member_Patient_follow_patient";
    //关注列表结束


    /**
     * 影响范围：
     * 下级医院查看
     * 不同的按钮
     * ID：clk_sp_i_order
     */
    public static final String CLK_SP_I_ORDER = "clk_sp_i_order";


    /**
     * 影响范围：
     * icon
     * listitem
     * ID：clk_sp_order_i_income
     */
    public static final String CLK_SP_ORDER_I_INCOME = "clk_sp_order_i_income";


    /**
     * 影响范围：
     * i显示页面
     * 我的页面
     * ID：clk_sp_i_profile
     */
    public static final String CLK_SP_I_PROFILE = "clk_sp_i_profile";


    /**
     * 影响范围：
     * i显示页面
     * 资金
     * ID：clk_gp_i_pay_income
     */
    public static final String CLK_GP_I_PAY_INCOME = "clk_gp_i_pay_income";

    /**
     * 影响范围：
     * i显示页面
     * 首页的图片点击
     * ID：clk_gp_home_banner
     */
    public static final String CLK_GP_HOME_BANNER = "clk_gp_home_banner";
    /**
     * Undocumented.
     */
    public static final String CLK_GP_HOME_I = "clk_gp_home_i";

    /**
     * 影响范围：
     * i显示页面
     * 选择月份按钮
     * ID：clk_gp_home_onduty
     */
    public static final String CLK_GP_HOME_ONDUTY = "clk_gp_home_onduty";
}
