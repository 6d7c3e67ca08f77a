/*
 * Its one layout id comes from app.core.R and pairs with the car list id held in ParkIds.
 */
package app.park;

import app.core.R;

/** Layout of the car choice sheet. */
public final class ParkLayouts {
    public static final int carSheet = R.layout.park_car_select_sheet;
}
