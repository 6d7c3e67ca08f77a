/*
 * Shows the user's active parking session on a map screen with its details, plate, credit and a
 * countdown, and lets the user end it. onCreate binds the views, registers for dispatcher messages
 * and starts LoadParkTask, whose result fills park and calls showPark. Ending a park runs
 * FinishParkTask, which shows FinishParkDialog; its pay button runs IncreaseCreditTask and opens
 * the returned payment URL in a custom tab. The map and the park load independently, so showPark
 * and onMapReady each move the camera only when the other's state is already set. The three tasks
 * share one pattern: onPreExecute shows a LoadingDialog and starts a RequestManager, and errors
 * cancel the task.
 */
package features.azarpark.modules.current_park;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DrawableIds;
import app.res.RawIds;
import app.network.api.ParkingApiClient;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import features.azarpark.model.FinishParkData;
import features.azarpark.model.IncreaseCreditInfo;
import features.azarpark.model.Park;
import features.azarpark.modules.finance.credit_management.CreditManagementActivity;
import features.azarpark.modules.main.MainActivity;
import features.azarpark.modules.park_services.ParkServicesActivity;
import features.azarpark.modules.parks.ParksActivity;
import features.azarpark.modules.plaque_charging_record.PlaqueChargingRecordActivity;
import features.azarpark.modules.subscription_plan.SubscriptionPlanActivity;

import lib.base.network.request.RequestManager;

import java.text.NumberFormat;

