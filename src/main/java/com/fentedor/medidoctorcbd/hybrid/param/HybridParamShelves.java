package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * A service put on sale, sent from H5 ("sendShelves") and carried as the content of a chat shelves
 * message.
 */
public class HybridParamShelves extends HybridParamCallBack {

    private String portrait;
    private String serviceName;
    private String servicePrice;
    private String serviceDetail;  // H5 address of the service detail
    private boolean isClose;  // close the page after sending

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(String serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean Close) {
        this.isClose = Close;
    }
}
