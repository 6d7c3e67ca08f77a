// Stand-in for Google Maps' map-ready callback, which needs Google's host app on a device.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
