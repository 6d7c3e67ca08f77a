package resources.ids;

import app.core.R;

/** Colours of the payment result screen. */
public final class ColorIds {
    public static final int failedColor = R.color.payment_failed;
    public static final int successColor = R.color.payment_success;
}
