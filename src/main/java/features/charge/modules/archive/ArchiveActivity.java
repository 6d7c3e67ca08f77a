/*
 * Shows the user's purchased charges and copies a charge's pin to the clipboard when its row is
 * tapped. onCreate wires the list, then starts ArchiveLoadTask, which opens a loading dialog,
 * starts the request through RequestManager, fetches the charge list off the UI thread and hands
 * it to showCharges. showCharges fills the adapter or swaps in an empty state. On an error the
 * task is cancelled: a 401 logs the user out, and other errors show a message dialog whose retry
 * runs a fresh task.
 */
package features.charge.modules.archive;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.charge.model.ChargeInfo;

import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;
import app.charge.adapter.ChargeInfoAdapter;
import app.charge.api.ChargeApi;

import lib.base.network.request.RequestManager;

import java.util.List;

import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class ArchiveActivity extends AppCompatActivity implements View.OnClickListener,
        ChargeInfoAdapter.ChargeInfoClickListener
{
    private ChargeInfoAdapter adapter;
    /**
     * Written only in onPostExecute, so it stays null until the first load finishes.
     */
    private List<ChargeInfo> charges;
    private RecyclerView recyclerView;

    private ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ChargeLayouts.activityArchive);
        // Fetched once here and reused by every onChargeClick.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initViews();
        // An AsyncTask instance can run only once, which is why onRetry also creates a new task.
        new ArchiveLoadTask().execute();
    }

    private void initViews()
    {
        recyclerView = findViewById(ChargeIds.archiveList);
        adapter = new ChargeInfoAdapter();
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        findViewById(ChargeIds.backButton).setOnClickListener(this);
    }

    private void showCharges()
    {
        // Both a null and an empty result take the empty-state branch.
        if (charges != null && charges.size() > 0)
        {
            adapter.setItems(charges);
            adapter.notifyDataSetChanged();
        }
        else
        {
            ViewStateBuilder viewStateBuilder = ViewStateBuilder.create();
            viewStateBuilder.setText("\u0634\u0645\u0627 \u062a\u0627 \u0628\u0647 \u062d\u0627\u0644 \u0634\u0627\u0631\u0698\u06cc \u062e\u0631\u06cc\u062f\u0627\u0631\u06cc \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f.");
            viewStateBuilder.hideViews(recyclerView);
            viewStateBuilder.showViews(findViewById(ChargeIds.emptyView));
            viewStateBuilder.apply();
        }
        // Runs after both branches, so the content container appears whether items or the empty
        // state are shown.
        findViewById(ChargeIds.archiveContent).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ChargeIds.backButton) onBackPressed();
    }

    @Override
    public void onChargeClick(ChargeInfo charge)
    {
        // Copies only the pin, under the label "Charge Code"; the toast then confirms with a fixed
        // message.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Charge Code", charge.getPin()));
        ToastBuilder toast = ToastBuilder.create(this);
        toast.setMessage("\u06a9\u067e\u06cc \u0634\u062f");
        toast.show();
    }

    /**
     * The request is started through RequestManager in onPreExecute. doInBackground then returns
     * fetchMyCharges() from that same ChargeApi instance.
     */
    private class ArchiveLoadTask extends AsyncTask<Object, Void, List<ChargeInfo>>
            implements RequestManager.RequestListener
    {
        /**
         * Created in onPreExecute and used again in doInBackground, so both steps work on the same
         * request object.
         */
        private ChargeApi loader;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Created on the UI thread before the request starts, so either onPostExecute or
            // onError can dismiss it.
            progressDialog = new LoadingDialog(ArchiveActivity.this, false);
            progressDialog.show();
            loader = new ChargeApi(getApplicationContext(), "archive");
            RequestManager requestManager = RequestManager.with(ArchiveActivity.this);
            requestManager.setRequest(loader);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected List<ChargeInfo> doInBackground(Object... param)
        {
            return loader.fetchMyCharges();
        }

        @Override
        protected void onPostExecute(List<ChargeInfo> result)
        {
            super.onPostExecute(result);
            charges = result;
            showCharges();
            // Dismissed after showCharges, so the dialog stays up while the list is updated.
            progressDialog.dismiss();
        }

        @Override
        public void onError(Exception error, int statusCode, String errorCode,
                                String errorMessage, MessageDialog messageDialog)
        {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a failed load
            // never reaches showCharges.
            cancel(true);
            // Leaves the dialogs alone once the activity is finishing.
            if (!isFinishing())
            {
                progressDialog.dismiss();
                // Unauthorized: the session is no longer valid
                if (statusCode == 401)
                    CredentialManager.logout(ArchiveActivity.this);
                else messageDialog.show();
            }
        }

        /**
         * Only closes the message dialog; nothing is reloaded, and the loading dialog was already
         * dismissed in onError.
         */
        @Override
        public void onCancel(MessageDialog messageDialog) { messageDialog.dismiss(); }

        @Override
        public void onRetry(MessageDialog messageDialog)
        {
            messageDialog.dismiss();
            // Starts a whole new task, which creates its own loading dialog and ChargeApi.
            new ArchiveLoadTask().execute();
        }
    }
}
