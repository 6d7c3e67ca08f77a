/*
 * Exposes the drawable IDs of the failed and success payment icons.
 */
package resources.ids;

import app.core.R;

/** Icons of the payment result screen. */
public final class DrawableIds {
    public static final int failedIcon = R.drawable.payment_failed_icon;
    public static final int successIcon = R.drawable.payment_success_icon;
}
