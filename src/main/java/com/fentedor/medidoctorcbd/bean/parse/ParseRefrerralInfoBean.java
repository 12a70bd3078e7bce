/*
 * Holds two int codes, referralType and signType, and a router string. It is not Parcelable. The
 * ints default to 0 and router to null until set, and nothing here checks the int values.
 */
package com.fentedor.medidoctorcbd.bean.parse;

public class ParseRefrerralInfoBean {
    private int referralType;
    private int signType;
    private String router;

    public int getReferralType() {
        return referralType;
    }

    public void setReferralType(int referralType) {
        this.referralType = referralType;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }
}
