// Stand-in for Tencent Location SDK's com.tencent.map.geolocation.TencentLocationManager (device location,
// plain): Android's last known location (LocationManager) with the address android.location.Geocoder gives
// for it. A test sets a fix with Robolectric's ShadowLocationManager (and ShadowGeocoder for the address).
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Keeps one instance and replaces it whenever a call passes a different application context.
 * getLastKnownLocation compares the fixes of the enabled providers by time and keeps the newest.
 * It returns null when there is no fix or when a SecurityException is thrown. Otherwise it wraps
 * the fix in Fix with the first address the Geocoder gives, and any missing address part reads as
 * "".
 */
public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The newest fix any provider has, or null when the device has none (or no permission).
     */
    public TencentLocation getLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        Address address = null;
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (Exception e) {
            // no geocoder service: the fix comes without an address
        }
        return new Fix(best, address);
    }

    private static class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        private static String part(String s) {
            return s == null ? "" : s;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getNation() {
            return address == null ? "" : part(address.getCountryName());
        }

        @Override
        public String getProvince() {
            return address == null ? "" : part(address.getAdminArea());
        }

        @Override
        public String getCity() {
            return address == null ? "" : part(address.getLocality());
        }

        @Override
        public String getDistrict() {
            return address == null ? "" : part(address.getSubLocality());
        }

        /** Android's Address has no town level. */
        @Override
        public String getTown() {
            return "";
        }

        /** Android's Address has no village level. */
        @Override
        public String getVillage() {
            return "";
        }

        @Override
        public String getStreet() {
            return address == null ? "" : part(address.getThoroughfare());
        }

        @Override
        public String getStreetNo() {
            return address == null ? "" : part(address.getSubThoroughfare());
        }
    }
}
