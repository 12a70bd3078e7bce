/*
 * Groups two PayOrderBean entries, alipay and wechat, with a string field qry. It is not
 * Parcelable, and each field stays null until its setter runs, so readers must null-check before
 * use.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.PayOrderBean;

public class ParsePayOrderBean {
    private PayOrderBean alipay;
    private String qry;
    private PayOrderBean wechat;

    public PayOrderBean getAlipay() {
        return alipay;
    }

    public void setAlipay(PayOrderBean alipay) {
        this.alipay = alipay;
    }

    public PayOrderBean getWechat() {
        return wechat;
    }

    public void setWechat(PayOrderBean wechat) {
        this.wechat = wechat;
    }

    public String getQry() {
        return qry;
    }

    public void setQry(String qry) {
        this.qry = qry;
    }
}
