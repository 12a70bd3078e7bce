package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A row of the city list: its group head ("定位城市", "所有城市") and the city name.
 */
public class LocationCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String head;
    private String cityName;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
