/*
 * Carries one order's data as a flat set of string, boolean and int properties plus a few nested
 * objects. Each property is reached through a plain getter and setter that only store or return
 * the field. No method reads or derives one field from another, so every value a caller sees is
 * whatever was last set. Two non-static inner classes, PriceEntity and BillEntity, model the price
 * and the bill, and BillEntity has its own inner AmountEntity. The bean, all three inner classes
 * and OrderStatusBean implement Serializable, so an order can be written out as a whole.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the stream version id is computed from the class's members.
 * Adding, removing or retyping a field therefore changes that id, and orders serialized before the
 * change no longer read back. Every non-transient field is part of the serialized form, so each
 * object stored in one must itself be serializable for writeObject to succeed. With no constructor
 * declared, the implicit no-argument one leaves all fields at their defaults except those
 * initialised inline.
 */
public class OrderBean implements Serializable {

    /**
     * Starts null and, unlike orderTemplate, has no default object, so callers of getOrderStatus
     * must handle null until setOrderStatus runs.
     */
    private OrderStatusBean orderStatus;
    /**
     * The show, hide, jump and disabled flags are primitives, so each reads as false until its
     * setter is called.
     */
    private boolean showAddress;
    /**
     * The URL-like fields (orderLink, collectUrl, orderProcessUrl, h5Url, scheduleUrl, routeUrl,
     * statusUrl) are plain strings; nothing here checks their format or that they are non-empty.
     */
    private String orderLink;
    private String paymentId;
    private String ownerId;
    private String patPortrait;
    private String icon;
    private String serveType;
    private String docPortrait;
    private String description;
    private boolean disabled;
    private boolean contracted;
    /**
     * Timestamps such as updated, created and orderCreateDate are kept as the raw strings set on
     * the bean; nothing here parses, orders or compares them.
     */
    private String updated;
    private boolean jumpChat;
    private String collectUrl;
    private String name;
    private boolean showCall;
    private String status;
    private String created;
    private String title;
    private String orderStatusMsg;
    /**
     * Created eagerly, so getOrderTemplate returns a usable object without any setter call, and
     * that object's three mocks are also pre-created. Only setOrderTemplate(null) makes it null.
     */
    private OrderTemplateBean orderTemplate=new OrderTemplateBean();
    private String id;
    private String orderProcessUrl;//订单流程
    private String ownerMemberId;
    private String abstractId;
    private String appointDate;
    private String partyBMemberId;
    private boolean showPay;
    private String h5Url;//H5跳转Url
    private String h5Title;//H5跳转Title
    private String partyBName;
    private String address;
    private String phone;
    private String priceText;
    private String partyBId;
    /**
     * Null until setBill. Because BillEntity is an inner class, an instance can only be made
     * through an existing order, as order.new BillEntity().
     */
    private BillEntity bill;
    private boolean showChat;
    private String appointment;
    private String ownerName;
    private String taskId;
    private String serveId;
    /**
     * Null until setPrice. Like the bill, a PriceEntity must be created through an enclosing order
     * instance.
     */
    private PriceEntity price;
    private boolean hideTime;
    private String scheduleUrl;
    private String dotConstant;
    private String dotTel;
    private String dotChat;
    private String dotFillfeedback;
    private String dotPatientinfo;
    /**
     * Unlike its sibling dot fields, this one is protected. Subclasses and other classes in this
     * package can therefore read or write it directly, bypassing setDotArrange.
     */
    protected String dotArrange;
    private String jumpType;
    private String titleName;
    /**
     * An int rather than a boolean, defaulting to 0 when never set; no range of values is checked
     * here.
     */
    private int showFrame;
    private String dotConstantParam;
    private String buttonType;
    private String memberId;

    private String serveIconUrl;//服务icon
    /**
     * Starts as an empty list, so getInsuranceList never returns null unless setInsuranceList was
     * given null. The getter hands out this same list object, so adding to or clearing the
     * returned list changes the bean.
     */
    private ArrayList<InsuranceBean> insuranceList=new ArrayList<>();//保险list
    private String globalType;
    private String helpServiceId;
    private String orderCreateDate;//下单时间
    private String routeUrl;//图文问诊跳转详情
    private String serveTypeColor;//服务Type颜色
    /**
     * Has no default, so getDiseaseImgList returns null until setDiseaseImgList is called. The
     * setter keeps the caller's list reference rather than a copy.
     */
    private List<String> diseaseImgList;//疾病资料图片
    private String statusUrl;//订单状态详情跳转
    private String earnings;//医生收益信息
    private String times;

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public OrderStatusBean getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatusBean orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The backing field statusText is declared further down, after these accessors; Java allows a
     * field to be declared anywhere in the class body.
     */
    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * Null until setStatusText. It is stored separately from status and orderStatusMsg, and no
     * method keeps the three in step.
     */
    private String statusText;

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

