/*
 * Holds the purpose strings in the order set; the list is null until setObjList runs.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import java.util.ArrayList;

/**
 * Referral purposes to choose from.
 */
public class ParsePurposeBean {
    private ArrayList<String> objList;

    public ArrayList<String> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<String> objList) {
        this.objList = objList;
    }
}
