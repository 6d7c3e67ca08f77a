/*
 * Names the three operator logo drawables by number. Each value is taken from app.core.R, so it
 * follows any change to the generated ids.
 */
package app.charge;

import app.core.R;

/** Operator logos by operator id (the same drawables as app.charge.res.OperatorLogos). */
public final class ChargeDrawables {
    public static final int operatorLogo10 = R.drawable.charge_logo_irancell;
    public static final int operatorLogo11 = R.drawable.charge_logo_mci;
    public static final int operatorLogo12 = R.drawable.charge_logo_rightel;
}
