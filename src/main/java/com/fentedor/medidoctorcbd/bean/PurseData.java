/*
 * Wallet entry whose amounts and order details are all strings, empty by default.
 */
package com.fentedor.medidoctorcbd.bean;

public class PurseData {

    public String id;
    public String name;
    public String title;
    public String price;
    public String time;
    public String orderNo;
    public String income;
    public String balance;
    public String currentPrice;
    public String potentialPrice;
    /**
     * The constructor does not set this field, dotDetail or ishavBank, so the two Strings start
     * null and the boolean starts false.
     */
    public String dotAppoint;//钱包预约点击
    public String dotDetail;//钱包订单详情点击
    public boolean ishavBank;//钱包提现是否已经添加银行卡

    public PurseData() {
        id = "";
        name = "";
        title = "";
        price = "";
        time = "";
        orderNo = "";
        income = "";
        balance = "";
        currentPrice = "";
        potentialPrice = "";
    }
}
