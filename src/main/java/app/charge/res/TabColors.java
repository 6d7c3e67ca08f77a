/*
 * Each field is an R.color id, not a colour value, so callers resolve it through a Context or
 * Resources before painting with it.
 */
package app.charge.res;

import app.core.R;

/** Colours of the charge home's operator tabs and of the payment page's toolbar. */
public final class TabColors {
    public static final int irancell = R.color.charge_tab_irancell;
    public static final int mci = R.color.charge_tab_mci;
    public static final int rightel = R.color.charge_tab_rightel;
    public static final int inactive = R.color.charge_tab_inactive;
    public static final int toolbar = R.color.charge_toolbar;
}
