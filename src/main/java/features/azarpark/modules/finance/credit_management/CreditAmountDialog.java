/*
 * Shows a payment choice for a preset credit amount. On creation it fetches the current balance in
 * the background, then fills in the amount and balance labels and reveals the balance area. The
 * subclass receives the user's choice through onAmountSelected. Paying from balance is passed on
 * only when the fetched balance covers the amount, while online payment is passed on every time;
 * either accepted choice closes the dialog.
 */
package features.azarpark.modules.finance.credit_management;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.network.api.ParkingApiClient;

import java.text.NumberFormat;

import lib.base.StyleIds;
import lib.base.network.request.RequestManager;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.MessageDialog;

public abstract class CreditAmountDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private AppCompatTextView balanceLabel;
    /**
     * Stays 0 until BalanceTask delivers the fetched value, so before that any positive amount
     * fails the balance check in onClick.
     */
    private int balance;
    private int amount;
    private int carCount;
    private NumberFormat numberFormat;
    private MaterialProgressBar progressBar;
    private AppCompatTextView increaseLabel;

    /**
     * The layout is set here so the views exist when onCreate binds them; carCount is only carried
     * through to onAmountSelected.
     */
    CreditAmountDialog(Activity activity, int amount, int carCount) {
        super(activity, StyleIds.dialog_theme);
        setContentView(LayoutIds.dialog_credit_amount);
        this.activity = activity;
        this.amount = amount;
        this.carCount = carCount;
    }

    /**
     * Runs only once the balance has arrived, and relies on onCreate having already created
     * numberFormat and bound both labels.
     */
    private void updateLabels() {
        increaseLabel.setText("افزایش اعتبار به مبلغ " + numberFormat.format(amount) + " تومان");
        balanceLabel.setText("موجودی " + numberFormat.format(balance) + " تومان");
        findViewById(ResourceIds.balance_container).setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        increaseLabel = findViewById(ResourceIds.increase_amount_text);
        balanceLabel = findViewById(ResourceIds.available_balance_text);
        progressBar = findViewById(ResourceIds.balance_progress);
        findViewById(ResourceIds.pay_from_balance_button).setOnClickListener(this);
        findViewById(ResourceIds.pay_online_button).setOnClickListener(this);
    }

    // action 10 pays from the current balance, 11 pays online
    abstract void onAmountSelected(int action, int amount, int carCount);

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.pay_from_balance_button) {
            // Equal values pass: with a balance of 5000 and an amount of 5000 the charge goes
            // ahead, while with a balance of 3000 a toast appears and the dialog stays open.
            if (amount <= balance) {
                onAmountSelected(10, amount, carCount);
                dismiss();
            } else {
                ToastBuilder toast = ToastBuilder.create(this.getContext());
                toast.setMessage("موجودی شما کافی نیست.");
                toast.show();
            }
        } else if (view.getId() == ResourceIds.pay_online_button) {
            onAmountSelected(11, amount, carCount);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the task starts because onPostExecute formats both labels with it.
        numberFormat = NumberFormat.getInstance();
        bindViews();
        (new CreditAmountDialog.BalanceTask()).execute();
    }

    /**
     * Loads the balance. onPreExecute shows the spinner and hands the API call to a RequestManager
     * that reports failures back through this task's listener methods, and onPostExecute stores
     * the result and fills the labels.
     */
    private class BalanceTask extends AsyncTask<Object, Void, Integer> implements RequestManager.RequestListener {
        private ParkingApiClient api;

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            // Cancelling from the error dialog also closes this payment dialog.
            CreditAmountDialog.this.dismiss();
        }

        @Override
        public void onError(Exception exception, int code, String message, String details, MessageDialog dialog) {
            // The task is cancelled so onPostExecute does not run. UI work is skipped once the
            // host activity is finishing, and a 401 code logs the user out instead of showing the
            // error dialog.
            this.cancel(true);
            if (!activity.isFinishing()) {
                progressBar.setVisibility(View.GONE);
                if (code == 401) {
                    CredentialManager.logout(CreditAmountDialog.this.activity);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            // A fresh task is started after the error dialog closes, because an AsyncTask instance
            // can execute only once.
            dialog.dismiss();
            (new CreditAmountDialog.BalanceTask()).execute();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return this.api.getIappCredit();
        }

        @Override
        protected void onPostExecute(Integer credit) {
            super.onPostExecute(credit);
            balance = credit;
            updateLabels();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            api = new ParkingApiClient(getContext(), "iapp_credit");
            RequestManager requestManager = RequestManager.with(activity);
            requestManager.setRequest(this.api);
            requestManager.setListener(this);
            requestManager.start();
        }
    }
}
