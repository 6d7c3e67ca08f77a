/*
 * Stand-in for Google Play services' security provider update, which needs Google's host app on
 * a device. Without that app there is no provider to install, so it keeps the platform's own.
 */
package com.google.android.gms.security;

import android.content.Context;

public class ProviderInstaller {

    /**
     * Does nothing and never throws here; Play services throws when it is missing or needs repair.
     */
    public static void installIfNeeded(Context context) {
    }
}
