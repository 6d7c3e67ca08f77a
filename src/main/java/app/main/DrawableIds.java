/*
 * Three drawable ids from the R class of package app.main, used without an import because that
 * class shares this package.
 */
package app.main;

/** Images of the parking services and car screens. */
public final class DrawableIds {
    public static final int dialogIcon = R.drawable.park_ic_services;
    public static final int empty_cars = R.drawable.park_empty_cars;
    public static final int noService = R.drawable.park_empty_service;
}
