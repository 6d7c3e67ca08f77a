/*
 * Shows the user's subscriptions as a list of streets, or an empty-state image and message when
 * there are none. onCreate builds the list and starts LoadSubscribesTask. The task shows a loading
 * dialog, registers itself with a RequestManager, and fetches the subscriptions off the main
 * thread. The result goes into subscribes, and showSubscribes renders it. A 401 error logs the
 * user out; other errors show a message dialog whose retry starts a new task and whose cancel
 * closes the screen.
 */
package features.azarpark.modules.my_subscribes;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.azarpark.model.Street;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.adapters.StreetAdapter;

import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import java.util.List;

import shared.common.utils.CredentialManager;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class MySubscribesActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private StreetAdapter adapter;

    /**
     * Set by onPostExecute and then read by showSubscribes.
     */
    private List<Street> subscribes;

    private void showSubscribes() {
        // With entries, the adapter gets the list, all rows rebind, and the content view is made
        // visible.
        if (subscribes.size() > 0) {
            adapter.setStreets(subscribes);
            adapter.notifyDataSetChanged();
            findViewById(ResourceIds.subscribesContentView).setVisibility(View.VISIBLE);
        } else {
            // No entries: the list is hidden and the empty view is shown with its image and text,
            // applied together.
            ViewStateBuilder viewState = ViewStateBuilder.create();
            viewState.setImageRes(DrawableIds.emptyImage);
            viewState.setText("شما تا بحال هیچ طرح اشتراکی نداشته اید.");
            viewState.hideViews(recyclerView);
            viewState.showViews(findViewById(ResourceIds.subscribesEmptyView));
            viewState.apply();
        }
    }

    private void initViews() {
        recyclerView = findViewById(ResourceIds.subscribesList);
        adapter = new StreetAdapter();

        // The list's own size does not depend on its contents, so RecyclerView can skip relayout
        // of itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        findViewById(ResourceIds.subscribesBackButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.subscribesBackButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(app.res.LayoutIds.activityMySubscribes);

        initViews();
        new LoadSubscribesTask().execute();
    }

    private class LoadSubscribesTask extends AsyncTask<Object, Void, List<Street>> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient repository;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(MySubscribesActivity.this, false);
            progressDialog.show();

            // The client gets the application context and a label; the RequestManager is tied to
            // the activity and reports errors to this task.
            repository = new ParkingApiClient(getApplicationContext(), "my_subscribes");
            RequestManager requestManager = RequestManager.with(MySubscribesActivity.this);
            requestManager.setRequest(repository);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected List<Street> doInBackground(Object... objects) {
            // Runs off the main thread; the list reaches onPostExecute unless the task was
            // cancelled.
            return repository.getMySubscribes();
        }

        @Override
        protected void onPostExecute(List<Street> response) {
            super.onPostExecute(response);

            // Reached only when onError did not cancel this run, so a failed request never
            // renders.
            subscribes = response;
            showSubscribes();
            progressDialog.dismiss();
        }

        @Override
        public void onError(Exception operation, int errorCode, String errorMessage, String warningMessage, MessageDialog dialogMessage) {
            // Cancelling keeps AsyncTask from calling onPostExecute for this run.
            cancel(true);

            // Dialogs are left alone once the activity is finishing, since its window may already
            // be going away.
            if (!MySubscribesActivity.this.isFinishing()) {
                progressDialog.dismiss();

                // 401: the session is no longer valid, so the user is logged out
                if (errorCode == 401) {
                    CredentialManager.logout(MySubscribesActivity.this);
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
            new LoadSubscribesTask().execute();
        }
    }
}
