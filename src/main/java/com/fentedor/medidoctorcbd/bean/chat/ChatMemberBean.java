/*
 * Mutable bean describing one entry in a single or group chat member list. It carries display data
 * (name, title, doctor type, hospital, group nickname, and a portrait with a two-colour gradient),
 * route strings for navigation, and an IM account id (wyyAccid). The type field tells a list
 * whether the entry is a real member or an add or remove placeholder, using MEMBER, ADDMEMBER and
 * REMOVEMEMBER. Every field is read and written only through plain getters and setters, with no
 * validation and no defaults beyond null, 0 and false.
 */
package com.fentedor.medidoctorcbd.bean.chat;

/**
 * 单聊/群聊user对象
 */

public class ChatMemberBean {

    /**
     * Record id kept apart from memberId; nothing in the class derives one from the other.
     */
    private String id;

    private String portrait;
    private String memberId;
    private String realname; //真实姓名
    private String titleType; //医生标题
    private String doctorTypeText; //医生类型
    private String hospitalName; //医院 名称
    private String groupNick; //群聊昵称
    private String portraitBgColorFrom; //头像渐变色 开始
    private String portraitBgColorTo;   // 头像渐变色 结束
    private String doctorDetailRoute; // 医生详情页面路由
    private String routeChat;         // 打开聊天页面路由
    private String router;            // 点击头像跳转页面
    private String wyyAccid;          // 网易云accid
    /**
     * Defaults to 0, which matches none of MEMBER (1), ADDMEMBER (2) or REMOVEMEMBER (3) until
     * setType is called.
     */
    private int type;  //1 成员 2 加人 3 减人

    private boolean isAssistantLogin; //助理登录

    /**
     * Values for type: 1 a real member, 2 an add-member entry, 3 a remove-member entry, per the
     * field comment.
     */
    public static final int MEMBER = 1;
    public static final int ADDMEMBER = 2;
    public static final int REMOVEMEMBER = 3;

    public String getGroupNick() {
        return groupNick;
    }

    public void setGroupNick(String groupNick) {
        this.groupNick = groupNick;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getDoctorTypeText() {
        return doctorTypeText;
    }

    public void setDoctorTypeText(String doctorTypeText) {
        this.doctorTypeText = doctorTypeText;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPortraitBgColorFrom() {
        return portraitBgColorFrom;
    }

    public void setPortraitBgColorFrom(String portraitBgColorFrom) {
        this.portraitBgColorFrom = portraitBgColorFrom;
    }

    public String getPortraitBgColorTo() {
        return portraitBgColorTo;
    }

    public void setPortraitBgColorTo(String portraitBgColorTo) {
        this.portraitBgColorTo = portraitBgColorTo;
    }

    public String getDoctorDetailRoute() {
        return doctorDetailRoute;
    }

    public void setDoctorDetailRoute(String doctorDetailRoute) {
        this.doctorDetailRoute = doctorDetailRoute;
    }

    public String getRouteChat() {
        return routeChat;
    }

    public void setRouteChat(String routeChat) {
        this.routeChat = routeChat;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getWyyAccid() {
        return wyyAccid;
    }

    public void setWyyAccid(String wyyAccid) {
        this.wyyAccid = wyyAccid;
    }

    /**
     * The accessors isAssistantLogin and setAssistantLogin give the bean property name
     * assistantLogin, while the field itself is named isAssistantLogin, so field-based and
     * accessor-based mappers see different names.
     */
    public boolean isAssistantLogin() {
        return isAssistantLogin;
    }

    public void setAssistantLogin(boolean assistantLogin) {
        isAssistantLogin = assistantLogin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
