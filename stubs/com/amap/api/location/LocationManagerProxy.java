// Stand-in for AMap Location SDK 1.x (com.amap.api.location), which is not served. There is no
// positioning here: the position comes from the setting "cjpc.location" (a system property,
// "latitude,longitude,city,address"), and is reported to the listener at once and then every
// interval, on the main thread, until removeUpdates or destroy.
package com.amap.api.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocationManagerProxy {

    /** Where the stand-in says the phone is when nothing else is set. */
    public static final String DEFAULT_LOCATION = "31.8206,117.2272,合肥市,合肥市蜀山区长江西路";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> reports = new LinkedHashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy();
    }

    /** The position of the setting, or null when it cannot be read. */
    static AMapLocation currentLocation(String provider) {
        String[] parts = System.getProperty("cjpc.location", DEFAULT_LOCATION).split(",", 4);
        try {
            return new AMapLocation(provider, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length > 2 ? parts[2] : "", parts.length > 3 ? parts[3] : "");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * minDistance is ignored and the provider only names the fix, unlike the SDK, where the
     * provider chooses how the position is found.
     */
    public void requestLocationData(final String provider, final long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                AMapLocation location = currentLocation(provider);
                if (location != null) {
                    listener.onLocationChanged(location);
                }
                // A minTime of -1 still repeats every second here, where the SDK locates once.
                handler.postDelayed(this, Math.max(minTime, 1000));
            }
        };
        removeUpdates(listener);
        reports.put(listener, report);
        handler.post(report);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable report = reports.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    public void destroy() {
        for (Runnable report : reports.values()) {
            handler.removeCallbacks(report);
        }
        reports.clear();
    }
}
