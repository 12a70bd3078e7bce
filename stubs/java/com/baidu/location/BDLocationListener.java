/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served by Maven: built on the platform LocationManager. */
package com.baidu.location;

/**
 * Receives each fix (or failure) that a LocationClient delivers, on the main looper.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