    /**
     * From here on, setters and their matching getters are grouped by kind rather than paired;
     * each one only assigns or returns its own field.
     */
    public void setContracted(boolean contracted) {
        this.contracted = contracted;
    }

    public void setDocPortrait(String docPortrait) {
        this.docPortrait = docPortrait;
    }

    public void setServeType(String serveType) {
        this.serveType = serveType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderLink(String orderLink) {
        this.orderLink = orderLink;
    }

    public void setShowAddress(boolean showAddress) {
        this.showAddress = showAddress;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public void setShowPay(boolean showPay) {
        this.showPay = showPay;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPrice(PriceEntity price) {
        this.price = price;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setShowFrame(int showFrame) {
        this.showFrame = showFrame;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setJumpChat(boolean jumpChat) {
        this.jumpChat = jumpChat;
    }

    public void setOwnerMemberId(String ownerMemberId) {
        this.ownerMemberId = ownerMemberId;
    }

    public void setPatPortrait(String patPortrait) {
        this.patPortrait = patPortrait;
    }

    public void setBill(BillEntity bill) {
        this.bill = bill;
    }

    public void setHideTime(boolean hideTime) {
        this.hideTime = hideTime;
    }

    public void setPartyBName(String partyBName) {
        this.partyBName = partyBName;
    }

    public void setShowChat(boolean showChat) {
        this.showChat = showChat;
    }

    public void setPartyBId(String partyBId) {
        this.partyBId = partyBId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartyBMemberId(String partyBMemberId) {
        this.partyBMemberId = partyBMemberId;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setShowCall(boolean showCall) {
        this.showCall = showCall;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isContracted() {
        return contracted;
    }

    public String getDocPortrait() {
        return docPortrait;
    }

    public String getServeType() {
        return serveType;
    }

    public String getDescription() {
        return description;
    }

    public String getAppointment() {
        return appointment;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderLink() {
        return orderLink;
    }

    public boolean isShowAddress() {
        return showAddress;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public boolean isShowPay() {
        return showPay;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public PriceEntity getPrice() {
        return price;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getId() {
        return id;
    }

    public int getShowFrame() {
        return showFrame;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getCreated() {
        return created;
    }

    public boolean isJumpChat() {
        return jumpChat;
    }

    public String getOwnerMemberId() {
        return ownerMemberId;
    }

    public String getPatPortrait() {
        return patPortrait;
    }

    public BillEntity getBill() {
        return bill;
    }

    public boolean isHideTime() {
        return hideTime;
    }

    public String getPartyBName() {
        return partyBName;
    }

    public boolean isShowChat() {
        return showChat;
    }

    public String getPartyBId() {
        return partyBId;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getPartyBMemberId() {
        return partyBMemberId;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isShowCall() {
        return showCall;
    }

    public String getStatus() {
        return status;
    }

    public String getServeId() {
        return serveId;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getScheduleUrl() {
        return scheduleUrl;
    }

    public void setScheduleUrl(String scheduleUrl) {
        this.scheduleUrl = scheduleUrl;
    }

    public String getCollectUrl() {
        return collectUrl;
    }

    public void setCollectUrl(String collectUrl) {
        this.collectUrl = collectUrl;
    }

    public String getDotConstant() {
        return dotConstant;
    }

    public void setDotConstant(String dotConstant) {
        this.dotConstant = dotConstant;
    }

    public String getDotConstantParam() {
        return dotConstantParam;
    }

    public void setDotConstantParam(String dotConstantParam) {
        this.dotConstantParam = dotConstantParam;
    }

    public String getDotTel() {
        return dotTel;
    }

    public void setDotTel(String dotTel) {
        this.dotTel = dotTel;
    }

    public String getDotChat() {
        return dotChat;
    }

    public void setDotChat(String dotChat) {
        this.dotChat = dotChat;
    }

    public String getDotFillfeedback() {
        return dotFillfeedback;
    }

    public void setDotFillfeedback(String dotFillfeedback) {
        this.dotFillfeedback = dotFillfeedback;
    }

    public String getDotPatientinfo() {
        return dotPatientinfo;
    }

    public void setDotPatientinfo(String dotPatientinfo) {
        this.dotPatientinfo = dotPatientinfo;
    }

    public String getDotArrange() {
        return dotArrange;
    }

    public void setDotArrange(String dotArrange) {
        this.dotArrange = dotArrange;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public String getServeIconUrl() {
        return serveIconUrl;
    }

    public void setServeIconUrl(String serveIconUrl) {
        this.serveIconUrl = serveIconUrl;
    }

    public ArrayList<InsuranceBean> getInsuranceList() {
        return insuranceList;
    }

    public void setInsuranceList(ArrayList<InsuranceBean> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public OrderTemplateBean getOrderTemplate() {
        return orderTemplate;
    }

    public void setOrderTemplate(OrderTemplateBean orderTemplate) {
        this.orderTemplate = orderTemplate;
    }

    public String getGlobalType() {
        return globalType;
    }

    public void setGlobalType(String globalType) {
        this.globalType = globalType;
    }

    public String getHelpServiceId() {
        return helpServiceId;
    }

    /**
     * The parameter is spelled helpserviceId, which differs from the field only in case. Java
     * names are case-sensitive, so these are distinct names and the assignment does target
     * helpServiceId.
     */
    public void setHelpServiceId(String helpserviceId) {
        this.helpServiceId = helpserviceId;
    }

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getServeTypeColor() {
        return serveTypeColor;
    }

    public void setServeTypeColor(String serveTypeColor) {
        this.serveTypeColor = serveTypeColor;
    }

    public List<String> getDiseaseImgList() {
        return diseaseImgList;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public void setDiseaseImgList(List<String> diseaseImgList) {
        this.diseaseImgList = diseaseImgList;
    }

    public String getOrderStatusMsg() {
        return orderStatusMsg;
    }

    public void setOrderStatusMsg(String orderStatusMsg) {
        this.orderStatusMsg = orderStatusMsg;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    /**
     * A non-static inner class: each instance holds a hidden reference to the OrderBean that
     * created it, so it can only be built as order.new PriceEntity(). Serializing a PriceEntity on
     * its own also writes out that enclosing order.
     */
    public class PriceEntity implements Serializable{

        /**
         * A whole-number amount that defaults to 0. No unit is fixed here, and nothing compares it
         * with the order's priceText.
         */
        private int amount;

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }
    }

    /**
     * Also an inner class of OrderBean, so a bill is tied to an enclosing order instance in the
     * same way as PriceEntity. Its own id, created, updated and disabled fields are separate from
     * the order's fields of the same names.
     */
    public class BillEntity implements Serializable{

        /**
         * The order price is an int, while this bill amount is a String wrapped in AmountEntity,
         * so the two cannot be compared without parsing.
         */
        private AmountEntity amount;
        /**
         * Stored independently; nothing checks that it matches the id of the enclosing OrderBean.
         */
        private String orderId;
        private String created;
        private String payerId;
        private String type;
        private String paidDate;
        private String beneficiaryName;
        private String payerName;
        private boolean disabled;
        private String id;
        private String updated;
        private String beneficiaryId;

        public void setAmount(AmountEntity amount) {
            this.amount = amount;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setPayerId(String payerId) {
            this.payerId = payerId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPaidDate(String paidDate) {
            this.paidDate = paidDate;
        }

        public void setBeneficiaryName(String beneficiaryName) {
            this.beneficiaryName = beneficiaryName;
        }

        public void setPayerName(String payerName) {
            this.payerName = payerName;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }

        public void setBeneficiaryId(String beneficiaryId) {
            this.beneficiaryId = beneficiaryId;
        }

        public AmountEntity getAmount() {
            return amount;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCreated() {
            return created;
        }

        public String getPayerId() {
            return payerId;
        }

        public String getType() {
            return type;
        }

        public String getPaidDate() {
            return paidDate;
        }

        public String getBeneficiaryName() {
            return beneficiaryName;
        }

        public String getPayerName() {
            return payerName;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public String getId() {
            return id;
        }

        public String getUpdated() {
            return updated;
        }

        public String getBeneficiaryId() {
            return beneficiaryId;
        }

        /**
         * An inner class of BillEntity, so creating one needs a bill instance, as bill.new
         * AmountEntity(), and that bill in turn needs an order. Serializing an AmountEntity
         * carries both enclosing objects along.
         */
        public class AmountEntity implements Serializable{

            /**
             * Kept as text, so any arithmetic requires the caller to parse it and to handle null
             * or non-numeric values.
             */
            private String amount;

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAmount() {
                return amount;
            }
        }

    }

}
