// Stand-in for Play services' fused-location callback, which needs Google's host app on a device.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
