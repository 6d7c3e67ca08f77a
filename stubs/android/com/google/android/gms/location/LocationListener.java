// Stand-in for Play services' fused-location listener, which needs Google's host app on a device.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
