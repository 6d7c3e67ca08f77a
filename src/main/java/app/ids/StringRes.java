package app.ids;

import app.core.R;

/** Despite the name: drawable resources (dialog header and empty-state images). */
public final class StringRes {
    public static final int playServicesError = R.drawable.play_services_error;
    public static final int emptyTransactions = R.drawable.empty_transactions;
}
