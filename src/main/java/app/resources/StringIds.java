/*
 * Holds two string resource ids: one written as a literal integer, one read from R.
 */
package app.resources;

import app.core.R;

public final class StringIds {
    public static final int stringId = 2131755008;

    public static final int permissionDeniedId = R.string.city_location_permission_denied;
}
