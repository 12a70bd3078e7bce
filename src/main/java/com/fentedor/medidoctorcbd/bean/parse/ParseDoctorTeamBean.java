/*
 * Holds an ArrayList of DoctorTeamGroupBean in the field HashMap, which starts empty and is read
 * and replaced through getHashMap and setHashMap.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;

import java.util.ArrayList;

public class ParseDoctorTeamBean {
    private ArrayList<DoctorTeamGroupBean> HashMap = new ArrayList<DoctorTeamGroupBean>();

    public ArrayList<DoctorTeamGroupBean> getHashMap() {
        return HashMap;
    }

    public void setHashMap(ArrayList<DoctorTeamGroupBean> hashMap) {
        HashMap = hashMap;
    }
}
