/*
 * Holds two QR code link strings, wxQrLink and alipayQrLink, with plain getters and setters;
 * neither is checked or defaulted, so both are null until set.
 */
package com.fentedor.medidoctorcbd.bean;

public class QrCodeLinkBean {
    private String wxQrLink;
    private String alipayQrLink;

    public String getWxQrLink() {
        return wxQrLink;
    }

    public void setWxQrLink(String wxQrLink) {
        this.wxQrLink = wxQrLink;
    }

    public String getAlipayQrLink() {
        return alipayQrLink;
    }

    public void setAlipayQrLink(String alipayQrLink) {
        this.alipayQrLink = alipayQrLink;
    }
}
