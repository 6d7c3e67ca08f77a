/*
 * R.layout ids for the sign-in, registration, password reset, terms and wallet screens, plus one
 * dialog layout and one list row layout.
 */
package app.ids;

import app.core.R;

/** Layouts of the account, terms and wallet screens. */
public final class LayoutRes {
    public static final int insertMobileLayout = R.layout.activity_insert_mobile;
    public static final int activityInsertPassword = R.layout.activity_insert_password;
    public static final int activationLayout = R.layout.activity_activation;
    public static final int activityRegister = R.layout.activity_register;
    public static final int activityResetPassword = R.layout.activity_reset_password;
    public static final int activityTerms = R.layout.activity_terms;
    /**
     * activityCreditManagement points at activity_wallet, so search the layouts by the resource
     * name, not the field name.
     */
    public static final int activityCreditManagement = R.layout.activity_wallet;
    public static final int dialogIncreaseAmount = R.layout.dialog_increase_amount;
    public static final int activityTransactions = R.layout.activity_wallet_transactions;
    /**
     * transactionItem is the row layout; activityTransactions above is the whole screen.
     */
    public static final int transactionItem = R.layout.item_wallet_transaction;
}
