/*
 * Pairs the card data from the server with the values typed into the add/edit form in one
 * Parcelable object, so both sets travel together between screens. writeToParcel writes all nine
 * strings, the five server fields before the four write* fields, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order. The two groups are separate fields, so
 * setting one group leaves the other unchanged.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved bank card from the server (id, name, bank, number, branch), plus the write* values the
 * user typed in the add/edit form, which are sent back on save.
 */
public class CardInfoBean implements Parcelable {
    private String id;
    private String name;
    private String bankName;
    private String cardNo;
    private String bankAddr;
    /**
     * The form inputs live apart from the server values above, so the card as loaded stays
     * available alongside whatever the user has typed.
     */
    private String writeName;
    private String writeBankName;
    private String writeCardNumber;
    private String writeBankAddr;

    public CardInfoBean() {
    }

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

    public String getWriteName() {
        return writeName;
    }

    public void setWriteName(String writeName) {
        this.writeName = writeName;
    }

    public String getWriteBankName() {
        return writeBankName;
    }

    public void setWriteBankName(String writeBankName) {
        this.writeBankName = writeBankName;
    }

    public String getWriteCardNumber() {
        return writeCardNumber;
    }

    public void setWriteCardNumber(String writeCardNumber) {
        this.writeCardNumber = writeCardNumber;
    }

    public String getWriteBankAddr() {
        return writeBankAddr;
    }

    public void setWriteBankAddr(String writeBankAddr) {
        this.writeBankAddr = writeBankAddr;
    }

    /**
     * Reads the nine strings in the same order writeToParcel writes them. Because every field is a
     * String, a swapped pair would not fail; it would silently put, for example, the card number
     * into the bank name.
     */
    protected CardInfoBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.bankName = in.readString();
        this.cardNo = in.readString();
        this.bankAddr = in.readString();
        this.writeName = in.readString();
        this.writeBankName = in.readString();
        this.writeCardNumber = in.readString();
        this.writeBankAddr = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bankName);
        dest.writeString(this.cardNo);
        dest.writeString(this.bankAddr);
        dest.writeString(this.writeName);
        dest.writeString(this.writeBankName);
        dest.writeString(this.writeCardNumber);
        dest.writeString(this.writeBankAddr);
    }

    /**
     * Static creator that Android uses to rebuild a CardInfoBean from a parcel or to allocate an
     * array of them.
     */
    public static final Parcelable.Creator<CardInfoBean> CREATOR = new Parcelable.Creator<CardInfoBean>() {
        @Override
        public CardInfoBean createFromParcel(Parcel source) {
            return new CardInfoBean(source);
        }

        @Override
        public CardInfoBean[] newArray(int size) {
            return new CardInfoBean[size];
        }
    };
}
