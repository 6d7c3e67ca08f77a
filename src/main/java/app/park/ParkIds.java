/*
 * One R.id from app.core.R; a view id removed from the layouts fails compilation here.
 */
package app.park;

import app.core.R;

/** Views of the car choice sheet. */
public final class ParkIds {
    public static final int carList = R.id.car_select_list;
}
