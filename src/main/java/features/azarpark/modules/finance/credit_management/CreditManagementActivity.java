/*
 * Displays the user's stored credit, turning it into a debt warning when it is negative, and
 * offers fixed or custom top-up amounts. A fixed amount opens CreditAmountDialog, whose choice
 * runs IncreaseCreditTask to pay from the balance or CreditUrlTask to fetch a payment URL that
 * opens in a custom tab; a custom amount goes straight to CreditUrlTask. Balances live in a
 * ProfileStore. onResume redraws from that store, and SplashTask refetches the balances after a
 * balance payment or whenever EventDispatcher delivers a message. Every task follows the same
 * pattern: a loading dialog, a RequestManager-driven request, and error handling where a 401 code
 * leads to logout.
 */
package features.azarpark.modules.finance.credit_management;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.network.api.ParkingApiClient;

import features.azarpark.model.IncreaseCreditInfo;
import features.azarpark.model.SplashData;
import features.azarpark.modules.finance.transactions.TransactionsActivity;

import java.text.NumberFormat;

import lib.base.DrawableIds;
import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.EventDispatcher;
import shared.common.utils.ProfileStore;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class CreditManagementActivity extends AppCompatActivity implements View.OnClickListener, EventDispatcher.MessageListener {
    /**
     * Holds the balances that updateBalanceView reads and SplashTask writes.
     */
    private ProfileStore creditStore;
    private NumberFormat numberFormat;

    private AppCompatTextView balanceText;
    private AppCompatTextView warningText;
    private CardView warningCard;

    /**
     * Opens the given URL in a custom tab with the toolbar color on both bars, the page title
     * shown and the URL bar kept visible.
     */
    private void launchPaymentUrl(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(false);
        int color = ColorRes.toolbar;
        builder.setToolbarColor(ContextCompat.getColor(this, color));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, color));
        CustomTabsIntent tabIntent = builder.build();
        tabIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Falls back to a plain browser intent when no custom tab can be shown
        CustomTabLauncher.launch(this, tabIntent, Uri.parse(url),
                (activity, uri) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, uri)));
    }

    /**
     * Reads the stored credit and picks one of two states. Zero or more shows the positive color
     * and hides the debt card. Below zero shows the negative color and states the debt as a
     * positive number, so a stored -2500 appears as 2500 in the warning, grouped per the default
     * locale.
     */
    private void updateBalanceView() {
        balanceText.setText(numberFormat.format(creditStore.getAzarParkCredit()) + " تومان");
        if (creditStore.getAzarParkCredit() >= 0) {
            balanceText.setTextColor(ContextCompat.getColor(this, ColorRes.balance_positive));
            warningCard.setVisibility(View.GONE);
        }
        else {
            balanceText.setTextColor(ContextCompat.getColor(this, ColorRes.balance_negative));
            warningText.setText("پس از شارژ حساب، مبلغ " + numberFormat.format(creditStore.getAzarParkCredit() * -1) + " تومان بابت بدهی از حساب شما کسر خواهد شد.");
            warningCard.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        balanceText = findViewById(ResourceIds.balance_text);
        warningCard = findViewById(ResourceIds.debt_card);
        warningText = findViewById(ResourceIds.debt_text);

        findViewById(ResourceIds.back_button).setOnClickListener(this);
        findViewById(ResourceIds.amount_5000_button).setOnClickListener(this);
        findViewById(ResourceIds.amount_10000_button).setOnClickListener(this);
        findViewById(ResourceIds.amount_20000_button).setOnClickListener(this);
        findViewById(ResourceIds.amount_30000_button).setOnClickListener(this);
        findViewById(ResourceIds.custom_amount_button).setOnClickListener(this);
        findViewById(ResourceIds.transactions_button).setOnClickListener(this);
    }

    /**
     * Every fixed-amount button arrives here. The anonymous dialog maps action 10 to
     * IncreaseCreditTask and action 11 to CreditUrlTask, each given the amount passed back by the
     * dialog.
     */
    private void showAmountDialog(int amount, int carCount) {
        new CreditAmountDialog(this, amount, carCount) {
            @Override
            void onAmountSelected(int action, int selectedAmount, int selectedCarCount) {
                if (action == 10) {
                    (new CreditManagementActivity.IncreaseCreditTask(selectedAmount)).execute();
                } else if (action == 11) {
                    (new CreditManagementActivity.CreditUrlTask(selectedAmount)).execute();
                }
            }
        }.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.back_button) {
            this.onBackPressed();
        } else if (view.getId() == ResourceIds.amount_5000_button) {
            // The second argument is the amount divided by 1000 in every case: 5000 gives 5 and
            // 30000 gives 30.
            showAmountDialog(5000, 5);
        } else if (view.getId() == ResourceIds.amount_10000_button) {
            showAmountDialog(10000, 10);
        } else if (view.getId() == ResourceIds.amount_20000_button) {
            showAmountDialog(20000, 20);
        } else if (view.getId() == ResourceIds.amount_30000_button) {
            showAmountDialog(30000, 30);
        } else if (view.getId() == ResourceIds.custom_amount_button) {
            (new CustomAmountDialog(this) {
                // A custom amount skips the balance option and always goes to online payment
                // through CreditUrlTask.
                @Override
                void onAmountEntered(int amount) {
                    (new CreditManagementActivity.CreditUrlTask(amount)).execute();
                }
            }).show();
        } else if (view.getId() == ResourceIds.transactions_button) {
            startActivity(new Intent(this, TransactionsActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_credit_management);
        creditStore = new ProfileStore(this);
        numberFormat = NumberFormat.getInstance();
        // Registered here and removed in onDestroy, so messages reach this activity for its whole
        // lifetime, not only while it is visible.
        EventDispatcher.getInstance().setListener(this);
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the stored values each time the activity returns to the foreground, so
        // changes written to the store elsewhere show up on return.
        updateBalanceView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(int code, String message) {
        // Any message, whatever its code or text, triggers a balance refresh unless the activity
        // is finishing.
        if (!isFinishing()) {
            (new CreditManagementActivity.SplashTask()).execute();
        }
    }

    /**
     * Requests payment info for the amount and opens its URL. The amount is kept in the task so a
     * retry can rebuild it.
     */
    private class CreditUrlTask extends AsyncTask<Object, Void, IncreaseCreditInfo> implements RequestManager.RequestListener {
        private ParkingApiClient api;
        private int amount;
        private LoadingDialog progressDialog;

        private CreditUrlTask(int amount) {
            this.amount = amount;
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onError(Exception exception, int code, String message, String details, MessageDialog dialog) {
            // Cancelling keeps onPostExecute from running. The loading dialog is dismissed only
            // while the activity is alive, and a 401 code means logout rather than the retry and
            // cancel dialog.
            this.cancel(true);
            if (!CreditManagementActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
                if (code == 401) {
                    CredentialManager.logout(CreditManagementActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            // A new task with the same amount replaces this one, since an AsyncTask cannot be
            // executed twice.
            dialog.dismiss();
            (new CreditManagementActivity.CreditUrlTask(this.amount)).execute();
        }

        @Override
        protected IncreaseCreditInfo doInBackground(Object... params) {
            return this.api.getIncreaseCreditInfo(this.amount);
        }

        @Override
        protected void onPostExecute(IncreaseCreditInfo info) {
            super.onPostExecute(info);
            // The loading dialog is closed before the custom tab opens, so it is not left over the
            // page when the user returns.
            this.progressDialog.dismiss();
            CreditManagementActivity.this.launchPaymentUrl(info.getUrl());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(CreditManagementActivity.this, false);
            this.progressDialog.show();
            this.api = new ParkingApiClient(CreditManagementActivity.this.getApplicationContext(), "increase_credit");
            RequestManager requestManager = RequestManager.with(CreditManagementActivity.this);
            requestManager.setRequest(this.api);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Pays the amount from the balance; the integer the server returns is shown to the user as a
     * tracking code.
     */
    private class IncreaseCreditTask extends AsyncTask<Object, Void, Integer> implements RequestManager.RequestListener {
        private ParkingApiClient api;
        private int amount;
        private LoadingDialog progressDialog;

        private IncreaseCreditTask(int amount) {
            this.amount = amount;
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onError(Exception exception, int code, String message, String details, MessageDialog dialog) {
            this.cancel(true);
            if (!CreditManagementActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
                if (code == 401) {
                    CredentialManager.logout(CreditManagementActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            (new CreditManagementActivity.IncreaseCreditTask(this.amount)).execute();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return this.api.getIncreaseCreditIapp(this.amount);
        }

        @Override
        protected void onPostExecute(Integer trackingCode) {
            super.onPostExecute(trackingCode);
            this.progressDialog.dismiss();
            ProfileStore store = new ProfileStore(CreditManagementActivity.this.getApplicationContext());
            // Subtracts the charged amount from the stored credit right away, and SplashTask then
            // refetches the balances from the server. With a stored 20000 and an amount of 5000,
            // 15000 is stored.
            store.setIranAppCredit(store.getIranAppCredit() - this.amount);
            (new CreditManagementActivity.SplashTask()).execute();
            MessageDialog messageDialog = MessageDialog.create(CreditManagementActivity.this);
            messageDialog.setIcon(DrawableIds.ic_success, ColorRes.success);
            messageDialog.setTitleText("افزایش اعتبار انجام شد.");
            messageDialog.setMessage("کد پیگیری : " + trackingCode);
            messageDialog.setPositiveButton("باشه", Dialog::dismiss);
            messageDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(CreditManagementActivity.this, false);
            this.progressDialog.show();
            this.api = new ParkingApiClient(CreditManagementActivity.this.getApplicationContext(), "increase_credit_iapp");
            RequestManager requestManager = RequestManager.with(CreditManagementActivity.this);
            requestManager.setRequest(this.api);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Refetches both balances. Unlike the other tasks, cancelling its error dialog finishes the
     * whole activity.
     */
    private class SplashTask extends AsyncTask<Object, Void, SplashData> implements RequestManager.RequestListener {
        private ParkingApiClient api;
        private LoadingDialog progressDialog;

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            CreditManagementActivity.this.finish();
        }

        @Override
        public void onError(Exception exception, int code, String message, String details, MessageDialog dialog) {
            this.cancel(true);
            if (!CreditManagementActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
                if (code == 401) {
                    CredentialManager.logout(CreditManagementActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            (new CreditManagementActivity.SplashTask()).execute();
        }

        @Override
        protected SplashData doInBackground(Object... params) {
            return this.api.getSplashData();
        }

        @Override
        protected void onPostExecute(SplashData data) {
            super.onPostExecute(data);
            // Writes to the store and redraws only while the activity is alive, but the loading
            // dialog is dismissed in either case.
            if (!CreditManagementActivity.this.isFinishing()) {
                creditStore.setAzarParkCredit(data.getBalance());
                creditStore.setCarsCredit(data.getCars_balance());
                // The text, its color and the debt card all follow the new balance.
                updateBalanceView();
            }

            this.progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(CreditManagementActivity.this, false);
            this.progressDialog.show();
            this.api = new ParkingApiClient(CreditManagementActivity.this.getApplicationContext(), "splash");
            RequestManager requestManager = RequestManager.with(CreditManagementActivity.this);
            requestManager.setRequest(this.api);
            requestManager.setListener(this);
            requestManager.start();
        }
    }
}
