/*
 * Searches businesses, categories and areas for a typed query and returns the item the user picks
 * to the caller. Text changes go through searchWatcher, which hides the results under two
 * characters and otherwise restarts a one-second CountDownTimer. When the timer finishes, a
 * SearchTask sends the query through CityTourApi on a worker thread and stores the SearchResponse
 * that showResults reads. showResults fills each of the three lists separately or shows that
 * list's own empty text. Picking an item sets RESULT_OK with the item under AREA, BUSINESS or
 * CATEGORY and finishes; request errors hide the progress and either log out on 401 or show a
 * retry/cancel dialog.
 */
package features.city_tour.modules.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.city_tour.model.Area;
import features.city_tour.model.Business;
import features.city_tour.model.Category;
import features.city_tour.model.SearchResponse;

import app.resources.ViewIds;
import app.resources.adapter.AreaListAdapter;
import app.resources.adapter.BusinessListAdapter;
import app.resources.adapter.CategoryAdapter;
import app.ui.binding2.EditRecyclerBinding;
import app.data.remote.CityTourApi;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, BusinessListAdapter.OnBusinessClickListener, CategoryAdapter.OnCategoryClickListener, AreaListAdapter.OnAreaClickListener {

    private EditRecyclerBinding binding;
    private BusinessListAdapter businessAdapter;
    private CategoryAdapter categoryAdapter;
    private AreaListAdapter areaAdapter;
    /**
     * Pending delayed search; it is replaced on each keystroke that leaves two or more characters,
     * so only the timer for the last such keystroke fires.
     */
    private CountDownTimer debounceTimer;
    /**
     * Latest response from a SearchTask; showResults reads it, so it must be set first.
     */
    private SearchResponse response;

    private void showResults() {
        // Null and empty lists both take the empty branch. For example, a response with 3
        // businesses, no categories and a null area list shows the business list and both the
        // category and area empty texts.
        if (response.getBusinesses() != null && response.getBusinesses().size() > 0) {
            binding.businessList.setVisibility(View.VISIBLE);
            binding.noBusinessText.setVisibility(View.GONE);
            businessAdapter.setBusinesses(response.getBusinesses());
            businessAdapter.notifyDataSetChanged();
        } else {
            binding.noBusinessText.setVisibility(View.VISIBLE);
            binding.businessList.setVisibility(View.GONE);
        }

        if (response.getCategories() != null && response.getCategories().size() > 0) {
            binding.categoryList.setVisibility(View.VISIBLE);
            binding.noCategoryText.setVisibility(View.GONE);
            categoryAdapter.setCategories(response.getCategories());
            categoryAdapter.notifyDataSetChanged();
        } else {
            binding.noCategoryText.setVisibility(View.VISIBLE);
            binding.categoryList.setVisibility(View.GONE);
        }

        if (response.getAreas() != null && response.getAreas().size() > 0) {
            binding.areaList.setVisibility(View.VISIBLE);
            binding.noAreaText.setVisibility(View.GONE);
            areaAdapter.setAreas(response.getAreas());
            areaAdapter.notifyDataSetChanged();
        } else {
            binding.noAreaText.setVisibility(View.VISIBLE);
            binding.areaList.setVisibility(View.GONE);
        }

        // The container is shown even when all three sections are empty, so the empty texts are
        // visible.
        binding.resultsLayout.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        businessAdapter = new BusinessListAdapter();
        businessAdapter.setOnBusinessClickListener(this);
        binding.businessList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.businessList.setAdapter(businessAdapter);

        categoryAdapter = new CategoryAdapter(this, 0);
        categoryAdapter.setOnCategoryClickListener(this);
        binding.categoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.categoryList.setAdapter(categoryAdapter);

        areaAdapter = new AreaListAdapter(this, 0);
        areaAdapter.setOnAreaClickListener(this);
        binding.areaList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.areaList.setAdapter(areaAdapter);

        // Searching is driven only by text changes; onCreate starts no search of its own.
        binding.editQuery.addTextChangedListener(searchWatcher);
        binding.backButton.setOnClickListener(this);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Dropping below two characters hides the results but leaves a pending timer running;
            // its onFinish checks the length again, so no search is sent.
            if (s.length() == 0 || s.length() == 1) {
                binding.resultsLayout.setVisibility(View.GONE);
            } else if (s.length() >= 2) {
                // Searches only once typing has paused for a second.
                if (debounceTimer != null)
                    debounceTimer.cancel();
                // Both intervals are 1000 ms, so onTick has nothing to do and only onFinish
                // matters. For example, typing the letters of a three-letter word 300 ms apart
                // cancels the timer started at two letters and searches once, 1000 ms after the
                // third.
                debounceTimer = new CountDownTimer(1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Reads the live field rather than s, so the query is the text as it
                        // stands when the timer ends.
                        if (binding.editQuery.length() >= 2) {
                            binding.resultsLayout.setVisibility(View.VISIBLE);
                            // Tasks already running are not cancelled here; whichever response
                            // arrives last is the one left in response.
                            new SearchTask(binding.editQuery.getText().toString()).execute();
                        }
                    }
                }.start();
            }
        }
    };

    @Override
    public void onAreaSelected(Area area) {
        // The caller receives the picked area under AREA with RESULT_OK; each pick handler puts a
        // single extra on a new Intent and finishes at once.
        setResult(RESULT_OK, new Intent()
                .putExtra("AREA", area));
        finish();
    }

    @Override
    public void onBusinessClick(Business business) {
        setResult(RESULT_OK, new Intent()
                .putExtra("BUSINESS", business));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only a view whose id is ViewIds.backButton leads back; other ids are ignored.
        if (v.getId() == ViewIds.backButton)
            onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditRecyclerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
    }

    @Override
    public void onCategoryClick(Category category) {
        setResult(RESULT_OK, new Intent()
                .putExtra("CATEGORY", category));
        finish();
    }

    private class SearchTask extends AsyncTask<Object, Void, SearchResponse> implements RequestManager.RequestListener {
        private CityTourApi loader;
        /**
         * Kept so that onRetry resends the same text even if the field has changed since.
         */
        private String query;

        private SearchTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown for each task and hidden again on both exits, in onPostExecute and in onError.
            binding.loadingProgress.setVisibility(View.VISIBLE);
            loader = new CityTourApi(SearchActivity.this.getApplicationContext(), "search");
            RequestManager loadingManager = RequestManager.with(SearchActivity.this);
            loadingManager.setRequest(loader);
            loadingManager.setListener(this);
            loadingManager.start();
        }

        @Override
        protected SearchResponse doInBackground(Object... voids) {
            // Runs on a worker thread with the query captured when the timer ended.
            return loader.searchBusinesses(query);
        }

        @Override
        protected void onPostExecute(SearchResponse searchResponse) {
            super.onPostExecute(searchResponse);
            // No views are updated once the activity is finishing, and the results stay hidden
            // if the text dropped below two characters meanwhile.
            if (!SearchActivity.this.isFinishing()) {
                SearchActivity.this.response = searchResponse;
                if (binding.editQuery.length() >= 2)
                    SearchActivity.this.showResults();
                binding.loadingProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception error, int code, String title, String message, MessageDialog errorDialog) {
            // Cancelling keeps onPostExecute from running, so the progress is hidden on this path
            // instead.
            this.cancel(true);
            if (!SearchActivity.this.isFinishing()) {
                binding.loadingProgress.setVisibility(View.GONE);
                // A 401 logs out through CredentialManager; any other code shows the error dialog.
                if (code == 401)
                    CredentialManager.logout(SearchActivity.this);
                else
                    errorDialog.show();
            }
        }

        @Override
        public void onRetry(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // Retries with the stored query, not the current text of the field.
            new SearchTask(query).execute();
        }

        @Override
        public void onCancel(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // No setResult happens on this path, so the caller gets the activity's default
            // cancelled result.
            SearchActivity.this.finish();
        }
    }
}
