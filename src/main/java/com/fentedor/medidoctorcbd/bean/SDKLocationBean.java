/*
 * Holds a location fix as plain fields, filled by setters and read by getters, with no logic of
 * its own. Being Serializable, it can be passed whole between components or stored as a byte
 * stream.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A location fix converted from the location SDK: address parts and coordinates.
 */
public class SDKLocationBean implements Serializable {
    /**
     * Fixed version id, so Java serialization accepts streams written by builds with a compatible
     * field set. Changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Address parts are stored exactly as given. No field is checked against another, so the city
     * code need not match the city name.
     */
    private String country;
    private String countryCode;
    private String province;
    private String cityName;
    private String cityCode;
    private String district;
    private String street;
    private String streetCode;  // street number
    private String address;  // full address text
    /**
     * Coordinates are primitive doubles, so an instance whose setters were never called reports
     * 0.0 for both. That value cannot be told apart from a real position at zero latitude and zero
     * longitude.
     */
    private double longitude;
    private double latitude;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
