/*
 * Lists the user's free-park entries and lets the user register a new free-park code, reloading
 * the list afterwards. onCreate inflates the view binding, sets up the list and starts
 * LoadFreeParksTask. The task shows a loading dialog, registers itself with a RequestManager, and
 * fetches the entries off the main thread. The entries go into freeParks, and showFreeParks
 * renders them. The action button opens a FreeParkCodeDialog whose onCodeRegistered starts a new
 * load, so a successful submission refreshes the list. Errors follow the other list screens: a 401
 * logs out, and other codes offer retry or closing the screen.
 */
package features.azarpark.modules.free_parks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import features.azarpark.model.FreePark;

import app.res.Dimens;
import app.res.DrawableIds;
import app.adapters.FreeParkAdapter;
import app.ui.binding.ListScreenBinding;

import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import java.util.List;

import shared.common.utils.CredentialManager;
import shared.common.utils.SpacingItemDecoration;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class FreeParksActivity extends AppCompatActivity implements View.OnClickListener {
    private ListScreenBinding binding;
    private FreeParkAdapter adapter;

    /**
     * Replaced by each finished load and read by showFreeParks.
     */
    private List<FreePark> freeParks;

    private void showFreeParks() {
        // Visibility is reset here because a reload after registering a code can follow an earlier
        // empty result that hid the list and showed the footer.
        if (freeParks.size() > 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.footerView.setVisibility(View.GONE);

            adapter.setParks(freeParks);
            adapter.notifyDataSetChanged();
        } else {
            // Empty result: hides the list and shows the footer view with the no-parks image and
            // message, applied together.
            ViewStateBuilder viewState = ViewStateBuilder.create();
            viewState.setImageRes(DrawableIds.noParksImage);
            viewState.setText("در حال حاضر پارک رایگان ندارید.");
            viewState.hideViews(binding.recyclerView);
            viewState.showViews(binding.footerView);
            viewState.apply();
        }
    }

    private void initViews() {
        adapter = new FreeParkAdapter();

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The spacing comes from the itemSpacing dimension in pixels, truncated to an int by the
        // cast, so 12.75 becomes 12.
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(1, (int) getResources().getDimension(Dimens.itemSpacing), true));
        binding.recyclerView.setAdapter(adapter);

        // The image view acts as the back control and the action button opens the code dialog;
        // both are handled in onClick.
        binding.image.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.image.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.actionButton.getId()) {
            // The anonymous subclass supplies the callback: once a code is accepted, the list is
            // reloaded with a fresh task.
            FreeParkCodeDialog codeDialog = new FreeParkCodeDialog(FreeParksActivity.this) {
                @Override
                public void onCodeRegistered() {
                    new LoadFreeParksTask().execute();
                }
            };
            codeDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ListScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        new LoadFreeParksTask().execute();
    }

    private class LoadFreeParksTask extends AsyncTask<Object, Void, List<FreePark>> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient repository;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(FreeParksActivity.this, false);
            progressDialog.show();

            repository = new ParkingApiClient(getApplicationContext(), "free_parks");
            RequestManager requestManager = RequestManager.with(FreeParksActivity.this);
            requestManager.setRequest(repository);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected List<FreePark> doInBackground(Object... objects) {
            return repository.getCitizenSubscribes();
        }

        @Override
        protected void onPostExecute(List<FreePark> response) {
            super.onPostExecute(response);

            // Reached only when onError did not cancel this run.
            freeParks = response;
            showFreeParks();
            progressDialog.dismiss();
        }

        @Override
        public void onError(Exception operation, int errorCode, String errorMessage, String warningMessage, MessageDialog dialogMessage) {
            // Cancelling keeps onPostExecute from running for a failed request.
            cancel(true);

            // Dialogs are left alone once the activity is finishing, since its window may already
            // be going away.
            if (!FreeParksActivity.this.isFinishing()) {
                progressDialog.dismiss();

                // 401: the session is no longer valid, so the user is logged out
                if (errorCode == 401) {
                    CredentialManager.logout(FreeParksActivity.this);
                } else {
                    dialogMessage.show();
                }
            }
        }

        @Override
        public void onCancel(MessageDialog dialogMessage) {
            dialogMessage.dismiss();
            // Declining the retry closes the screen.
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialogMessage) {
            dialogMessage.dismiss();
            // A new task is needed because an AsyncTask instance runs only once.
            new LoadFreeParksTask().execute();
        }
    }
}
