/*
 * Groups three MockBean objects, reportMock, remarkMock and userMock, for an order template;
 * OrderBean creates one of these by default. Each mock is created at construction, so its getter
 * returns a non-null object unless a setter has stored null.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

public class OrderTemplateBean implements Serializable {

    private MockBean reportMock=new MockBean();
    private MockBean remarkMock=new MockBean();
    private MockBean userMock=new MockBean();

    public MockBean getReportMock() {
        return reportMock;
    }

    public void setReportMock(MockBean reportMock) {
        this.reportMock = reportMock;
    }

    public MockBean getRemarkMock() {
        return remarkMock;
    }

    public void setRemarkMock(MockBean remarkMock) {
        this.remarkMock = remarkMock;
    }

    public MockBean getUserMock() {
        return userMock;
    }

    public void setUserMock(MockBean userMock) {
        this.userMock = userMock;
    }
}
