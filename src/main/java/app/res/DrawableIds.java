/*
 * Parking drawable ids from app.core.R, with snake_case and camelCase names mixed as they stand.
 * Several point at empty-state images, each a different resource for a different list, and two are
 * the selected and unselected tab backgrounds.
 */
package app.res;

import app.core.R;

/** Images of the parking screens: empty states, dialog icons and tab backgrounds. */
public final class DrawableIds {
    public static final int cancel_order = R.drawable.park_ic_cancel_order;
    public static final int emptyImage = R.drawable.park_empty_list;
    /**
     * empty_cars_image and emptyImage above are different resources, park_empty_cars and
     * park_empty_list.
     */
    public static final int empty_cars_image = R.drawable.park_empty_cars;
    public static final int ic_park_started = R.drawable.park_ic_park_started;
    public static final int noParksImage = R.drawable.park_empty_free_parks;
    public static final int no_charging_record = R.drawable.park_empty_charging_record;
    public static final int no_parks = R.drawable.park_empty_parks;
    public static final int no_service = R.drawable.park_empty_service;
    public static final int parkConfirm = R.drawable.park_ic_park_confirm;
    public static final int tabSelected = R.drawable.park_tab_selected;
    public static final int tabUnselected = R.drawable.park_tab_unselected;
}
