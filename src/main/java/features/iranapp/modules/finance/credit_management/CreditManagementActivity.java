/*
 * Shows the user's credit balance and starts top-ups that end in an external payment page. On
 * creation it registers for dispatcher messages, wires the buttons and launches CreditRefreshTask.
 * That task fetches fresh figures, writes score and balance into the ProfileStore and redraws the
 * balance, while onResume redraws from the stored values, so the cached balance shows before the
 * refresh returns. Preset buttons go through a yes/no confirmation, but the custom amount from
 * AmountDialog starts IncreaseCreditTask directly. Both tasks share one error pattern: a 401 logs
 * the user out, and other failures show a dialog whose retry starts a new task.
 */
package features.iranapp.modules.finance.credit_management;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.ids.ColorRes;
import app.ids.LayoutRes;
import app.ids.ViewIds;
import app.api.ApiClient;

import features.iranapp.model.IncreaseCreditInfo;
import features.iranapp.model.SplashData;
import features.iranapp.modules.finance.transactions.TransactionsActivity;

import java.text.NumberFormat;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.EventDispatcher;
import shared.common.utils.ProfileStore;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class CreditManagementActivity extends AppCompatActivity implements View.OnClickListener, EventDispatcher.MessageListener {
    private ProfileStore customer;
    /**
     * Default-locale formatter used for every amount shown, so 30000 prints with the locale's
     * grouping, such as 30,000 in an English locale.
     */
    private NumberFormat amountFormat;
    private AppCompatTextView balanceText;
    private CardView debtCard;
    private AppCompatTextView debtText;

    /**
     * Builds a yes/no dialog whose title carries the formatted amount, and only the positive
     * button leads to a network request.
     */
    private void showIncreaseConfirm(int amount) {
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleText("افزایش اعتبار " + amountFormat.format(amount) + " تومان");
        dialog.setMessage("از افزایش اعتبار مطمئن هستید؟");
        dialog.setPositiveButton("بله", d -> onIncreaseConfirmed(amount, d));
        dialog.setNegativeButton("خیر", Dialog::dismiss);
        dialog.show();
    }

    /**
     * The confirmation is dismissed before the task's loading dialog is shown in onPreExecute.
     */
    private void onIncreaseConfirmed(int amount, MessageDialog dialog) {
        dialog.dismiss();
        new IncreaseCreditTask(amount).execute();
    }

    private void openPaymentUrl(String url) {
        // The custom tab keeps the page title and a fixed URL bar, and both toolbars are painted
        // with the app's toolbar colour.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(false);
        builder.setToolbarColor(ContextCompat.getColor(this, ColorRes.toolbar));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, ColorRes.toolbar));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Falls back to a plain VIEW intent when no custom tab can be shown
        CustomTabLauncher.launch(this, customTabsIntent, Uri.parse(url), (activity, uri) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        });
    }

    /**
     * Renders the stored balance, not a fresh one, so callers update ProfileStore first when they
     * need current data. Zero counts as non-negative, so a balance of 0 hides the debt card.
     */
    private void updateBalanceView() {
        balanceText.setText(amountFormat.format(customer.getIranAppCredit()) + " تومان");
        if (customer.getIranAppCredit() >= 0) {
            balanceText.setTextColor(ContextCompat.getColor(this, ColorRes.positiveBalance));
            debtCard.setVisibility(View.GONE);
        } else {
            // A negative balance is a debt that is deducted on the next top-up
            balanceText.setTextColor(ContextCompat.getColor(this, ColorRes.negativeBalance));
            // Multiplying by -1 turns the stored debt into a positive figure, so a balance of
            // -3000 shows as 3,000 in this notice with English-locale grouping.
            debtText.setText("پس از شارژ حساب، مبلغ " + amountFormat.format(customer.getIranAppCredit() * -1) + " تومان بابت بدهی از حساب شما کسر خواهد شد.");
            debtCard.setVisibility(View.VISIBLE);
        }
        // The content container is revealed only here, so it keeps whatever state the layout gives
        // it until the first render.
        findViewById(ViewIds.creditContent).setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        balanceText = findViewById(ViewIds.creditBalance);
        debtCard = findViewById(ViewIds.creditDebtCard);
        debtText = findViewById(ViewIds.creditDebtText);
        findViewById(ViewIds.creditBack).setOnClickListener(this);
        findViewById(ViewIds.increase5000).setOnClickListener(this);
        findViewById(ViewIds.increase10000).setOnClickListener(this);
        findViewById(ViewIds.increase20000).setOnClickListener(this);
        findViewById(ViewIds.increase30000).setOnClickListener(this);
        findViewById(ViewIds.increaseCustom).setOnClickListener(this);
        findViewById(ViewIds.transactionsButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each preset button maps to a fixed amount (5000, 10000, 20000 or 30000), and all of them
        // go through the confirmation dialog.
        if (view.getId() == ViewIds.creditBack) {
            onBackPressed();
        } else if (view.getId() == ViewIds.increase5000) {
            showIncreaseConfirm(5000);
        } else if (view.getId() == ViewIds.increase10000) {
            showIncreaseConfirm(10000);
        } else if (view.getId() == ViewIds.increase20000) {
            showIncreaseConfirm(20000);
        } else if (view.getId() == ViewIds.increase30000) {
            showIncreaseConfirm(30000);
        } else if (view.getId() == ViewIds.increaseCustom) {
            // The custom path skips showIncreaseConfirm, so an amount that AmountDialog accepts
            // (1000 or more) starts the request at once.
            new AmountDialog(this) {
                @Override
                void onAmountEntered(int amount) {
                    new IncreaseCreditTask(amount).execute();
                }
            }.show();
        } else if (view.getId() == ViewIds.transactionsButton) {
            startActivity(new Intent(this, TransactionsActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityCreditManagement);
        customer = new ProfileStore(this);
        amountFormat = NumberFormat.getInstance();
        // Registration is paired with removeListener in onDestroy, and while registered every
        // dispatched message triggers a refresh.
        EventDispatcher.getInstance().setListener(this);
        bindViews();
        // The refresh is asynchronous, so onResume, which runs after onCreate, draws the cached
        // balance in the meantime.
        new CreditRefreshTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBalanceView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(int id, String message) {
        new CreditRefreshTask().execute();
    }

    /**
     * Loads the splash payload to refresh the customer's score and balance, showing a loading
     * dialog from onPreExecute until a result or an error arrives.
     */
    private class CreditRefreshTask extends AsyncTask<Object, Void, SplashData> implements RequestManager.RequestListener {
        private ApiClient apiClient;
        private LoadingDialog progressDialog;

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new CreditRefreshTask().execute();
        }

        @Override
        public void onError(Exception exception, int statusCode, String title, String message, MessageDialog dialog) {
            // cancel(true) marks the task cancelled, so AsyncTask will not deliver a result to
            // onPostExecute. The isFinishing check keeps dialog calls away from an activity that
            // is closing, and a 401 status logs out instead of offering a retry.
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (statusCode == 401) {
                    CredentialManager.logout(CreditManagementActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        protected SplashData doInBackground(Object... objects) {
            return apiClient.fetchSplashData();
        }

        @Override
        protected void onPostExecute(SplashData data) {
            super.onPostExecute(data);
            // Score and balance are written back to ProfileStore before updateBalanceView, because
            // that method reads only the stored values.
            if (!isFinishing()) {
                customer.setScore(data.getCustomer().getScore());
                customer.setIranAppCredit(data.getCustomer().getBalance());
                updateBalanceView();
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreditManagementActivity.this, false);
            progressDialog.show();
            // The ApiClient is built here, before doInBackground runs, so the field is set when
            // the background call uses it.
            apiClient = new ApiClient(getApplicationContext(), "splash");
            RequestManager manager = RequestManager.with(CreditManagementActivity.this);
            manager.setRequest(apiClient);
            manager.setListener(this);
            manager.start();
        }
    }

    /**
     * Requests a top-up of the given amount and opens the returned payment URL. Unlike the refresh
     * task, cancelling its error dialog keeps the user on this screen.
     */
    private class IncreaseCreditTask extends AsyncTask<Object, Void, IncreaseCreditInfo> implements RequestManager.RequestListener {
        private ApiClient apiClient;
        private int amount;
        private LoadingDialog progressDialog;

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // Retry reuses the stored amount in a fresh task, so the user is not asked for it
            // again.
            new IncreaseCreditTask(amount).execute();
        }

        @Override
        public void onError(Exception exception, int statusCode, String title, String message, MessageDialog dialog) {
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (statusCode == 401) {
                    CredentialManager.logout(CreditManagementActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        protected IncreaseCreditInfo doInBackground(Object... objects) {
            return apiClient.increaseCredit(amount);
        }

        @Override
        protected void onPostExecute(IncreaseCreditInfo info) {
            super.onPostExecute(info);
            // The payment page opens after the loading dialog is dismissed. The balance is not
            // updated here, only by a later refresh task, such as one started through onMessage.
            progressDialog.dismiss();
            openPaymentUrl(info.getUrl());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreditManagementActivity.this, false);
            progressDialog.show();
            apiClient = new ApiClient(getApplicationContext(), "increase_credit");
            RequestManager manager = RequestManager.with(CreditManagementActivity.this);
            manager.setRequest(apiClient);
            manager.setListener(this);
            manager.start();
        }

        private IncreaseCreditTask(int amount) {
            this.amount = amount;
        }
    }
}
