/*
 * Carries one resolved location, coordinates plus address parts, as plain get/set pairs with no
 * checks or conversions.
 */
package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "getLocation" action; the location fields are filled natively and the whole
 * object is sent back as JSON.
 */
public class HybridparamLocation extends HybridParamCallBack {

    /**
     * Latitude and longitude are primitive doubles, so an unset position reads as 0.0, 0.0 rather
     * than null.
     */
    private double latitude;
    private double longitude;
    /**
     * province, city, area and street are separate strings; address is set on its own and is not
     * built from them here.
     */
    private String province;
    private String city;
    private String area;
    private String street;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
