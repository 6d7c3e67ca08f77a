/*
 * Exposes the payment result screen's layout ID.
 */
package resources.ids;

import app.core.R;

/** Layout of the payment result screen. */
public final class LayoutIds {
    public static final int paymentResult = R.layout.activity_payment_result;
}
