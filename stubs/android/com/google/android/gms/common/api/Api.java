// Stand-in for Play services' API handle (e.g. LocationServices.API), which needs Google's host app on a device.
package com.google.android.gms.common.api;

public final class Api {
}
