/*
 * Holds three withdrawal amounts as text: what can be taken out, the tax, and the amount moved in.
 * There is no arithmetic here; realPrice is not computed from the other two, so whoever sets them
 * decides whether they agree.
 */
package com.fentedor.medidoctorcbd.bean;

public class WithdrawalAmountBean {
    private String realPrice;//能取走的钱
    private String tallagePrice;//税
    private String inputPrice;//转入的钱


    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getTallagePrice() {
        return tallagePrice;
    }

    public void setTallagePrice(String tallagePrice) {
        this.tallagePrice = tallagePrice;
    }

    public String getInputPrice() {
        return inputPrice;
    }

    public void setInputPrice(String inputPrice) {
        this.inputPrice = inputPrice;
    }
}
