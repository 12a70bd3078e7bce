package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.CityBean;
import java.util.ArrayList;

/**
 * Reply with areas or streets for the doctor filter.
 */
public class ParseCityBean {
    private ArrayList<CityBean> list;

    public ArrayList<CityBean> getList() {
        return list;
    }

    public void setList(ArrayList<CityBean> list) {
        this.list = list;
    }
}
