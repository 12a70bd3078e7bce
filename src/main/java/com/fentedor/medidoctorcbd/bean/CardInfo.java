/*
 * Holds one saved bank card as a plain Serializable record with getters and setters and no logic
 * of its own; every field is stored exactly as it is set.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A saved bank card (old screens).
 */
public class CardInfo implements Serializable {
    /**
     * An explicit version id keeps serialized copies readable after compatible field changes;
     * altering it breaks reading of older copies.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String bankName;
    private String cardNo;
    private String bankAddr;  // branch

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankAddr() {
        return bankAddr;
    }

    public void setBankAddr(String bankAddr) {
        this.bankAddr = bankAddr;
    }
}
