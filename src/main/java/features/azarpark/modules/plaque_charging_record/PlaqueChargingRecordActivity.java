/*
 * Shows the history of plate charges in a vertical RecyclerView, with a showcase hint attached to
 * the help button. onCreate sets up the list and adapter, then starts LoadChargingRecordTask. That
 * task fetches the history through ParkingApiClient off the UI thread, stores it in cars and calls
 * showCars. showCars first displays the showcase, then fills the adapter or shows an empty
 * placeholder. Tapping help shows the same showcase again. Error handling matches the other
 * screens: a 401 logs out, and other errors offer retry or closing.
 */
package features.azarpark.modules.plaque_charging_record;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.azarpark.model.Car;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DrawableIds;
import app.adapters.CarHistoryAdapter;
import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import java.util.List;

import shared.common.utils.CredentialManager;
import shared.common.utils.ShowcaseBuilder;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class PlaqueChargingRecordActivity extends AppCompatActivity
        implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CarHistoryAdapter adapter;

    /**
     * Set only in LoadChargingRecordTask.onPostExecute, just before showCars reads its size.
     */
    private List<Car> cars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_plaque_charging_record);

        initViews();

        new LoadChargingRecordTask().execute();
    }


    private void showCars() {

        // The showcase is displayed on every call, before the size check, so the hint appears
        // whether or not any records came back; it is anchored on the help button.
        ShowcaseBuilder showcase = ShowcaseBuilder.create(this);
        showcase.setSubtitle("در این قسمت سابقه پلاک هایی که توسط شما از طریق سایت یا اپلیکیشن نمونه و یا " +
                "توسط دستگاه های POS پارکبان شارژ شده است نمایش داده می شود.");
        showcase.setCircleColor(Color.parseColor("#0fffffff"));
        showcase.show(findViewById(ResourceIds.charging_record_help));

        // A non-empty list fills the adapter and reveals the content container. An empty list
        // hides the RecyclerView and shows the placeholder image and text.
        if (cars.size() > 0) {

            adapter.setCars(cars);

            adapter.notifyDataSetChanged();

            findViewById(ResourceIds.charging_record_content).setVisibility(View.VISIBLE);

        } else {

            ViewStateBuilder builder = ViewStateBuilder.create();

            builder.setImageRes(DrawableIds.no_charging_record);

            builder.setText("شما تا بحال هیچ شارژ پلاکی نداشته اید.");

            builder.hideViews(recyclerView);

            builder.showViews(findViewById(ResourceIds.charging_record_empty));

            builder.apply();
        }
    }

    /**
     * Fetches the charging history in doInBackground, then renders it and dismisses the loading
     * dialog on the UI thread.
     */
    private class LoadChargingRecordTask extends AsyncTask<Object, Void, List<Car>>
            implements RequestManager.RequestListener {

        private ParkingApiClient request;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new LoadingDialog(PlaqueChargingRecordActivity.this, false);

            progressDialog.show();

            request = new ParkingApiClient(getApplicationContext(), "charging_record");

            // Registers this task with RequestManager, so failures reach onError below.
            RequestManager manager = RequestManager.with(PlaqueChargingRecordActivity.this);
            manager.setRequest(request);
            manager.setListener(this);
            manager.start();
        }

        @Override
        protected List<Car> doInBackground(Object... params) {

            return request.getPlaqueHistory();
        }

        @Override
        protected void onPostExecute(List<Car> result) {

            super.onPostExecute(result);

            cars = result;

            showCars();

            progressDialog.dismiss();
        }

        @Override
        public void onError(Exception e, int statusCode,
                            String message, String errorType, MessageDialog dialog) {

            // Cancelling ensures onPostExecute does not run for a failed request, so cars is never
            // replaced by a failed result.
            cancel(true);

            // Skips the dialogs when the activity is already finishing.
            if (!isFinishing()) {

                progressDialog.dismiss();

                if (statusCode == 401) {

                    CredentialManager.logout(PlaqueChargingRecordActivity.this);

                } else {

                    dialog.show();
                }
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();

            // A fresh task is built because an AsyncTask can run only once.
            new LoadChargingRecordTask().execute();
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();

            finish();
        }
    }


    private void initViews() {

        recyclerView = findViewById(ResourceIds.charging_record_list);

        adapter = new CarHistoryAdapter();

        // The list's own size does not depend on its contents, so adapter changes do not force it
        // to be measured again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        findViewById(ResourceIds.charging_record_back).setOnClickListener(this);
        findViewById(ResourceIds.charging_record_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The back button behaves like the system back key.
        if (view.getId() == ResourceIds.charging_record_back)
            onBackPressed();

        else if (view.getId() == ResourceIds.charging_record_help) {

            // Repeats the showcase that showCars displays after loading, so the user can see the
            // hint again on demand.
            ShowcaseBuilder showcase = ShowcaseBuilder.create(this);
            showcase.setSubtitle("در این قسمت سابقه پلاک هایی که توسط شما از طریق سایت یا اپلیکیشن نمونه و یا " +
                    "توسط دستگاه های POS پارکبان شارژ شده است نمایش داده می شود.");
            showcase.setCircleColor(Color.parseColor("#0fffffff"));
            showcase.show(findViewById(ResourceIds.charging_record_help));
        }
    }
}
