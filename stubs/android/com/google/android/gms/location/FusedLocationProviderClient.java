/*
 * Stand-in for Play services' fused location client, which needs Google's host app on a device.
 * It answers from the device's LocationManager (under Robolectric, what ShadowLocationManager
 * holds): the newest last known fix of its providers, and updates from its GPS and network
 * providers, delivered on the given looper (the caller's when null).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class FusedLocationProviderClient {
    /** Each caller's listener or callback and the platform listener that feeds it. */
    private static final Map<Object, android.location.LocationListener> UPDATES = new HashMap<>();
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        return new Task<>(lastLocation(context));
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        requestUpdates(context, request, callback,
                location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))),
                looper != null ? looper : Looper.myLooper());
    }

    public void removeLocationUpdates(LocationCallback callback) {
        removeUpdates(context, callback);
    }

    static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }

    static void requestUpdates(Context context, LocationRequest request, Object key, Consumer<Location> target,
                               Looper looper) {
        removeUpdates(context, key);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener listener = target::accept;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
            if (manager.getAllProviders().contains(provider))
                manager.requestLocationUpdates(provider, request.fastestInterval, 0, listener, looper);
        UPDATES.put(key, listener);
    }

    static void removeUpdates(Context context, Object key) {
        android.location.LocationListener listener = UPDATES.remove(key);
        if (listener != null)
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
    }
}
