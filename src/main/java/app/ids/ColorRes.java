/*
 * Seven R.color ids from app.core.R. The field names drop the prefixes of the resources they point
 * at, so activeColor is resend_active and toolbar is wallet_toolbar.
 */
package app.ids;

import app.core.R;

/** Colour resources of the splash, activation and wallet screens. */
public final class ColorRes {
    public static final int statusBar = R.color.splash_status_bar;
    public static final int warning = R.color.play_services_warning;
    public static final int activeColor = R.color.resend_active;
    public static final int inactiveColor = R.color.resend_inactive;
    public static final int toolbar = R.color.wallet_toolbar;
    public static final int positiveBalance = R.color.wallet_balance_positive;
    public static final int negativeBalance = R.color.wallet_balance_negative;
}
