/*
 * Lists the businesses returned by the customer-businesses call and sends each row action to
 * another screen. onCreate builds the views and starts LoadBusinessesTask. The task shows a
 * loading dialog, registers itself with a RequestManager, fetches the list on a worker thread
 * through CityTourApi and hands it to showBusinesses. Editing a business is started for a result
 * under requestCode, and a RESULT_OK reply for that code reloads the whole list. Request errors
 * close the loading dialog and then either log out on 401 or show an error dialog whose buttons
 * restart the task or close the screen.
 */
package features.city_tour.modules.my_business.my_businesses;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.city_tour.model.Business;
import features.city_tour.modules.business.BusinessActivity;
import features.city_tour.modules.my_business.create_business.CreateBusinessActivity;
import features.city_tour.modules.my_business.my_promotions.MyPromotionsActivity;

import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.adapter.BusinessDetailAdapter;
import app.ui.binding2.ImageRecyclerBinding;
import app.data.remote.CityTourApi;

import java.util.List;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class MyBusinessesActivity extends AppCompatActivity implements View.OnClickListener, BusinessDetailAdapter.OnBusinessActionListener {

    /**
     * Request code the edit screen is started with; onActivityResult reloads only for replies that
     * carry this value together with RESULT_OK, for example 10 and RESULT_OK.
     */
    private static int requestCode = 10;

    private ImageRecyclerBinding binding;
    private BusinessDetailAdapter adapter;
    /**
     * Last list delivered by LoadBusinessesTask; it stays null until the first load finishes.
     */
    private List<Business> businesses;

    /**
     * A null or empty list gives the empty state: the no-business image and a fixed message, with
     * the list hidden and the empty view shown, all set at once by apply().
     */
    private void showBusinesses() {
        if (businesses != null && businesses.size() > 0) {
            adapter.setBusinesses(businesses);
            adapter.notifyDataSetChanged();
        } else {
            ViewStateBuilder viewState = ViewStateBuilder.create();
            viewState.setImageRes(DrawableIds.noBusinessImage);
            viewState.setText("شما تا به حال کسب و کاری ثبت نکرده اید.");
            viewState.hideViews(binding.businessList);
            viewState.showViews(binding.emptyView);
            viewState.apply();
        }
    }

    private void setupViews() {
        adapter = new BusinessDetailAdapter(this);
        // The activity itself receives row, edit and promotion clicks from the adapter.
        adapter.setOnBusinessActionListener(this);
        binding.businessList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.businessList.setAdapter(adapter);
        binding.image.setOnClickListener(this);
    }

    @Override
    public void onBusinessClick(Business business) {
        BusinessActivity.start(this, business.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the static field, hence the qualified name; a cancelled edit, or
        // any other result code, leaves the list as it is.
        if (requestCode == MyBusinessesActivity.requestCode && resultCode == RESULT_OK) {
            new LoadBusinessesTask().execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.backButton)
            onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageRecyclerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        new LoadBusinessesTask().execute();
    }

    @Override
    public void onBusinessEditClick(Business business) {
        // BUSINESS_ID carries the business id to the edit screen; requestCode here is the static
        // field that onActivityResult checks.
        startActivityForResult(new Intent(this, CreateBusinessActivity.class)
                .putExtra("BUSINESS_ID", business.getId()), requestCode);
    }

    @Override
    public void onPromotionsClick(Business business) {
        startActivity(new Intent(this, MyPromotionsActivity.class).putExtra("BUSINESS_ID", business.getId()));
    }

    /**
     * Each instance executes once; a retry or a reload creates a new one.
     */
    private class LoadBusinessesTask extends AsyncTask<Object, Void, List<Business>> implements RequestManager.RequestListener {
        private CityTourApi loader;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(MyBusinessesActivity.this, false);
            progressDialog.show();
            loader = new CityTourApi(getApplicationContext(), "my_businesses");
            RequestManager loadingManager = RequestManager.with(MyBusinessesActivity.this);
            loadingManager.setRequest(loader);
            loadingManager.setListener(this);
            // The RequestManager gets the same CityTourApi object that doInBackground uses later,
            // with this task as listener for the error, retry and cancel callbacks below.
            loadingManager.start();
        }

        @Override
        protected List<Business> doInBackground(Object... voids) {
            // Runs on a worker thread; AsyncTask hands the returned list to onPostExecute on the
            // main thread.
            return loader.getCustomerBusinesses();
        }

        @Override
        protected void onPostExecute(List<Business> businesses) {
            super.onPostExecute(businesses);
            // A closed or recreated (e.g. rotated) activity's views and dialog are left alone.
            if (!MyBusinessesActivity.this.isFinishing() && !MyBusinessesActivity.this.isDestroyed()) {
                MyBusinessesActivity.this.businesses = businesses;
                MyBusinessesActivity.this.showBusinesses();
                progressDialog.dismiss();
            }
        }

        @Override
        public void onError(Exception error, int code, String title, String message, MessageDialog errorDialog) {
            // A cancelled AsyncTask does not call onPostExecute, so the loading dialog has to be
            // dismissed here instead.
            this.cancel(true);
            if (!MyBusinessesActivity.this.isFinishing() && !MyBusinessesActivity.this.isDestroyed()) {
                progressDialog.dismiss();
                // A 401 signs the user out through CredentialManager instead of showing the error
                // dialog.
                if (code == 401)
                    CredentialManager.logout(MyBusinessesActivity.this);
                else
                    errorDialog.show();
            }
        }

        @Override
        public void onRetry(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // A fresh task is needed because an AsyncTask can execute only once; it shows its own
            // loading dialog.
            new LoadBusinessesTask().execute();
        }

        @Override
        public void onCancel(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // Declining to retry closes the screen.
            MyBusinessesActivity.this.finish();
        }
    }
}
