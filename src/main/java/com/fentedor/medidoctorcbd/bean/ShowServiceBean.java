/*
 * Display settings for one service card: background, click flag and message, name and message, two
 * labels with their counts, button text, identifier and jump link. Every value except the click
 * flag is a string stored as given, with no checks or defaults.
 */
package com.fentedor.medidoctorcbd.bean;

public class ShowServiceBean {
    private String backGround;
    /**
     * Defaults to false; nothing here ties clickMessage or jumpLink to this flag, so they may be
     * set while click is false.
     */
    private boolean click;//是否有点击事件
    private String clickMessage;
    private String serviceName;
    private String serviceMessage;
    private String serviceA;
    private String serviceB;
    /**
     * Both counts are text; this class neither parses them nor links them to serviceA or serviceB.
     */
    private String serviceAcount;
    private String serviceBcount;
    private String buttonMessage;
    private String identifier;//标识码
    private String jumpLink;//跳转地址

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    /**
     * Boolean getter uses the is prefix, so the bean property is click.
     */
    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getClickMessage() {
        return clickMessage;
    }

    public void setClickMessage(String clickMessage) {
        this.clickMessage = clickMessage;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceMessage() {
        return serviceMessage;
    }

    public void setServiceMessage(String serviceMessage) {
        this.serviceMessage = serviceMessage;
    }

    public String getServiceA() {
        return serviceA;
    }

    public void setServiceA(String serviceA) {
        this.serviceA = serviceA;
    }

    public String getServiceB() {
        return serviceB;
    }

    public void setServiceB(String serviceB) {
        this.serviceB = serviceB;
    }

    public String getServiceAcount() {
        return serviceAcount;
    }

    public void setServiceAcount(String serviceAcount) {
        this.serviceAcount = serviceAcount;
    }

    public String getServiceBcount() {
        return serviceBcount;
    }

    public void setServiceBcount(String serviceBcount) {
        this.serviceBcount = serviceBcount;
    }

    public String getButtonMessage() {
        return buttonMessage;
    }

    public void setButtonMessage(String buttonMessage) {
        this.buttonMessage = buttonMessage;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
