/*
 * Covers the two uses named in the class comment with one flat set of fields; nothing in the class
 * marks which fields an instance fills, so unset strings stay null and unset doubles 0.0. Amounts
 * are doubles kept next to ready-made text versions. The class implements Parcelable by hand,
 * writing all sixteen fields in declaration order and reading them back in that same order, so
 * both sides must change together.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wallet summary (balance, total, potential income and their texts) and, in lists, one income
 * or withdrawal entry.
 */
public class PurseBean implements Parcelable {
    /**
     * A double, so sums can carry binary rounding error (0.1 + 0.2 gives 0.30000000000000004);
     * balanceText holds the shown form separately.
     */
    private double balance;
    private String balanceText;
    private double amount;
    private String amountText;
    private double potentialIncome;
    private String potentialIncomeText;
    private String potentialIncomeLink;
    /**
     * Raw status string; nothing here interprets it or links it to click.
     */
    private String cashStatus;
    private boolean click;  // whether withdrawal can be started
    private String realname;
    /**
     * Entry amount kept as a string, unlike the double summary amounts, so no formatting or
     * arithmetic happens here.
     */
    private String price;
    private String created;
    private String description;
    private String descColor;  // #RRGGBB
    private String colorStatusText;  // #RRGGBB colour of the amount
    /**
     * A string; nothing here parses it, so grouping by month relies on equal text.
     */
    private String inMonth;  // month the entry belongs to

    /**
     * Leaves every double 0.0, click false and every string null until setters run.
     */
    public PurseBean() {
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBalanceText() {
        return balanceText;
    }

    public void setBalanceText(String balanceText) {
        this.balanceText = balanceText;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public double getPotentialIncome() {
        return potentialIncome;
    }

    public void setPotentialIncome(double potentialIncome) {
        this.potentialIncome = potentialIncome;
    }

    public String getPotentialIncomeText() {
        return potentialIncomeText;
    }

    public void setPotentialIncomeText(String potentialIncomeText) {
        this.potentialIncomeText = potentialIncomeText;
    }

    public String getPotentialIncomeLink() {
        return potentialIncomeLink;
    }

    public void setPotentialIncomeLink(String potentialIncomeLink) {
        this.potentialIncomeLink = potentialIncomeLink;
    }

    public String getCashStatus() {
        return cashStatus;
    }

    public void setCashStatus(String cashStatus) {
        this.cashStatus = cashStatus;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getColorStatusText() {
        return colorStatusText;
    }

    public void setColorStatusText(String colorStatusText) {
        this.colorStatusText = colorStatusText;
    }

    public String getInMonth() {
        return inMonth;
    }

    public void setInMonth(String inMonth) {
        this.inMonth = inMonth;
    }

    /**
     * Reads the sixteen fields in exactly the order writeToParcel writes them: three double and
     * text pairs, the link and cash status, the click byte, then seven entry strings. Adding a
     * field means adding it at the same position in both methods.
     */
    protected PurseBean(Parcel in) {
        this.balance = in.readDouble();
        this.balanceText = in.readString();
        this.amount = in.readDouble();
        this.amountText = in.readString();
        this.potentialIncome = in.readDouble();
        this.potentialIncomeText = in.readString();
        this.potentialIncomeLink = in.readString();
        this.cashStatus = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written for click.
        this.click = in.readByte() != 0;
        this.realname = in.readString();
        this.price = in.readString();
        this.created = in.readString();
        this.description = in.readString();
        this.descColor = in.readString();
        this.colorStatusText = in.readString();
        this.inMonth = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout the protected constructor reads
        // back.
        dest.writeDouble(this.balance);
        dest.writeString(this.balanceText);
        dest.writeDouble(this.amount);
        dest.writeString(this.amountText);
        dest.writeDouble(this.potentialIncome);
        dest.writeString(this.potentialIncomeText);
        dest.writeString(this.potentialIncomeLink);
        dest.writeString(this.cashStatus);
        dest.writeByte(this.click ? (byte) 1 : (byte) 0);
        dest.writeString(this.realname);
        dest.writeString(this.price);
        dest.writeString(this.created);
        dest.writeString(this.description);
        dest.writeString(this.descColor);
        dest.writeString(this.colorStatusText);
        dest.writeString(this.inMonth);
    }

    /**
     * Android looks up this static CREATOR field to rebuild PurseBean instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<PurseBean> CREATOR = new Parcelable.Creator<PurseBean>() {
        @Override
        public PurseBean createFromParcel(Parcel source) {
            return new PurseBean(source);
        }

        @Override
        public PurseBean[] newArray(int size) {
            return new PurseBean[size];
        }
    };
}
