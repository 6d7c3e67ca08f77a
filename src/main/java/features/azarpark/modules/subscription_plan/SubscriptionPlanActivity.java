/*
 * Lists the streets offered for subscription in the user's stored city and lets the user filter
 * them by text. onCreate reads the city id, wires the views through initViews, then starts
 * LoadPlansTask, whose result replaces the streets field and is pushed to the adapter. The text
 * watcher, openSearch and closeSearch all swap between the full streets list and a filtered copy
 * on the same adapter. The searching flag tells onBackPressed whether Back should close the search
 * panel or leave the screen. Picking a street opens PlansActivity with that street as an extra.
 */
package features.azarpark.modules.subscription_plan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.adapters.SubscribeStreetAdapter;
import app.network.api.ParkingApiClient;

import features.azarpark.model.Street;
import features.azarpark.modules.my_subscribes.MySubscribesActivity;
import features.azarpark.modules.subscription_plan.plans.PlansActivity;

import java.util.ArrayList;
import java.util.List;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.KeyboardUtils;
import shared.common.utils.ProfileStore;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class SubscriptionPlanActivity extends AppCompatActivity
        implements View.OnClickListener, SubscribeStreetAdapter.StreetListener {
    /**
     * Master list from the last successful load; search results are built as new lists from it and
     * never replace it.
     */
    private List<Street> streets;
    private SubscribeStreetAdapter adapter;

    private int cityId;
    /**
     * True while the search panel is open; only openSearch and closeSearch change it, and
     * onBackPressed reads it.
     */
    private boolean searching = false;

    private AppCompatEditText searchInput;
    private LinearLayoutCompat titleLayout;
    private LinearLayoutCompat searchLayout;
    private CardView searchCard;
    private RecyclerView recyclerView;
    private LinearLayoutCompat emptyResultView;

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after every edit, including the clear done by closeSearch. A non-empty query keeps
        // streets whose name or area contains it as a case-sensitive substring, so for the query
        // "ab" a name "Cab" matches but "AB" does not. Empty text restores the full list.
        @Override
        public void afterTextChanged(Editable s) {
            String query = s.toString();
            if (query.length() > 0) {
                List<Street> resultList = new ArrayList<Street>();
                for (Street item : streets) {
                    if (item.getStreet_name().contains(query) || item.getArea().contains(query))
                        resultList.add(item);
                }
                // With no match the adapter keeps its previous rows, but the list is hidden behind
                // the empty-result view.
                if (resultList.size() > 0) {
                    adapter.setStreets(resultList);
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyResultView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyResultView.setVisibility(View.VISIBLE);
                }

            } else {
                adapter.setStreets(streets);
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                emptyResultView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Fetches the city's subscribable streets. onPreExecute runs on the main thread before
     * doInBackground, so the loader exists before the background call uses it.
     */
    private class LoadPlansTask extends AsyncTask<Object, Void, List<Street>>
            implements RequestManager.RequestListener {
        private ParkingApiClient loader;
        private LoadingDialog progressDialog;

        /**
         * Cancelling the error dialog closes the whole screen, since it has nothing to show
         * without the list.
         */
        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            SubscriptionPlanActivity.this.finish();

        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // A fresh task is created because an AsyncTask instance can be executed only once.
            new LoadPlansTask().execute();
        }

        @Override
        public void onError(Exception ex, int retCode, String extMsg, String extData,
                            MessageDialog dialog) {

            // A 401 status signs the user out instead of offering a retry. The isFinishing check
            // keeps the dialogs off an activity that is already closing.
            this.cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (retCode == 401)
                    CredentialManager.logout(SubscriptionPlanActivity.this);
                else
                    dialog.show();
            }
        }

        @Override
        protected List<Street> doInBackground(Object... params) {
            // Sends the cityId that onCreate read before it started this task.
            return loader.getSubscribeDetails(cityId);
        }

        @Override
        protected void onPostExecute(List<Street> result) {
            super.onPostExecute(result);

            // Replaces the master list, so later searches filter the new data.
            streets = result;
            resetStreetList();

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(SubscriptionPlanActivity.this, false);
            progressDialog.show();

            loader = new ParkingApiClient(getApplicationContext(), "subscription_plans");
            RequestManager loadRequest = RequestManager.with(SubscriptionPlanActivity.this);
            loadRequest.setRequest(loader);
            loadRequest.setListener(this);
            loadRequest.start();
        }
    }

    private void resetStreetList() {
        adapter.setStreets(streets);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        searchInput = findViewById(R.id.search_input);
        titleLayout = findViewById(R.id.step1);
        searchLayout = findViewById(R.id.search_layout);
        searchCard = findViewById(R.id.history);
        recyclerView = findViewById(R.id.recyclerView);
        emptyResultView = findViewById(R.id.emptyResult);

        adapter = new SubscribeStreetAdapter();
        adapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        searchInput.addTextChangedListener(searchWatcher);

        searchCard.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.my_subscribes).setOnClickListener(this);
        findViewById(R.id.filter).setOnClickListener(this);
    }

    /**
     * Reverses openSearch. Clearing the input fires the watcher with empty text, and the list is
     * then reset again explicitly. Focus moves to the search card so the hidden input no longer
     * holds it.
     */
    private void closeSearch() {
        searchCard.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        searchInput.setText(null);
        emptyResultView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setStreets(streets);
        adapter.notifyDataSetChanged();
        KeyboardUtils.hideKeyboard(searchInput);
        searching = false;
        searchCard.requestFocus();
    }

    /**
     * Focuses the input before showing the keyboard, so typing goes straight into the search
     * field.
     */
    private void openSearch() {
        searchCard.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        KeyboardUtils.showKeyboard(this);
        searching = true;
    }

    @Override
    public void onStreetSelected(Street street) {
        startActivity(new Intent(this, PlansActivity.class).putExtra("STREET", street));
    }

    @Override
    public void onBackPressed() {
        if (searching)
            closeSearch();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The next button acts like Back, so it closes an open search before it leaves the screen.
        if (v.getId() == R.id.next) {
            onBackPressed();
        } else if (v.getId() == R.id.confirm) {
            openSearch();
        } else if (v.getId() == R.id.close) {
            closeSearch();
        } else if (v.getId() == R.id.history) {
            // the search card itself triggers nothing
        } else if (v.getId() == R.id.my_subscribes) {
            startActivity(new Intent(this, MySubscribesActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_subscription_plan);

        ProfileStore pf = new ProfileStore(this);
        // Read before the load task starts, because the task's background call sends this id.
        cityId = pf.getCityId();

        initViews();

        new LoadPlansTask().execute();
    }
}
