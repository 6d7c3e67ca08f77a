// Stand-in for Play services' task success listener, which needs Google's host app on a device.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
