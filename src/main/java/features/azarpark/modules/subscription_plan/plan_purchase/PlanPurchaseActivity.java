/*
 * Shows a summary of the chosen street, plan and car. After the user confirms, it submits the
 * subscription and opens the returned payment URL in a custom tab, or in a browser if no tab can
 * be shown. onCreate takes the three objects from the intent extras, registers with
 * EventDispatcher, then binds and fills the views. The confirm dialog on the detail button starts
 * SubmitSubscribeTask, whose result supplies the pay URL. A later message from EventDispatcher
 * rebuilds the task stack to the subscriptions list and closes this screen. The listener is
 * removed again in onDestroy.
 */
package features.azarpark.modules.subscription_plan.plan_purchase;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.R;
import app.network.api.ParkingApiClient;

import features.azarpark.model.Car;
import features.azarpark.model.Plan;
import features.azarpark.model.Street;
import features.azarpark.model.SubscribeResponse;
import features.azarpark.modules.main.MainActivity;
import features.azarpark.modules.my_subscribes.MySubscribesActivity;

import java.text.NumberFormat;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.EventDispatcher;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class PlanPurchaseActivity extends AppCompatActivity
        implements View.OnClickListener, EventDispatcher.MessageListener {
    private AppCompatTextView planName;
    private AppCompatTextView streetName;
    private AppCompatTextView planDetail;
    private AppCompatTextView planDays;
    private AppCompatTextView planPrice;

    private FrameLayout defaultPlateLayout;
    private AppCompatTextView defaultPlateNumber;
    private AppCompatTextView defaultPlateCity;

    private FrameLayout simplePlateLayout;
    private AppCompatTextView simplePlateNumberLeft;
    private AppCompatTextView simplePlateNumberRight;

    private FrameLayout arasPlateLayout;
    private AppCompatTextView arasPlateNumberLeft;
    private AppCompatTextView arasPlateCityLeft;
    private AppCompatTextView arasPlateNumberRight;
    private AppCompatTextView arasPlateCityRight;

    private Street street;
    private Plan plan;
    private Car car;

    /**
     * Formats prices with the grouping of the device's default locale, so 150000 may read 150,000.
     */
    private NumberFormat priceFormat;

    /**
     * Submits the subscription for the chosen car, street and plan. onPreExecute builds the loader
     * and starts the request before doInBackground uses that loader.
     */
    private class SubmitSubscribeTask extends AsyncTask<Object, Void, SubscribeResponse>
            implements RequestManager.RequestListener {
        private ParkingApiClient loader;
        private LoadingDialog progressDialog;

        /**
         * Unlike the street list screen, cancelling only closes the dialog and leaves the summary
         * open, so the user can confirm again.
         */
        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // A new instance is needed because an AsyncTask can run only once.
            new SubmitSubscribeTask().execute();
        }

        @Override
        public void onError(Exception ex, int retCode, String extMsg, String extData,
                            MessageDialog dialog) {

            // A 401 status signs the user out. Any other error shows the retry dialog, unless the
            // activity is already finishing.
            this.cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (retCode == 401)
                    CredentialManager.logout(PlanPurchaseActivity.this);
                else
                    dialog.show();
            }
        }

        @Override
        protected SubscribeResponse doInBackground(Object... params) {
            // Sends the ids of the three objects taken from the intent extras.
            return loader.subscribe(car.getCar_id(), street.getId(), plan.getId());
        }

        @Override
        protected void onPostExecute(SubscribeResponse result) {
            super.onPostExecute(result);

            // Hands the user to the payment page. This activity is not finished here and stays
            // beneath it.
            openPaymentPage(result.getPay_url());

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(PlanPurchaseActivity.this, false);
            progressDialog.show();

            loader = new ParkingApiClient(getApplicationContext(), "submit_subscribe");
            RequestManager loadRequest = RequestManager.with(PlanPurchaseActivity.this);
            loadRequest.setRequest(loader);
            loadRequest.setListener(this);
            loadRequest.start();
        }
    }

    private void bindViews() {
        planName = findViewById(R.id.plan_name);
        streetName = findViewById(R.id.street);
        planDetail = findViewById(R.id.plan_detail);
        planDays = findViewById(R.id.plan_days);
        planPrice = findViewById(R.id.plan_price);

        defaultPlateLayout = findViewById(R.id.default_plate);
        defaultPlateNumber = findViewById(R.id.default_plate_number);
        defaultPlateCity = findViewById(R.id.default_plate_city);

        simplePlateLayout = findViewById(R.id.simple_plate);
        simplePlateNumberLeft = findViewById(R.id.simple_plate_number_left);
        simplePlateNumberRight = findViewById(R.id.simple_plate_number_right);

        arasPlateLayout = findViewById(R.id.aras_plate);
        arasPlateNumberLeft = findViewById(R.id.aras_plate_number_left);
        arasPlateCityLeft = findViewById(R.id.aras_plate_city_left);
        arasPlateNumberRight = findViewById(R.id.aras_plate_number_right);
        arasPlateCityRight = findViewById(R.id.aras_plate_city_right);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.detail).setOnClickListener(this);
    }

    /**
     * Called from the confirm dialog's positive button. It closes the dialog before starting a new
     * submit task.
     */
    private void onConfirmPurchase(MessageDialog dialog) {
        dialog.dismiss();
        new SubmitSubscribeTask().execute();
    }

    /**
     * Both toolbars take the app's custom tab colour, and the address bar stays visible.
     * FLAG_ACTIVITY_NEW_TASK is added to the tab's intent before launch.
     */
    private void openPaymentPage(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(false);
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_toolbar));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_toolbar));

        CustomTabsIntent tabsIntent = builder.build();
        tabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Falls back to a plain browser view when no custom tab can be shown
        CustomTabLauncher.launch(this, tabsIntent, Uri.parse(url), (activity, uri) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        });
    }

    /**
     * Fills the summary texts, appending a fixed unit word to the day count and to the formatted
     * price. It then shows exactly one of the three plate layouts.
     */
    private void populateViews() {
        planName.setText(plan.getName());
        streetName.setText(street.getStreet_name() + " ، " + street.getArea());
        planDetail.setText(plan.getDetail());
        planDays.setText(plan.getDays() + " روز");
        planPrice.setText(priceFormat.format(plan.getPrice()) + " تومان");

        // All three are hidden first, so only the branch below decides which plate is visible.
        defaultPlateLayout.setVisibility(View.GONE);
        simplePlateLayout.setVisibility(View.GONE);
        arasPlateLayout.setVisibility(View.GONE);
        // Show the plate layout that matches the car's plate type
        switch (car.getCar_word()) {
            case "aras":
                // An aras plate with city id 0 falls back to the simple layout, which shows only
                // the number on both sides.
                if (car.getCity_id() != 0) {
                    arasPlateNumberLeft.setText(String.valueOf(car.getCar_no()));
                    arasPlateCityLeft.setText(String.valueOf(car.getCity_id()));
                    arasPlateNumberRight.setText(String.valueOf(car.getCar_no()));
                    arasPlateCityRight.setText(String.valueOf(car.getCity_id()));
                    arasPlateLayout.setVisibility(View.VISIBLE);
                } else {
                    simplePlateNumberLeft.setText(String.valueOf(car.getCar_no()));
                    simplePlateNumberRight.setText(String.valueOf(car.getCar_no()));
                    simplePlateLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Expects a number of at least five digits. For example, 12345 with word W is
                // shown as 345W12: the last three digits, then the word, then the first two. With
                // fewer than five digits, substring throws StringIndexOutOfBoundsException.
                String carNoStr = String.valueOf(car.getCar_no());
                defaultPlateNumber.setText(carNoStr.substring(2, 5) + car.getCar_word() + carNoStr.substring(0, 2));
                defaultPlateCity.setText(String.valueOf(car.getCity_id()));
                defaultPlateLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.detail) {
            // Asks for confirmation first. Only the positive button submits; the negative one just
            // closes the dialog.
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleText("تایید پرداخت");
            dialog.setMessage("آیا از صحت اطلاعات مطمئن هستید؟");
            dialog.setPositiveButton("بله", d -> onConfirmPurchase(d));
            dialog.setNegativeButton("خیر", d -> d.dismiss());
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_plan_purchase);

        // The extras are cast without null checks and dereferenced in populateViews and the submit
        // task, so callers must supply all three.
        street = (Street) getIntent().getSerializableExtra("STREET");
        plan = (Plan) getIntent().getSerializableExtra("PLAN");
        car = (Car) getIntent().getSerializableExtra("CAR");

        priceFormat = NumberFormat.getInstance();
        // Registered here and removed in onDestroy, so messages reach this screen for its whole
        // lifetime.
        EventDispatcher.getInstance().setListener(this);

        bindViews();
        populateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(int code, String message) {
        // Ignored once finishing. Because finish() runs right after startActivities, a second
        // message cannot launch the stack again.
        if (!isFinishing()) {
            // Reopen the app at the subscriptions list with the main screen beneath it
            TaskStackBuilder builder = TaskStackBuilder.create(this);
            // addParentStack adds the parents declared for MainActivity. finish() below drops this
            // summary, so the user does not return to it after payment.
            builder.addParentStack(MainActivity.class);
            builder.addNextIntent(new Intent(this, MainActivity.class));
            builder.addNextIntent(new Intent(this, MySubscribesActivity.class));
            builder.startActivities();
            finish();
        }
    }
}
