/*
 * Two R.drawable ids, resolved at build time against app.core.R.
 */
package app.ids;

import app.core.R;

/** Drawable resources: the dialog header and empty-state images. */
public final class DrawableRes {
    public static final int playServicesError = R.drawable.play_services_error;
    public static final int emptyTransactions = R.drawable.empty_transactions;
}
