/*
 * Gathers the payment result screen's view IDs in one place. title holds the same value as
 * res.common.IdRes.title, because both hold R.id.title.
 */
package resources.ids;

import app.core.R;

/** View ids of the payment result screen. */
public final class IdRes {
    public static final int statusIcon = R.id.status_icon;
    public static final int title = R.id.title;
    public static final int description = R.id.description;
    public static final int amount = R.id.amount;
    public static final int trackingCode = R.id.tracking_code;
    public static final int trackingRow = R.id.tracking_row;
    public static final int detailsLayout = R.id.details_layout;
    public static final int backButton = R.id.back_button;
    public static final int copyButton = R.id.copy_button;
    public static final int closeButton = R.id.close_button;
}
