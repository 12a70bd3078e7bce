/*
 * Holds a list of PatientFilterBean in list, which stays null until setList is called.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.PatientFilterBean;

import java.util.List;

public class ParseFilterPatientTagBean {
    private List<PatientFilterBean> list;

    public List<PatientFilterBean> getList() {
        return list;
    }

    public void setList(List<PatientFilterBean> list) {
        this.list = list;
    }
}
