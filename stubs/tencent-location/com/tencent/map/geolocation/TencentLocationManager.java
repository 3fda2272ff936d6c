// Stand-in for the Tencent location SDK's TencentLocationManager, written from the app's callers.
// The position is the device's: each requestLocationUpdates hands the listener, on the main
// looper, android.location.LocationManager's last known fix (GPS provider first, then network),
// or an error code with its reason when there is none. Runs set that fix with Robolectric's
// ShadowLocationManager. A listener removed before the delivery gets nothing.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TencentLocationManager {

    /**
     * Error code handed on when the device has no fix to give.
     */
    public static final int ERROR_NO_FIX = 404;

    private static TencentLocationManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new HashSet<>();
    private int coordinateType;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    /**
     * One manager per application; a new application (as each test run starts one) gets its own,
     * so the fix comes from that application's LocationManager.
     */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Kept only; the fix is handed on in the coordinates the device reports.
     */
    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                }
                Location fix = lastKnownFix();
                if (fix != null) {
                    listener.onLocationChanged(new DeviceLocation(fix), TencentLocation.ERROR_OK, "OK");
                } else {
                    listener.onLocationChanged(null, ERROR_NO_FIX, "no location fix available");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private Location lastKnownFix() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for, or no such, provider: try the next one.
            }
        }
        return null;
    }

    private static class DeviceLocation implements TencentLocation {
        private final Location location;

        DeviceLocation(Location location) {
            this.location = location;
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
        public float getAccuracy() {
            return location.getAccuracy();
        }
    }
}
