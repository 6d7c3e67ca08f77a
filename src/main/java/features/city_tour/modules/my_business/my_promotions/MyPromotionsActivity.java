/*
 * Shows the promotions of one business and offers a button that opens promotion creation for that
 * same business. The business id arrives as the BUSINESS_ID extra, or 0 when the extra is absent.
 * onCreate reads the id before LoadPromotionsTask runs, because the task's doInBackground passes
 * businessId to CityTourApi.getPromotions. The task shows a loading dialog, registers with a
 * RequestManager, fetches on a worker thread and hands the list to showPromotions, which switches
 * between the list and an empty text. Request errors dismiss the dialog and then either log out on
 * 401 or show a retry/cancel dialog.
 */
package features.city_tour.modules.my_business.my_promotions;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.city_tour.model.Promotion;
import features.city_tour.modules.business_promotion.BusinessPromotionActivity;
import features.city_tour.modules.my_business.add_promotion.CreatePromotionActivity;

import app.resources.DimensionIds;
import app.resources.adapter.PromotionAdapter;
import app.ui.binding2.ConstraintAppBarBinding;
import app.data.remote.CityTourApi;

import java.util.List;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.SpacingItemDecoration;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class MyPromotionsActivity extends AppCompatActivity implements View.OnClickListener, PromotionAdapter.OnPromotionClickListener {

    private ConstraintAppBarBinding binding;
    private PromotionAdapter adapter;
    /**
     * Read once in onCreate; used both for loading the promotions and for the create button's
     * extra.
     */
    private int businessId;
    private List<Promotion> promotions;

    private void showPromotions() {
        // A non-empty list shows the list and hides the empty text, and zero items do the reverse.
        // Both branches set both views, so a reload can switch the screen in either direction.
        if (promotions.size() > 0) {
            adapter.setPromotions(promotions);
            adapter.notifyDataSetChanged();
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyText.setVisibility(View.GONE);
        } else {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        adapter = new PromotionAdapter(this);
        adapter.setOnPromotionClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds vertical spacing of the itemSpacing dimension between rows; getDimension returns a
        // float, which is truncated to whole pixels here.
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(
                RecyclerView.VERTICAL,
                (int) getResources().getDimension(DimensionIds.itemSpacing),
                true));
        binding.recyclerView.setAdapter(adapter);
        binding.backButton.setOnClickListener(this);
        binding.button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button and the create button share this listener, so their ids are read from
        // the binding to tell them apart.
        if (v.getId() == binding.backButton.getId())
            onBackPressed();
        else if (v.getId() == binding.button.getId())
            startActivity(new Intent(this, CreatePromotionActivity.class)
                    .putExtra("BUSINESS_ID", businessId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ConstraintAppBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        businessId = getIntent().getIntExtra("BUSINESS_ID", 0);
        setupViews();
        // Promotions load here and on retry only, so this class does not reload them after
        // returning from the create screen.
        new LoadPromotionsTask().execute();
    }

    @Override
    public void onPromotionClick(Promotion promotion) {
        startActivity(new Intent(this, BusinessPromotionActivity.class));
    }

    private class LoadPromotionsTask extends AsyncTask<Object, Void, List<Promotion>> implements RequestManager.RequestListener {
        private CityTourApi loader;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(MyPromotionsActivity.this, false);
            progressDialog.show();
            loader = new CityTourApi(getApplicationContext(), "my_promotions");
            RequestManager loadingManager = RequestManager.with(MyPromotionsActivity.this);
            loadingManager.setRequest(loader);
            loadingManager.setListener(this);
            loadingManager.start();
        }

        @Override
        protected List<Promotion> doInBackground(Object... voids) {
            // Needs businessId to be set already, which onCreate does before calling execute().
            return loader.getPromotions(businessId);
        }

        @Override
        protected void onPostExecute(List<Promotion> promotions) {
            super.onPostExecute(promotions);
            // Stored before showPromotions, which reads the field rather than taking the list as
            // an argument.
            MyPromotionsActivity.this.promotions = promotions;
            showPromotions();
            progressDialog.dismiss();
        }

        @Override
        public void onError(Exception error, int code, String title, String message, MessageDialog errorDialog) {
            // Cancelling keeps onPostExecute from running, so the dialog is dismissed on this path
            // instead.
            this.cancel(true);
            if (!MyPromotionsActivity.this.isFinishing()) {
                progressDialog.dismiss();
                // A 401 logs out through CredentialManager; any other code shows the error dialog.
                if (code == 401)
                    CredentialManager.logout(MyPromotionsActivity.this);
                else
                    errorDialog.show();
            }
        }

        @Override
        public void onRetry(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // An AsyncTask executes only once, so a retry starts a new task with its own loading
            // dialog.
            new LoadPromotionsTask().execute();
        }

        @Override
        public void onCancel(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // Declining to retry closes the screen.
            MyPromotionsActivity.this.finish();
        }
    }
}
