// Stand-in for Play services' connection result, which needs Google's host app on a device: a GoogleApiClient failed to connect.
package com.google.android.gms.common;

public final class ConnectionResult {
}
