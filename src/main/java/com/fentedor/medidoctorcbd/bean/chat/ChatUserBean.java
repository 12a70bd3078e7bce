/*
 * Mutable bean for a chat participant's profile. It holds identity fields (numeric id, phone,
 * portrait, real name, type, member id, router) plus an optional action button and routes and a
 * portrait for the current user. The five-argument constructor fills only id, portrait, realname,
 * memberId and selfPortrait; the rest stay null, 0 or false until their setters run.
 */
package com.fentedor.medidoctorcbd.bean.chat;

/**
 * 单聊/群聊user对象
 */

public class ChatUserBean {
    /**
     * Defaults to false; buttonRouter and buttonTitle stay null unless set separately.
     */
    private boolean buttonShow;
    private String buttonRouter;
    private String buttonTitle;
    private String selfRouter;
    private String otherRouter;
    private String selfPortrait;

    /**
     * Held as a long here, while ChatMemberBean keeps its id as a String.
     */
    private long id;
    private String phone;
    private String portrait;
    private String realname;
    private int type;
    private String memberId;
    private String router;



    /**
     * Sets only five fields; phone, type, router, the button fields and the self and other routers
     * keep their defaults.
     */
    public ChatUserBean(long id, String portrait, String realname, String memberId,String selfPortrait) {
        this.id = id;
        this.portrait = portrait;
        this.realname = realname;
        this.memberId = memberId;
        this.selfPortrait = selfPortrait;
    }

    public ChatUserBean() {

    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getType() {
        return type;
    }

    public String getRealname() {
        return realname;
    }

    public String getMemberId() {
        return memberId;
    }
    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isButtonShow() {
        return buttonShow;
    }

    public void setButtonShow(boolean buttonShow) {
        this.buttonShow = buttonShow;
    }

    public String getButtonRouter() {
        return buttonRouter;
    }

    public void setButtonRouter(String buttonRouter) {
        this.buttonRouter = buttonRouter;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getSelfRouter() {
        return selfRouter;
    }

    public void setSelfRouter(String selfRouter) {
        this.selfRouter = selfRouter;
    }

    public String getOtherRouter() {
        return otherRouter;
    }

    public void setOtherRouter(String otherRouter) {
        this.otherRouter = otherRouter;
    }

    public String getSelfPortrait() {
        return selfPortrait;
    }

    public void setSelfPortrait(String selfPortrait) {
        this.selfPortrait = selfPortrait;
    }
}
