// Stand-in for Play services' older fused location interface (through a GoogleApiClient), which needs Google's host app on a device; it answers as FusedLocationProviderClient does.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /**
     * Works on a client that is not connected; Play services throws then.
     */
    public Location getLastLocation(GoogleApiClient client) {
        return FusedLocationProviderClient.lastLocation(client.getContext());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        FusedLocationProviderClient.requestUpdates(client.getContext(), request, listener,
                listener::onLocationChanged, Looper.myLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        FusedLocationProviderClient.removeUpdates(client.getContext(), listener);
    }
}
