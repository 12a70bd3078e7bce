/*
 * Describes one insurance product with its display strings and four independent boolean flags that
 * the buy screen sets, all Serializable with a fixed version id. The strings are stored as
 * received; the flags start false and nothing in the class links one flag to another.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * An insurance product of an order: name, amount, description, detail links and the selection flags
 * of the buy screen.
 */
public class InsuranceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String insuranceName;
    /**
     * The amount is a String, so it is not parsed or summed here; a caller that adds amounts must
     * convert it first.
     */
    private String insuranceAmount;
    private String description;
    /**
     * Both links are plain strings; nothing checks that they form a valid address.
     */
    private String h5Url;
    private String lookPolicyUrl;
    /**
     * enable, select, selInsurance and showCheckbox are separate flags; setting select does not
     * change enable, so a caller that needs both must check both.
     */
    private boolean enable;
    private boolean select;
    private boolean selInsurance;
    private boolean showCheckbox;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getLookPolicyUrl() {
        return lookPolicyUrl;
    }

    public void setLookPolicyUrl(String lookPolicyUrl) {
        this.lookPolicyUrl = lookPolicyUrl;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelInsurance() {
        return selInsurance;
    }

    public void setSelInsurance(boolean selInsurance) {
        this.selInsurance = selInsurance;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }
}
