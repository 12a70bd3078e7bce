/*
 * Serializable order record that mixes private fields with accessors and public fields with
 * empty-string defaults. The private Strings and orderStatus start null, showFrame starts at 0 and
 * hideTime starts false.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

public class Order implements Serializable {
    private String id;
    private String orderProcessUrl;
    private int showFrame;
    private String memberId;
    private String titleName;
    private String orderLink;
    private String appointDate;
    /**
     * OrderStatus is itself Serializable, so an Order can be serialized together with its status.
     */
    private OrderStatus orderStatus;
    private boolean hideTime;
    private String icon;
    private String ownerId;
    private String statusText;
    /**
     * This capitalised public field is also exposed through getServiceType/setServiceType, so both
     * paths share one value.
     */
    public String ServiceType = "";
    private String buttonType;

    /**
     * The public fields from here down default to empty strings, unlike the private fields above.
     */
    public String abstractId = "";
    public String url = "";
    public String name = "";
    public String time = "";
    public String price = "";
    public String status = "";
    public String userUrl = "";
    public String userId = "";
    public String userName = "";
    public String mobile = "";
    public String reason = "";
    public String location = "";
    public String appointment = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShowFrame() {
        return showFrame;
    }

    public void setShowFrame(int showFrame) {
        this.showFrame = showFrame;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getOrderLink() {
        return orderLink;
    }

    public void setOrderLink(String orderLink) {
        this.orderLink = orderLink;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isHideTime() {
        return hideTime;
    }

    public void setHideTime(boolean hideTime) {
        this.hideTime = hideTime;
    }

    public String getOrderProcessUrl() {
        return orderProcessUrl;
    }

    public void setOrderProcessUrl(String orderProcessUrl) {
        this.orderProcessUrl = orderProcessUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }
}
