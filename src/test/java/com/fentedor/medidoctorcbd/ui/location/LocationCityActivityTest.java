/*
 * Robolectric tests for the city picker. A shadow replaces Geocoder and answers every look-up with
 * the address in GeocodingService.ANSWER. The location manager's shadow supplies the device's last
 * known network fix. Each test opens the screen through the router and reads the RecyclerView. Row
 * 0 holds the located, failed or stored city, and the rows after it are the choices. The picked
 * city is checked under the "location" key of SharedPrefUtils. ANSWER is static, so it is cleared
 * in setUp and in tearDown, which keeps one test's address out of the next.
 */
package com.fentedor.medidoctorcbd.ui.location;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city list ("locationCity"): the located city first (the position is the device's last known
 * fix; its address comes from the geocoding service, which the test plays), then the cities to
 * choose from; picking one stores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationCityActivityTest.GeocodingService.class)
public class LocationCityActivityTest {

    /** The geocoding service: answers every look-up with the address the test set. */
    @Implements(Geocoder.class)
    public static class GeocodingService {
        /**
         * Static because Robolectric creates the shadow instances itself. deviceIsIn fills this
         * list and the setup and teardown methods empty it.
         */
        static final List<Address> ANSWER = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports the geocoding service as available.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored. Every look-up gets a copy of ANSWER, so
            // anything the screen does to the returned list leaves ANSWER unchanged.
            return new ArrayList<>(ANSWER);
        }
    }

    private Application app;
    /**
     * The shadow of the application's location manager, through which each test sets the provider
     * state and the fix.
     */
    private ShadowLocationManager device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        device = shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
        GeocodingService.ANSWER.clear();
    }

    @After
    public void tearDown() {
        GeocodingService.ANSWER.clear();
    }

    /** The device knows where it is and the geocoding service names the city. */
    private void deviceIsIn(String city, double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix carries the current time.
        fix.setTime(System.currentTimeMillis());
        // Only the network provider is enabled and given a fix.
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address a = new Address(Locale.CHINA);
        a.setCountryName("中国");
        a.setAdminArea("浙江省");
        a.setLocality(city);
        // Clearing first leaves exactly one address, so a second call replaces the city, as the
        // relocation test relies on.
        GeocodingService.ANSWER.clear();
        GeocodingService.ANSWER.add(a);
    }

    private LocationCityActivity open() throws Exception {
        Routers.open(app, "router://locationCity");
        // The routed intent is taken from Screens.next and built by hand, because Robolectric only
        // records the start.
        return Robolectric.buildActivity(LocationCityActivity.class, Screens.next()).setup().get();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.xRecyclerView);
    }

    /**
     * Returns null while row 0 is not laid out yet, which lets waitFor keep polling.
     */
    private static String firstCity(Activity screen) {
        View row = list(screen).getChildAt(0);
        return row == null ? null : ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * Starts at index 1 to skip the located-city row. Only laid-out children are searched, and
     * null means no visible row carries that name.
     */
    private static View city(Activity screen, String name) {
        RecyclerView list = list(screen);
        for (int i = 1; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theLocatedCityLeadsTheListAndAChosenCityIsKept() throws Exception {
        // Both permissions are granted before opening, so locating starts without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        deviceIsIn("杭州市", 30.2741, 120.1551);
        LocationCityActivity screen = open();
        // Locating and geocoding finish after setup, so the test polls until row 0 shows the city.
        TestSupport.waitFor(() -> "杭州市".equals(firstCity(screen)));
        // The located city is stored as soon as it is found, before anything is picked.
        assertEquals("杭州市", SharedPrefUtils.readTempData(screen, "location", ""));
        assertNotNull(city(screen, "上海市"));
        assertNotNull(city(screen, "广州市"));
        assertEquals(View.VISIBLE, list(screen).getChildAt(0).findViewById(R.id.tvRefresh).getVisibility());

        // Picking a city stores it over the located one, sets RESULT_OK and closes the screen.
        city(screen, "北京市").performClick();
        assertEquals("北京市", SharedPrefUtils.readTempData(screen, "location", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAFixLocatingFailsUntilRelocatedAndTheFailureCannotBePicked() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A stored city, but no fix on the device, so locating ends in the failure row.
        SharedPrefUtils.saveTempData(app, "location", "宁波市");
        LocationCityActivity screen = open();
        TestSupport.waitFor(() -> "定位失败".equals(firstCity(screen)));
        // Tapping the failure row neither closes the screen nor stores anything.
        list(screen).getChildAt(0).performClick();
        assertFalse(screen.isFinishing());
        // a failed attempt keeps the city stored before
        assertEquals("宁波市", SharedPrefUtils.readTempData(screen, "location", ""));

        deviceIsIn("温州市", 28.0, 120.67);
        // Refresh runs locating again, now with the fix and address that deviceIsIn set up.
        list(screen).getChildAt(0).findViewById(R.id.tvRefresh).performClick();
        TestSupport.waitFor(() -> "温州市".equals(firstCity(screen)));
        list(screen).getChildAt(0).performClick();
        assertEquals("温州市", SharedPrefUtils.readTempData(screen, "location", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aStoredCityLeadsTheListWhileNotLocated() throws Exception {
        // No permission is granted and no fix is set, so the stored city is expected in row 0
        // straight after setup, without waiting.
        SharedPrefUtils.saveTempData(app, "location", "宁波市");
        LocationCityActivity screen = open();
        assertEquals("宁波市", firstCity(screen));
    }

    @Test
    public void refusingTheLocationPermissionPointsToTheSettings() throws Exception {
        LocationCityActivity screen = open();
        // Without granted permissions, opening the screen requests them, with coarse location
        // first.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        // Denial is simulated by calling the result callback directly. The main looper is then
        // idled so the dialog it posts is shown before the check.
        screen.onRequestPermissionsResult(PermissionsManager.REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "权限申请"));
        // After the refusal, row 0 still shows the in-progress text.
        assertEquals("定位中", firstCity(screen));
        // The close button finishes the screen even while locating is pending.
        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
    }
}
