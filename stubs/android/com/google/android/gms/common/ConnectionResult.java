// Stand-in for Play services' connection result, which needs Google's host app on a device: a GoogleApiClient failed to connect.
package com.google.android.gms.common;

/**
 * Holds no error code, unlike Play services' result, which reports one through getErrorCode.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
