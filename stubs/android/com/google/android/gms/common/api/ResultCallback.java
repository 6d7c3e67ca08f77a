// Stand-in for Play services' result callback, which needs Google's host app on a device.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
