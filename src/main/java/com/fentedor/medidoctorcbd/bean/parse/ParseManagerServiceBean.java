package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.ServiceBean;

import java.util.ArrayList;

public class ParseManagerServiceBean {
    private ArrayList<ServiceBean> agreementList = new ArrayList<>();

    public ArrayList<ServiceBean> getAgreementList() {
        return agreementList;
    }

    public void setAgreementList(ArrayList<ServiceBean> agreementList) {
        this.agreementList = agreementList;
    }
}
