/*
 * Lists the user's parks in a vertical RecyclerView, or shows an empty-state placeholder when
 * there are none. onCreate sets the layout and runs initViews so the adapter exists, then starts
 * LoadParksTask. That task fetches the list through ParkingApiClient off the UI thread and stores
 * it in parks before calling showParks. On error, a 401 logs the user out, and any other error
 * shows a dialog whose retry starts a new task and whose cancel closes the activity.
 */
package features.azarpark.modules.parks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.azarpark.model.Park;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DrawableIds;
import app.adapters.ParkAdapter;
import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import java.util.List;

import shared.common.utils.CredentialManager;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class ParksActivity extends AppCompatActivity
        implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ParkAdapter adapter;

    /**
     * Assigned only in LoadParksTask.onPostExecute; showParks reads it, so it must run after that
     * assignment.
     */
    private List<Park> parks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_parks);

        initViews();

        new LoadParksTask().execute();
    }

    /**
     * A non-empty list is handed to the adapter, which is then told its data changed, and the
     * content container is made visible. An empty list hides the RecyclerView and shows the
     * placeholder image and text instead.
     */
    private void showParks() {

        if (parks.size() > 0) {

            adapter.setParks(parks);

            adapter.notifyDataSetChanged();

            findViewById(ResourceIds.parks_content).setVisibility(View.VISIBLE);

        } else {

            ViewStateBuilder builder = ViewStateBuilder.create();

            builder.setImageRes(DrawableIds.no_parks);

            builder.setText("شما تا بحال هیچ پارکی نداشته اید.");

            builder.hideViews(recyclerView);

            builder.showViews(findViewById(ResourceIds.parks_empty));

            builder.apply();
        }
    }

    private class LoadParksTask extends AsyncTask<Object, Void, List<Park>>
            implements RequestManager.RequestListener {

        private ParkingApiClient request;
        private LoadingDialog progressDialog;

        /**
         * Shows the loading dialog and registers this task with RequestManager, so request
         * failures are routed to onError.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new LoadingDialog(ParksActivity.this, false);

            progressDialog.show();

            request = new ParkingApiClient(getApplicationContext(), "parks");

            RequestManager manager = RequestManager.with(ParksActivity.this);
            manager.setRequest(request);
            manager.setListener(this);
            manager.start();
        }

        @Override
        protected List<Park> doInBackground(Object... params) {

            return request.getParks();
        }

        @Override
        protected void onPostExecute(List<Park> result) {

            super.onPostExecute(result);

            parks = result;

            showParks();

            progressDialog.dismiss();
        }

        @Override
        public void onError(Exception e, int statusCode,
                            String message, String errorType, MessageDialog dialog) {

            // Cancelling the task keeps onPostExecute from running after a failure, so showParks
            // never sees a failed result.
            cancel(true);

            if (!isFinishing()) {

                progressDialog.dismiss();

                if (statusCode == 401) {

                    CredentialManager.logout(ParksActivity.this);

                } else {

                    dialog.show();
                }
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();

            // A new instance is needed because an AsyncTask executes only once.
            new LoadParksTask().execute();
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();

            finish();
        }
    }


    private void initViews() {

        recyclerView = findViewById(ResourceIds.parks_list);

        adapter = new ParkAdapter();

        // Marks the RecyclerView's own size as independent of adapter content, letting it skip
        // some layout passes when the data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        findViewById(ResourceIds.parks_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceIds.parks_back)
            onBackPressed();
    }
}
