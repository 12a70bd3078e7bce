/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served by Maven: built on the platform LocationManager. */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Location client on top of the device's android.location.LocationManager. start() marks the
 * client started; each requestLocation() reads the last known GPS or network fix (when the
 * permission is granted), converts it to the option's coordinate type, optionally looks up the
 * address with Geocoder, and delivers the BDLocation to every registered listener on the main
 * looper. With no fix the listeners get a BDLocation of type TypeCriteriaException.
 */
public class LocationClient {

    /**
     * Each fix in this stub is the platform's last known GPS or network location, read on a new
     * thread, and the address comes from the Android Geocoder. The Baidu SDK instead runs its own
     * positioning service and does its own address lookup. So a device with no cached fix gets
     * TypeCriteriaException here, even where the real client would locate it.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * In this stub, start() only sets a flag. Baidu's start() also begins locating and delivers a
     * first result to the listeners; here nothing arrives until requestLocation() is called.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one fix in the background. Returns 0 when the request was accepted, 1 when the
     * client has not been started (nothing is delivered then).
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final LocationClientOption opt;
        synchronized (this) {
            opt = option;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(locate(opt));
            }
        }, "LocationClient").start();
        return 0;
    }

    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                List<BDLocationListener> copy;
                synchronized (LocationClient.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (BDLocationListener l : copy) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation locate(LocationClientOption opt) {
        BDLocation result = new BDLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return result;
        }
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = granted(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean useGps = opt.openGps && opt.locationMode != LocationClientOption.LocationMode.Battery_Saving;
        boolean useNetwork = opt.locationMode != LocationClientOption.LocationMode.Device_Sensors;

        Location best = null;
        int bestType = BDLocation.TypeCriteriaException;
        if (useGps && fine) {
            Location gps = lastKnown(lm, LocationManager.GPS_PROVIDER);
            if (gps != null) {
                best = gps;
                bestType = BDLocation.TypeGpsLocation;
            }
        }
        if (useNetwork && (fine || coarse)) {
            Location net = lastKnown(lm, LocationManager.NETWORK_PROVIDER);
            if (net != null && (best == null || net.getTime() > best.getTime())) {
                best = net;
                bestType = BDLocation.TypeNetWorkLocation;
            }
        }
        if (best == null) {
            return result;
        }

        result.locType = bestType;
        double[] converted = convert(best.getLatitude(), best.getLongitude(), opt.coorType);
        result.latitude = converted[0];
        result.longitude = converted[1];
        if (opt.needAddress) {
            fillAddress(result, best.getLatitude(), best.getLongitude());
        }
        return result;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static Location lastKnown(LocationManager lm, String provider) {
        try {
            return lm.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Reverse-geocodes the device (WGS84) coordinates; leaves the address empty on any failure. */
    @SuppressWarnings("deprecation")
    private void fillAddress(BDLocation loc, double lat, double lng) {
        try {
            if (!Geocoder.isPresent()) {
                return;
            }
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            loc.country = a.getCountryName();
            loc.countryCode = a.getCountryCode();
            loc.province = a.getAdminArea();
            loc.city = a.getLocality();
            loc.district = a.getSubLocality();
            loc.street = a.getThoroughfare();
            loc.streetNumber = a.getSubThoroughfare();
            loc.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        } catch (Exception e) {
            // no geocoder service or no network: the fix is still delivered without an address
        }
    }

    // ---- coordinate conversion: device WGS84 -> GCJ-02 -> BD-09 (public offset formulas) ----

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Returns {lat, lng} in the requested coordinate type; unknown types keep WGS84. */
    static double[] convert(double lat, double lng, String coorType) {
        if ("gcj02".equalsIgnoreCase(coorType)) {
            return wgsToGcj(lat, lng);
        }
        if ("bd09ll".equalsIgnoreCase(coorType) || "bd09".equalsIgnoreCase(coorType)) {
            double[] g = wgsToGcj(lat, lng);
            return gcjToBd(g[0], g[1]);
        }
        return new double[]{lat, lng};
    }

    private static double[] wgsToGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double dLat = offsetLat(lng - 105.0, lat - 35.0);
        double dLng = offsetLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double[] gcjToBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double offsetLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double offsetLng(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