import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.EventDispatcher;
import shared.common.utils.MapHelper;
import shared.common.utils.ProfileStore;
import shared.common.utils.SharedPrefs;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class CurrentParkActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback, EventDispatcher.MessageListener {

    /**
     * Created once in onCreate with the default locale, so amounts are grouped by that locale's
     * separators before the fixed currency suffix is appended.
     */
    private NumberFormat numberFormat;
    /**
     * Null until LoadParkTask's onPostExecute assigns it; FinishParkTask and the services actions
     * read its id, so they rely on the load having completed.
     */
    private Park park;
    /**
     * Null until onMapReady runs; showPark checks it before moving the camera.
     */
    private GoogleMap map;
	
	/**
	 * Holds the stored user name and credit values; LoadParkTask overwrites the park credit with
	 * the loaded balance, and onResume rereads all of them into the views.
	 */
	private ProfileStore creditWallet;
    private SharedPrefs prefs;
    /**
     * At most one timer runs: startCountdown cancels the previous one, and both FinishParkTask and
     * onDestroy cancel it so ticks stop once the park ends or the screen goes away.
     */
    private CountDownTimer countDownTimer;
	
	private DrawerLayout drawerLayout;
    private AppCompatTextView stationIdText;
    private AppCompatTextView areaText;
    private AppCompatTextView printedIdText;

    /**
     * Exactly one of these three plate layouts is made visible by showPark, chosen by the car word
     * and city id.
     */
    private FrameLayout platePanel;
    private FrameLayout simplePlatePanel;
    private FrameLayout arasPanel;

    private AppCompatTextView carNameText;
    private AppCompatTextView priceText;
    private AppCompatTextView creditText;

    private AppCompatTextView plateFirstText;
    private AppCompatTextView plateSecondText;
    private AppCompatTextView plateText;
    private AppCompatTextView plateCityText;

    private AppCompatTextView startDayText;
    private AppCompatTextView startHourText;
    private AppCompatTextView stopDayText;
    private AppCompatTextView stopHourText;
	
	private AppCompatTextView hoursText;
    private AppCompatTextView minutesText;
    private AppCompatTextView secondsText;
	
	private AppCompatTextView walletText;
    private AppCompatTextView balanceText;
    private AppCompatTextView debtText;
	
	private AppCompatTextView arasPlateText;
    private AppCompatTextView arasCityText;
    private AppCompatTextView arasPlateCopyText;
    private AppCompatTextView arasCityCopyText;

    /**
     * Shared by every drawer menu item that bindWalletAndMenu wires, so all menu routing goes
     * through handleMenuClick, apart from the activity's own onClick.
     */
    private View.OnClickListener clickListener = v -> handleMenuClick(v);
	

    // Splits a duration in milliseconds into hours, minutes and seconds; whole days are dropped.
    private long[] splitDuration(long millis) {
        // Example: 90,061,000 ms is 1 day plus 3,661,000 ms, which gives 1 hour, then 61,000 ms
        // gives 1 minute, then 1,000 ms gives 1 second, so {1, 1, 1} is returned. The divisors fit
        // in int, since 86,400,000 is below Integer.MAX_VALUE.
        long days = millis / (1000 * 60 * 60 * 24);
        millis %= 1000 * 60 * 60 * 24;
        long hours = millis / (1000 * 60 * 60);
        millis %= 1000 * 60 * 60;

        long minutes = millis / (1000 * 60);
        millis %= 1000 * 60;

        long seconds = millis / 1000;
        return new long[]{hours, minutes, seconds};
    }

    /**
     * Compares the clicked view's id against each menu id in turn; the credit and profile items
     * both open the same credit screen, and an id matching none of them does nothing.
     */
    private void handleMenuClick(View v) {
        if(v.getId() == ResourceIds.menu_credit || v.getId() == ResourceIds.menu_profile)
            startActivity(new Intent(this, CreditManagementActivity.class));
        else if(v.getId() == ResourceIds.menu_subscription)
            startActivity(new Intent(this, SubscriptionPlanActivity.class));
        else if(v.getId() == ResourceIds.menu_parks)
            startActivity(new Intent(this, ParksActivity.class));
        else if(v.getId() == ResourceIds.menu_charging_record)
            startActivity(new Intent(this, PlaqueChargingRecordActivity.class));
        else if(v.getId() == ResourceIds.menu_how)
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL", "https://app.example/how")
                    .putExtra("SHOW_MDADE", false));
        else if(v.getId() == ResourceIds.menu_support) {
            // Reads the support number saved in preferences; if it was never saved, the dial URI
            // is built from the null default.
            String phone = prefs.getString("SUPPORT_PHONE", null);
            startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + phone)));
        } else if(v.getId() == ResourceIds.menu_about) {
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL", "https://app.example/about")
                    .putExtra("SHOW_MDADE", false));
        }else if(v.getId() == ResourceIds.menu_share) {
            // Builds a plain-text share chooser; the message ends with a store link built from
            // getPackageName, so it follows whatever package the app is installed under.
            ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this);

            intentBuilder.setChooserTitle("معرفی ExampleApp به دوستان");
            intentBuilder.setType("text/plain");

            intentBuilder.setSubject(null);
            intentBuilder.setText("اپلیکیشن ExampleApp را نصب کنید و خودروی خود را به آسانی هرچه تمام پارک کنید." +
                    "\nدانلود از :" +
                    "\nhttps://cafebazaar.ir/app/" + getPackageName());

            intentBuilder.startChooser();
        } else if(v.getId() == ResourceIds.menu_terms) {
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL", "http://app.example/terms"));
        }
    }

    @Override
    public void onBackPressed() {
        // The drawer opens from the right edge (see onClick), so back first closes it there and
        // leaves the activity only when it is already closed.
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();
    }

    /**
     * Loads the active park. Its RequestListener callbacks drive the loading, retry and error
     * dialogs, while doInBackground makes the actual call.
     */
    private class LoadParkTask extends AsyncTask<Object, Void, Park> implements
            RequestManager.RequestListener {

        private LoadingDialog progressDialog;
        private ParkingApiClient parkApi;

        /*
        Records & Methods
         */

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            // Without a loaded park there is nothing to show, so cancelling the error dialog
            // closes the whole screen.
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // A fresh task is created because an AsyncTask instance can run only once.
            new LoadParkTask().execute();
        }

        @Override
        public void onError(Exception e, int errorCode, String message, String method, MessageDialog dialog) {
            // Cancelling makes AsyncTask skip onPostExecute, so no null or partial result reaches
            // the UI after an error.
            cancel(true);
            if(!isFinishing()) {
                progressDialog.dismiss();
                // A 401 response logs the user out instead of offering a retry; any other error
                // shows the retry/cancel dialog. Neither happens once the activity is finishing.
                if (errorCode == 401)
                    CredentialManager.logout(CurrentParkActivity.this);
                else
                    dialog.show();
            }
        }

        /*
        Background
         */

        @Override
        protected Park doInBackground(Object... params) {
            return parkApi.getActivePark();
        }

        /*
        Before & After
         */

        @Override
        protected void onPostExecute(Park info) {
            super.onPostExecute(info);

            park = info;
            // The stored credit is set before showPark so that the credit and balance texts it
            // formats show the freshly loaded balance.
            creditWallet.setAzarParkCredit(info.getBalance());
            showPark();

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CurrentParkActivity.this, false);
            progressDialog.show();

            // The second argument selects which request this client performs; the same client
            // object is both handed to RequestManager and called in doInBackground.
            parkApi = new ParkingApiClient(getApplicationContext(), "current_park");

            RequestManager requestManager = RequestManager.with(CurrentParkActivity.this);
            requestManager.setRequest(parkApi);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Ends the current park for park.getId(); on success it stops the countdown and shows the
     * result dialog. Cancelling its error dialog leaves the screen open, unlike LoadParkTask.
     */
    private class FinishParkTask extends AsyncTask<Object, Void, FinishParkData> implements
            RequestManager.RequestListener {

        private LoadingDialog progressDialog;
        private ParkingApiClient parkApi;

        /*
        Records & Methods
         */

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new FinishParkTask().execute();
        }

        @Override
        public void onError(Exception e, int errorCode, String message, String method, MessageDialog dialog) {
            cancel(true);
            if(!isFinishing()) {
                progressDialog.dismiss();
                if (errorCode == 401)
                    CredentialManager.logout(CurrentParkActivity.this);
                else
                    dialog.show();
            }
        }

        /*
        Background
         */

        @Override
        protected FinishParkData doInBackground(Object... params) {
            return parkApi.finishPark(park.getId());
        }

        /*
        Before & After
         */

        @Override
        protected void onPostExecute(final FinishParkData info) {
            super.onPostExecute(info);

            // The park has ended, so the remaining-time display stops updating.
            if(countDownTimer != null)
                countDownTimer.cancel();

            progressDialog.dismiss();

            // The abstract dialog is completed here: exit returns to MainActivity and closes this
            // screen, and pay starts a credit top-up for exactly the reported lack_money amount.
            FinishParkDialog finalDialog = new FinishParkDialog(CurrentParkActivity.this, info) {
                @Override
                public void onExitClick(FinishParkDialog dialog) {
                    dialog.dismiss();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));

                    finish();
                }

                @Override
                public void onPayClick(FinishParkDialog dialog) {
                    dialog.dismiss();
                    new IncreaseCreditTask(info.getLack_money()).execute();
                }
            };

            finalDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CurrentParkActivity.this, false);
            progressDialog.show();

            parkApi = new ParkingApiClient(getApplicationContext(), "finish_park");

            RequestManager requestManager = RequestManager.with(CurrentParkActivity.this);
            requestManager.setRequest(parkApi);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Requests a payment URL for amount and opens it in a browser tab; amount is kept so that a
     * retry repeats the same request.
     */
    private class IncreaseCreditTask extends AsyncTask<Object, Void, IncreaseCreditInfo> implements
            RequestManager.RequestListener {

        private int amount;

        private LoadingDialog progressDialog;
        private ParkingApiClient parkApi;

        private IncreaseCreditTask(int amount) {
            this.amount = amount;
        }

        /*
        Records & Methods
         */

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new IncreaseCreditTask(amount).execute();
        }

        @Override
        public void onError(Exception e, int errorCode, String message, String method, MessageDialog dialog) {
            cancel(true);
            if(!isFinishing()) {
                progressDialog.dismiss();
                if (errorCode == 401)
                    CredentialManager.logout(CurrentParkActivity.this);
                else
                    dialog.show();
            }
        }

        /*
        Background
         */

        @Override
        protected IncreaseCreditInfo doInBackground(Object... params) {
            return parkApi.getIncreaseCreditInfo(amount);
        }

        /*
        Before & After
         */

        @Override
        protected void onPostExecute(IncreaseCreditInfo info) {
            super.onPostExecute(info);

            progressDialog.dismiss();

            // Opening the URL is the last step; the returned payment page is not tracked by this
            // activity afterwards.
            openUrlInBrowser(info.getUrl());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CurrentParkActivity.this, false);
            progressDialog.show();

            parkApi = new ParkingApiClient(getApplicationContext(), "increase_credit");

            RequestManager requestManager = RequestManager.with(CurrentParkActivity.this);
            requestManager.setRequest(parkApi);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Ending a park always goes through a yes/no confirmation; only the positive button
        // reaches onConfirmFinish and so FinishParkTask.
        if(v.getId() == ResourceIds.finish_button) {
            MessageDialog finishDialog = MessageDialog.create(this);
            finishDialog.setTitleText("اتمام پارک");
            finishDialog.setMessage("از اتمام پارک مطمئن هستید؟");
            finishDialog.setPositiveButton("بله", dialog -> onConfirmFinish(dialog));
            finishDialog.setNegativeButton("خیر", dialog -> dialog.dismiss());
            finishDialog.show();
        }
        else if(v.getId() == ResourceIds.menu_button)
            drawerLayout.openDrawer(Gravity.RIGHT);
        else if(v.getId() == ResourceIds.services_button)
            startActivity(new Intent(this, ParkServicesActivity.class)
                    .putExtra("PARK_ID", park.getId()));
    }

    /**
     * Dismisses the confirmation before the finish request starts, so only the loading dialog is
     * on screen while it runs.
     */
    private void onConfirmFinish(MessageDialog dialog) {
        dialog.dismiss();
        new FinishParkTask().execute();
    }

    /**
     * Handler for the park-started dialog's positive button; it opens the same services screen as
     * services_button, keyed by the current park id.
     */
    private void onShowServices(MessageDialog dialog) {
        dialog.dismiss();
        startActivity(new Intent(getApplicationContext(), ParkServicesActivity.class)
                .putExtra("PARK_ID", park.getId()));
    }

    /**
     * Styles the custom tab with the app's primary colour and keeps the URL bar visible.
     */
    private void openUrlInBrowser(String url) {
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();

        customTabsIntentBuilder.setShowTitle(true);
        customTabsIntentBuilder.setUrlBarHidingEnabled(false);
        customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(this, ColorRes.primary));
        customTabsIntentBuilder.setSecondaryToolbarColor(ContextCompat.getColor(this, ColorRes.primary));

        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
        // The intent is started from the activity context with a new-task flag, so the browser tab
        // opens as its own task.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Falls back to a plain browser intent when custom tabs are unavailable
        CustomTabLauncher.launch(this, customTabsIntent, Uri.parse(url), (context, uri) -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
    }

    private void showPark() {
        // map stays null until onMapReady runs, so the camera is moved here only if the map is
        // already ready; otherwise onMapReady moves it. The zoom level is 15.
        if(map != null)
            MapHelper.moveCamera(map, false, new LatLng(park.getLat(), park.getLng()), 15);

        // Refreshes the drawer header values and wires its menu items each time a park is shown.
        bindWalletAndMenu();

        stationIdText.setText("محدوده شماره " + park.getStation_id());
        areaText.setText(park.getArea());
        printedIdText.setText(String.valueOf(park.getPrinted_id()));
        // A citizen subscription id above zero replaces the price with a fixed label; otherwise
        // init_price is formatted. The id string must parse as an integer.
        if(Integer.parseInt(park.getCitizen_subscribe_id()) > 0)
            priceText.setText("رایگان");
        else
            priceText.setText(numberFormat.format(park.getInit_price()) + " تومان");

        // Read back from creditWallet, which LoadParkTask has just updated, rather than from the
        // park object.
        creditText.setText(numberFormat.format(creditWallet.getAzarParkCredit()) + " تومان");
        carNameText.setText(park.getCar_name());

        // Only the car word "aras" takes the special branch, and there the city id decides between
        // the aras panel (with its copy fields) and the simple panel; every other word uses the
        // standard plate.
        switch (park.getCar_word()) {
            case "aras":
                if(park.getCity_id() != 0) {
                    arasPlateText.setText(String.valueOf(park.getCar_no()));
                    arasCityText.setText(String.valueOf(park.getCity_id()));

                    arasPlateCopyText.setText(String.valueOf(park.getCar_no()));
                    arasCityCopyText.setText(String.valueOf(park.getCity_id()));
                    arasPanel.setVisibility(View.VISIBLE);
                } else {
                    plateFirstText.setText(String.valueOf(park.getCar_no()));
                    plateSecondText.setText(String.valueOf(park.getCar_no()));
                    simplePlatePanel.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Requires the car number's decimal form to be at least five characters long,
                // since substring(2, 5) reads up to index 4.
                String plate = String.valueOf(park.getCar_no());

                // Plate shown as digits 2-4, the plate letter, then digits 0-1
                plateText.setText(plate.substring(2, 5) + park.getCar_word() + plate.substring(0, 2));
                plateCityText.setText(String.valueOf(park.getCity_id()));

                platePanel.setVisibility(View.VISIBLE);
                break;
        }

        startDayText.setText(park.getStart_day());
        startHourText.setText(park.getStart_hour());
        stopDayText.setText(park.getStop_day());
        stopHourText.setText(park.getStop_hour());

        // Started only after park is set, because the timer length comes from park.getTime_diff().
        startCountdown();
        findViewById(ResourceIds.content_layout).setVisibility(View.VISIBLE);

        // The started-park dialog appears once per park id: the id is saved afterwards, so
        // reloading the same park skips it, and a different park id shows it again.
        if(prefs.getInt("LAST_PARK_ID", 0) != park.getId()) {
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setIcon(DrawableIds.ic_park_started, ColorRes.accent);
            dialog.setTitleText("پارک شروع شد");
            dialog.setMessage("در صورت نیاز میتوانید از خدمات حین پارک نظیر کارواش استفاده کنید.");
            dialog.setPositiveButton("نمایش خدمات", d -> onShowServices(d));
            dialog.setNegativeButton("بازگشت", d -> d.dismiss());
            dialog.show();

            prefs.putInt("LAST_PARK_ID", park.getId());
        }
    }

    /**
     * Hides three menu entries that this screen does not offer and routes the rest through
     * clickListener.
     */
    private void bindWalletAndMenu() {
        walletText.setText(creditWallet.getName());

        balanceText.setText(numberFormat.format(creditWallet.getAzarParkCredit()) + " تومان");
        debtText.setText(numberFormat.format(creditWallet.getCarsCredit()) + " تومان");

        findViewById(ResourceIds.menu_message).setVisibility(View.GONE);
        findViewById(ResourceIds.menu_cars).setVisibility(View.GONE);
        findViewById(ResourceIds.menu_extra).setVisibility(View.GONE);

        findViewById(ResourceIds.menu_credit).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_profile).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_subscription).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_parks).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_charging_record).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_how).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_support).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_about).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_share).setOnClickListener(clickListener);
        findViewById(ResourceIds.menu_terms).setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_current_park);

        numberFormat = NumberFormat.getInstance();
        creditWallet = new ProfileStore(this);
        prefs = new SharedPrefs(this);

        // Registered for the activity's lifetime and removed in onDestroy; any message it delivers
        // ends this screen through onMessage.
        EventDispatcher.getInstance().setListener(this);

        // Views must be bound before the load starts, because LoadParkTask's onPostExecute writes
        // into them through showPark.
        initViews();

        new LoadParkTask().execute();
    }

    private void initViews() {
        // getMapAsync calls onMapReady later, so map stays null until then.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ResourceIds.map_fragment);
        mapFragment.getMapAsync(this);

        drawerLayout = findViewById(ResourceIds.drawer_layout);
        stationIdText = findViewById(ResourceIds.station_text);
        areaText = findViewById(ResourceIds.area_text);
        printedIdText = findViewById(ResourceIds.printed_id_text);
        carNameText = findViewById(ResourceIds.car_name_text);
        platePanel = findViewById(ResourceIds.plate_layout);
        simplePlatePanel = findViewById(ResourceIds.simple_plate_layout);
        plateFirstText = findViewById(ResourceIds.simple_plate_first_text);
        plateSecondText = findViewById(ResourceIds.simple_plate_second_text);
        plateText = findViewById(ResourceIds.plate_text);
        plateCityText = findViewById(ResourceIds.plate_city_text);
        priceText = findViewById(ResourceIds.price_text);
        creditText = findViewById(ResourceIds.credit_text);
        startDayText = findViewById(ResourceIds.start_day_text);
        startHourText = findViewById(ResourceIds.start_hour_text);
        stopDayText = findViewById(ResourceIds.stop_day_text);
        stopHourText = findViewById(ResourceIds.stop_hour_text);
        hoursText = findViewById(ResourceIds.hours_text);
        minutesText = findViewById(ResourceIds.minutes_text);
        secondsText = findViewById(ResourceIds.seconds_text);
        walletText = findViewById(ResourceIds.wallet_text);
        balanceText = findViewById(ResourceIds.balance_text);
        debtText = findViewById(ResourceIds.debt_text);
        arasPanel = findViewById(ResourceIds.aras_plate_layout);
        arasPlateText = findViewById(ResourceIds.aras_plate_text);
        arasCityText = findViewById(ResourceIds.aras_city_text);
        arasPlateCopyText = findViewById(ResourceIds.aras_plate_copy_text);
        arasCityCopyText = findViewById(ResourceIds.aras_city_copy_text);

        // These three buttons go to this activity's onClick, separate from the drawer items
        // handled by clickListener.
        findViewById(ResourceIds.menu_button).setOnClickListener(this);
        findViewById(ResourceIds.finish_button).setOnClickListener(this);
        findViewById(ResourceIds.services_button).setOnClickListener(this);
    }

    private void startCountdown() {
        if(countDownTimer != null)
            countDownTimer.cancel();

        // time_diff is in seconds; it is scaled to milliseconds with a one-second tick. Example:
        // 3725 gives 3,725,000 ms, so the first tick shows about 1, 2 and 5. A negative value
        // shows zeros without starting a timer.
        if(park.getTime_diff() >= 0) {
            countDownTimer = new CountDownTimer(park.getTime_diff() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Any whole days in the remaining time are not shown, because splitDuration
                    // returns only hours, minutes and seconds.
                    long[] parts = splitDuration(millisUntilFinished);

                    hoursText.setText(String.valueOf(parts[0]));
                    minutesText.setText(String.valueOf(parts[1]));
                    secondsText.setText(String.valueOf(parts[2]));
                }

                @Override
                public void onFinish() {
                    hoursText.setText("0");
                    minutesText.setText("0");
                    secondsText.setText("0");
                }
            };
            countDownTimer.start();
        } else {
            // Same zero display as onFinish, used when time_diff is negative.
            hoursText.setText("0");
            minutesText.setText("0");
            secondsText.setText("0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null)
            countDownTimer.cancel();
        // Pairs with the setListener call in onCreate, so a destroyed activity no longer receives
        // dispatcher messages.
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        // Runs when the screen returns from other screens such as the credit pages, so stored
        // credit changes appear without reloading the park.
        super.onResume();

        walletText.setText(creditWallet.getName());

        balanceText.setText(numberFormat.format(creditWallet.getAzarParkCredit()) + " تومان");
        creditText.setText(numberFormat.format(creditWallet.getAzarParkCredit()) + " تومان");
        debtText.setText(numberFormat.format(creditWallet.getCarsCredit()) + " تومان");
    }

    @Override
    public void onMessage(int code, String msg) {
        // Any code and message lead back to MainActivity; the finishing check keeps a second
        // message from opening it twice.
        if(!isFinishing()) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Applies the raw-resource style and turns off the compass, toolbar, indoor picker and
        // location button before the camera is positioned.
        MapStyleOptions options = MapStyleOptions.loadRawResourceStyle(this, RawIds.mapStyle);
        map.setMapStyle(options);

        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // A park that loaded before the map was ready is shown now.
        if (park != null)
            MapHelper.moveCamera(map, false, new LatLng(park.getLat(), park.getLng()), 15);
    }
}
