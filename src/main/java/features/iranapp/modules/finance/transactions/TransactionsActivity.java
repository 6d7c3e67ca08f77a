/*
 * Fetches the user's transaction list once on creation and shows it in a vertical RecyclerView, or
 * shows an empty-state image and message when the list has no entries. TransactionsLoadTask shows
 * a loading dialog, runs the request, then stores the result in the transactions field and calls
 * showTransactions. On error it logs out for a 401 and otherwise shows a retry dialog, and
 * cancelling that dialog closes the screen.
 */
package features.iranapp.modules.finance.transactions;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.LayoutRes;
import app.ids.DrawableRes;
import app.ids.ViewIds;
import app.adapter.TransactionAdapter;
import app.api.ApiClient;

import features.iranapp.model.Transaction;

import java.util.List;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class TransactionsActivity extends AppCompatActivity implements View.OnClickListener {
    private TransactionAdapter adapter;
    private RecyclerView list;
    /**
     * Null until the load task finishes, and showTransactions is called only after it is set.
     */
    private List<Transaction> transactions;

    private void showTransactions() {
        // A list with one or more entries replaces the adapter's data and redraws every row, while
        // zero entries leave the adapter empty and switch the views.
        if (transactions.size() > 0) {
            adapter.setTransactions(transactions);
            adapter.notifyDataSetChanged();
        } else {
            // Swap the list for the empty-state view
            ViewStateBuilder builder = ViewStateBuilder.create();
            builder.setImageRes(DrawableRes.emptyTransactions);
            builder.setText("شما تا بحال هیچ تراکنشی نداشته اید.");
            builder.hideViews(list);
            builder.showViews(findViewById(ViewIds.transactionsEmpty));
            builder.apply();
        }
    }

    private void bindViews() {
        list = findViewById(ViewIds.transactionsList);
        adapter = new TransactionAdapter();
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        findViewById(ViewIds.transactionsBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.transactionsBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityTransactions);
        bindViews();
        new TransactionsLoadTask().execute();
    }

    private class TransactionsLoadTask extends AsyncTask<Object, Void, List<Transaction>> implements RequestManager.RequestListener {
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
            // Retry starts a fresh task because an AsyncTask instance cannot be executed twice.
            new TransactionsLoadTask().execute();
        }

        @Override
        public void onError(Exception exception, int statusCode, String title, String message, MessageDialog dialog) {
            // Cancelling keeps onPostExecute from receiving a result, and the dialog steps run
            // only while the activity is not finishing.
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (statusCode == 401) {
                    CredentialManager.logout(TransactionsActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        protected List<Transaction> doInBackground(Object... objects) {
            return apiClient.fetchTransactions();
        }

        @Override
        protected void onPostExecute(List<Transaction> list) {
            super.onPostExecute(list);
            // The result is stored in the field before showTransactions, which reads the field
            // rather than this parameter.
            transactions = list;
            showTransactions();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(TransactionsActivity.this, false);
            progressDialog.show();
            // The client is created before doInBackground runs, so the background call finds it
            // set.
            apiClient = new ApiClient(getApplicationContext(), "transactions");
            RequestManager manager = RequestManager.with(TransactionsActivity.this);
            manager.setRequest(apiClient);
            manager.setListener(this);
            manager.start();
        }
    }
}
