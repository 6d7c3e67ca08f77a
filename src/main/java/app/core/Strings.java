/*
 * An R.string id; pass it to getString or setText to get the text.
 */
package app.core;

/** String resources of the home screen. */
public final class Strings {
    public static final int locationPermissionNotice = R.string.location_permission_notice;
}
