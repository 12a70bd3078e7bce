/*
 * Plain serializable holder for one withdrawal account and the texts shown with it, with one
 * getter and one setter per field. It makes no checks and sets no defaults beyond Java's own: null
 * strings, a 0.0 balance and false for showCard.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A payment account of the doctor (bank card or other), and the withdrawal info shown with it:
 * balance, lowest amount, arrival time and the help links.
 */
public class AccountBen implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The code is text, so callers compare it with "1".equals(type) and not with ==.
     */
    private String type;  // "1" bank card, "2" other account
    private String name;  // payee name
    private String accountName;
    private String bankName;
    /**
     * Kept as text, so leading zeros and long digit runs survive where a numeric type would lose
     * them.
     */
    private String cardNo;
    private String cardUrl;  // photo of the card
    private String cardDescUrl;
    /**
     * The numeric balance sits alongside its display text in balanceName, and this class does not
     * keep the two in step.
     */
    private double balance;
    private String balanceName;  // balance text, may hold HTML
    private String lowMoney;  // lowest withdrawal amount text
    private String arriveTime;
    private String tallageDescUrl;  // tax explanation page
    /**
     * False until set.
     */
    private boolean showCard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored code unchanged, or null when none was set.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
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

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getCardDescUrl() {
        return cardDescUrl;
    }

    public void setCardDescUrl(String cardDescUrl) {
        this.cardDescUrl = cardDescUrl;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public void setBalanceName(String balanceName) {
        this.balanceName = balanceName;
    }

    public String getLowMoney() {
        return lowMoney;
    }

    public void setLowMoney(String lowMoney) {
        this.lowMoney = lowMoney;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getTallageDescUrl() {
        return tallageDescUrl;
    }

    public void setTallageDescUrl(String tallageDescUrl) {
        this.tallageDescUrl = tallageDescUrl;
    }

    public boolean isShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }
}
