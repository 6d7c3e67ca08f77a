/*
 * Shows the user's accounting report as a vertical list, or an empty-state image and message when
 * the report has no entries. onCreate builds the list and starts LoadTransactionsTask. The task
 * shows a loading dialog, hands its API client to a RequestManager with itself as listener, and
 * fetches the report off the main thread. The result goes into the transactions field, and
 * showTransactions renders it. On error the task cancels itself; a 401 logs the user out, and
 * other codes show the supplied message dialog, whose retry starts a fresh task and whose cancel
 * closes the screen.
 */
package features.azarpark.modules.finance.transactions;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.azarpark.model.Transaction;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DrawableIds;
import app.adapters.TransactionAdapter;

import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

import java.util.List;

public class TransactionsActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TransactionAdapter adapter;

    /**
     * Set only by onPostExecute; showTransactions reads it, so it must run after a load has
     * finished.
     */
    private List<Transaction> transactions;

    private void showTransactions() {
        // A non-empty list replaces the adapter's data and rebinds all rows; this branch changes
        // no visibility, so the list stays as the layout shows it.
        if (transactions.size() > 0) {
            adapter.setTransactions(transactions);
            adapter.notifyDataSetChanged();
        } else {
            // Empty result: the list is hidden and the empty view is shown with its image and
            // text, all applied together by apply().
            ViewStateBuilder viewState = ViewStateBuilder.create();
            viewState.setImageRes(DrawableIds.emptyImage);
            viewState.setText("شما تا بحال هیچ تراکنشی نداشته اید.");
            viewState.hideViews(recyclerView);
            viewState.showViews(findViewById(ResourceIds.transactionsEmptyView));
            viewState.apply();
        }
    }

    private void initViews() {
        recyclerView = findViewById(ResourceIds.transactionsList);
        adapter = new TransactionAdapter();

        // The list's own size does not depend on its contents, so RecyclerView can skip relayout
        // of itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        findViewById(ResourceIds.transactionsBackButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.transactionsBackButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityTransactions);

        initViews();
        new LoadTransactionsTask().execute();
    }

    private class LoadTransactionsTask extends AsyncTask<Object, Void, List<Transaction>> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient repository;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(TransactionsActivity.this, false);
            progressDialog.show();

            // The client holds the application context and the given label; the RequestManager is
            // bound to the activity and reports failures to this task.
            repository = new ParkingApiClient(getApplicationContext(), "transactions");
            RequestManager requestManager = RequestManager.with(TransactionsActivity.this);
            requestManager.setRequest(repository);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected List<Transaction> doInBackground(Object... objects) {
            // Runs off the main thread; the returned list reaches onPostExecute unless the task
            // was cancelled.
            return repository.getAccountingReport();
        }

        @Override
        protected void onPostExecute(List<Transaction> response) {
            super.onPostExecute(response);

            // Reached only when onError did not cancel this run, so a failed request never
            // renders.
            transactions = response;
            showTransactions();
            progressDialog.dismiss();
        }

        @Override
        public void onError(Exception operation, int errorCode, String errorMessage, String warningMessage, MessageDialog dialogMessage) {
            // Cancelling keeps AsyncTask from calling onPostExecute for this run.
            cancel(true);

            // Dialogs are left alone once the activity is finishing, since its window may already
            // be going away.
            if (!TransactionsActivity.this.isFinishing()) {
                progressDialog.dismiss();

                // 401: the session is no longer valid, so the user is logged out
                if (errorCode == 401) {
                    CredentialManager.logout(TransactionsActivity.this);
                } else {
                    dialogMessage.show();
                }
            }
        }

        @Override
        public void onCancel(MessageDialog dialogMessage) {
            dialogMessage.dismiss();
            // Declining the retry closes the screen, as there is nothing to show.
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialogMessage) {
            dialogMessage.dismiss();
            // An AsyncTask instance can execute only once, so a retry needs a new task.
            new LoadTransactionsTask().execute();
        }
    }
}
