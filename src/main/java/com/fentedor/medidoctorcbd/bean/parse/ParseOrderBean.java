/*
 * Holds a list of OrderBean in serveList. It has no initializer, so the list stays null until
 * setServeList is called.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.OrderBean;

import java.util.List;

public class ParseOrderBean {
    private List<OrderBean> serveList;

    public List<OrderBean> getServeList() {
        return serveList;
    }

    public void setServeList(List<OrderBean> serveList) {
        this.serveList = serveList;
    }
}
