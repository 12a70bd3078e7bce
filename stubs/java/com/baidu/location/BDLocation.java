/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served by Maven: built on the platform LocationManager. */
package com.baidu.location;

/**
 * One location result: its type (a GPS fix, a network fix or a failure), coordinates and, when
 * an address was looked up, its parts.
 */
public class BDLocation {

    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No fix: permission missing, provider off or no last known location. */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    String country;
    String countryCode;
    String province;
    String city;
    String cityCode;
    String district;
    String street;
    String streetNumber;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
