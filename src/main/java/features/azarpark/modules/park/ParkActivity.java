/*
 * Shows a parking station on a map, lets the user pick a car and enter a place number, and starts
 * a free or paid park. onCreate reads a station id or place number from the launching intent,
 * binds the views and runs StationInfoTask, whose result is stored in stationInfo and drawn by
 * updateStationUi. onMapReady and updateStationUi can run in either order, so each one moves the
 * camera only when the other's input is already present. The park, charge and balance views are
 * recomputed from stationInfo, the wallet credit and the selected car in updateStationUi,
 * onCarSelected and onResume. The park button opens a confirmation whose approval runs
 * ParkStartTask, which on success replaces the task with CurrentParkActivity; both tasks report
 * failures through RequestManager's listener callbacks.
 */
package features.azarpark.modules.park;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import app.network.api.ParkingApiClient;
import lib.base.network.request.RequestManager;
import app.res.AnimIds;
import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DrawableIds;
import app.res.RawIds;

import features.azarpark.model.Car;
import features.azarpark.model.StationInfo;
import features.azarpark.modules.car_picker.CarPickerFragment;
import features.azarpark.modules.current_park.CurrentParkActivity;
import features.azarpark.modules.finance.credit_management.CreditManagementActivity;

import java.text.NumberFormat;

import javax.net.ssl.HttpsURLConnection;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import shared.common.utils.CredentialManager;
import shared.common.utils.MapHelper;
import shared.common.utils.ProfileStore;
import shared.common.utils.SharedPrefs;
import shared.common.utils.ShowcaseBuilder;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class ParkActivity extends AppCompatActivity implements View.OnClickListener, CarPickerFragment.CarSelectionListener, OnMapReadyCallback {
    /**
     * Place number used for the place lookup and for start_park; it is set from the PRINTED_ID
     * extra when no STATION_ID is given, and overwritten from stationInput each time a park
     * starts.
     */
    private int printedId;
    /**
     * Station id from the STATION_ID extra; while it stays 0, StationInfoTask looks the station up
     * by printedId instead.
     */
    private int stationId;
    /**
     * Null until StationInfoTask finishes; onResume and onMapReady check for that before using it.
     */
    private StationInfo stationInfo;
    private NumberFormat priceFormat;
    /**
     * Null until onMapReady runs; updateStationUi skips the camera move while it is null.
     */
    private GoogleMap map;
    private AppCompatTextView stationNumberText;
    private AppCompatTextView areaText;
    private AppCompatTextView freeCountText;
    private AppCompatTextView stopCountText;
    private AppCompatTextView costText;
    private AppCompatTextView balanceText;
    private AppCompatTextView streetNameText;
    private LinearLayoutCompat carPickerRow;
    private AppCompatButton parkButton;
    private AppCompatButton chargeButton;
    /**
     * Null until the picker reports a car; the park button will not show the confirmation without
     * one, and onClick passes its id to the picker as the current choice.
     */
    private Car selectedCar;
    private AppCompatButton selectCarButton;
    private AppCompatTextView carNameText;
    private FrameLayout platePlainLayout;
    private AppCompatTextView plateTextA;
    private AppCompatTextView plateTextB;
    private FrameLayout plateOtherLayout;
    private AppCompatTextView otherPlateTextA;
    private AppCompatTextView otherPlateTextB;
    private FrameLayout plateSpecialLayout;
    private AppCompatTextView specialPlateTextA;
    private AppCompatTextView specialPlateTextB;
    private AppCompatTextView specialPlateTextC;
    private AppCompatTextView specialPlateTextD;
    /**
     * Holds the wallet credit and city id; the credit is replaced with the balance from each
     * station response before the UI compares it with the cost.
     */
    private ProfileStore wallet;
    /**
     * Holds the IS_FIRST flag that showBalanceHint sets and updateStationUi reads.
     */
    private SharedPrefs preferences;
    private AppCompatEditText stationInput;

    /**
     * Last step of the showcase chain, run when the car prompt closes; other prompt states are
     * ignored. If wallet credit is below the station cost it points at the charge button and sets
     * IS_FIRST, so later station loads in updateStationUi show the same hint directly.
     */
    private void showBalanceHint(MaterialTapTargetPrompt prompt, int state) {
        if (state == MaterialTapTargetPrompt.STATE_DISMISSED) {
            if (wallet.getAzarParkCredit() < stationInfo.getCost()) {
                ShowcaseBuilder builder = ShowcaseBuilder.create(this);
                builder.setSubtitle("اعتبار شما جهت پارک کافی نمی باشد لطفا دکمه مدیریت اعتبار را لمس نمایید");
                builder.setCircleColor(Color.parseColor("#0fffffff"));
                builder.show(findViewById(ResourceIds.chargeButton));
                preferences.putBoolean("IS_FIRST", true);
            }
        }
    }

    /**
     * Positive action of the park confirmation: dismisses it and starts a new ParkStartTask,
     * because an AsyncTask instance can be executed only once.
     */
    private void retryPark(MessageDialog dialog) {
        dialog.dismiss();
        new ParkStartTask().execute();
    }

    /**
     * Starts a park for the typed place number and the selected car. onPreExecute runs on the main
     * thread, doInBackground makes the call, and onPostExecute runs only if onError has not
     * cancelled the task.
     */
    private class ParkStartTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private LoadingDialog loadingDialog;
        private ParkingApiClient apiClient;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(ParkActivity.this, false);
            loadingDialog.show();
            // The place number is read here, on the main thread, so the request uses what the user
            // typed rather than the launch extra; the click handler has already checked that the
            // field is not empty.
            printedId = Integer.parseInt(stationInput.getText().toString());
            apiClient = new ParkingApiClient(getApplicationContext(), "start_park");
            // Registering this task as listener routes failures of apiClient to onError, together
            // with a ready-made retry dialog.
            RequestManager requestManager = RequestManager.with(ParkActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... params) {
            // No result is returned; onPostExecute reports success whenever it runs, so only
            // cancellation in onError marks a failure.
            apiClient.startPark(printedId, selectedCar.getCar_id(), wallet.getCityId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ToastBuilder toastBuilder = ToastBuilder.create(getApplicationContext());
            toastBuilder.setMessage("پارک با موفقیت شروع شد.");
            toastBuilder.show();
            loadingDialog.dismiss();
            // Clearing the task before starting CurrentParkActivity means Back from there does not
            // return to this screen; finish() also ends this activity.
            startActivity(new Intent(getApplicationContext(), CurrentParkActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            // Closing the error dialog only dismisses it and leaves the user on this screen to try
            // again.
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // Retry runs a new task, which shows the loading dialog again and rereads the input.
            new ParkStartTask().execute();
        }

        @Override
        public void onError(Exception exception, int statusCode, String serverResponse, String url, MessageDialog messageDialog) {
            // Cancelling keeps onPostExecute from running, so a failed request never shows the
            // success toast or leaves the screen.
            cancel(true);
            // Once the activity is finishing, no dialog is dismissed or shown.
            if (!isFinishing()) {
                loadingDialog.dismiss();
                // HTTP 401 signs the user out instead of offering a retry.
                if (statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    CredentialManager.logout(ParkActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }
    }

    /**
     * Fills the screen from stationInfo after each station load, and starts the first showcase,
     * whose listener chains to showCarPickerPrompt and then to showBalanceHint.
     */
    private void updateStationUi() {
        // If the map is not ready yet, the camera is not moved here; onMapReady moves it later.
        if (map != null) {
            MapHelper.moveCamera(map, false, new LatLng(stationInfo.getStation().getLat(), stationInfo.getStation().getLng()), 15);
        }
        // Bounces the marker view once the station position is known.
        findViewById(ResourceIds.markerView).startAnimation(
                AnimationUtils.loadAnimation(this, AnimIds.markerBounce)
        );
        ShowcaseBuilder showcaseBuilder = ShowcaseBuilder.create(this);
        // showOnce is set on this prompt and on the car prompt, but not on either of the charge
        // hints.
        showcaseBuilder.showOnce();
        showcaseBuilder.setSubtitle("شماره جایگاه حک شده بر روی سطح خیابان را خوانده و در قسمت پایین وارد نمایید.");
        showcaseBuilder.setCircleColor(Color.parseColor("#0fffffff"));
        showcaseBuilder.setListener(this::showCarPickerPrompt);
        showcaseBuilder.show(findViewById(ResourceIds.stationNumberSection));

        streetNameText.setText(stationInfo.getStation().getStreet_name());
        stationNumberText.setText("محدوده شماره " + stationInfo.getStation().getId());
        areaText.setText(stationInfo.getStation().getArea());
        freeCountText.setText(String.valueOf(stationInfo.getStation().getFree_count()));
        stopCountText.setText(" " + stationInfo.getStop() + " ");
        // Any subscribe value other than -1 marks the park as free, and only the park button is
        // shown. With -1 the cost is compared with wallet credit: cost 2000 and credit 1500 hide
        // park and show charge, while credit 2000 shows park, because the test is strictly less
        // than.
        if (stationInfo.getSubscribe() != -1) {
            costText.setText("هزینه : رایگان");
            balanceText.setText("این پارک رایگان است.");
            parkButton.setVisibility(View.VISIBLE);
            chargeButton.setVisibility(View.GONE);
        } else {
            costText.setText("هزینه : " + priceFormat.format(stationInfo.getCost()) + " تومان");
            balanceText.setText("اعتبار کیف پول : " + priceFormat.format(wallet.getAzarParkCredit()) + " تومان");
            parkButton.setVisibility(wallet.getAzarParkCredit() < stationInfo.getCost() ? View.GONE : View.VISIBLE);
            chargeButton.setVisibility(wallet.getAzarParkCredit() < stationInfo.getCost() ? View.VISIBLE : View.GONE);
            // IS_FIRST becomes true only after showBalanceHint has run, so this repeats the charge
            // hint on later loads while credit is still short.
            if (preferences.getBoolean("IS_FIRST", false)) {
                if (wallet.getAzarParkCredit() < stationInfo.getCost()) {
                    ShowcaseBuilder builder = ShowcaseBuilder.create(this);
                    builder.setSubtitle("اعتبار شما جهت پارک کافی نمی باشد لطفا دکمه مدیریت اعتبار را لمس نمایید");
                    builder.setCircleColor(Color.parseColor("#0fffffff"));
                    builder.show(findViewById(ResourceIds.chargeButton));
                }
            }
        }
        // A place number from the launch extra is prefilled with the cursor at its end; on
        // STATION_ID launches printedId stays 0 and the field is left empty.
        if (printedId > 0) {
            stationInput.setText(String.valueOf(printedId));
            stationInput.setSelection(stationInput.length());
        }
        // The content layout becomes visible only here, once the station data is on screen.
        findViewById(ResourceIds.contentLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the views and makes this activity their click listener. The map request is
     * asynchronous, so onMapReady may run before or after the station data arrives.
     */
    private void bindViews() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(ResourceIds.mapFragment)).getMapAsync(this);
        streetNameText = findViewById(ResourceIds.streetNameText);
        stationNumberText = findViewById(ResourceIds.stationNumberText);
        areaText = findViewById(ResourceIds.areaText);
        freeCountText = findViewById(ResourceIds.freeCountText);

        selectCarButton = findViewById(ResourceIds.selectCarButton);
        carNameText = findViewById(ResourceIds.carNameText);
        platePlainLayout = findViewById(ResourceIds.platePlainLayout);
        plateOtherLayout = findViewById(ResourceIds.plateOtherLayout);
        otherPlateTextA = findViewById(ResourceIds.otherPlateTextA);
        otherPlateTextB = findViewById(ResourceIds.otherPlateTextB);
        plateTextA = findViewById(ResourceIds.plateTextA);
        plateTextB = findViewById(ResourceIds.plateTextB);
        carPickerRow = findViewById(ResourceIds.carPickerRow);

        stopCountText = findViewById(ResourceIds.stopCountText);
        stationInput = findViewById(ResourceIds.stationInput);
        costText = findViewById(ResourceIds.costText);
        balanceText = findViewById(ResourceIds.balanceText);
        parkButton = findViewById(ResourceIds.parkButton);
        chargeButton = findViewById(ResourceIds.chargeButton);
        plateSpecialLayout = findViewById(ResourceIds.plateSpecialLayout);
        specialPlateTextA = findViewById(ResourceIds.specialPlateTextA);
        specialPlateTextB = findViewById(ResourceIds.specialPlateTextB);
        specialPlateTextC = findViewById(ResourceIds.specialPlateTextC);
        specialPlateTextD = findViewById(ResourceIds.specialPlateTextD);
        parkButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        carPickerRow.setOnClickListener(this);
        selectCarButton.setOnClickListener(this);
        findViewById(ResourceIds.backButton).setOnClickListener(this);
    }

    /**
     * Second showcase step, run when the station number prompt closes; it sets showBalanceHint as
     * the next step so the three prompts appear in order.
     */
    private void showCarPickerPrompt(MaterialTapTargetPrompt prompt, int state) {
        if (state == MaterialTapTargetPrompt.STATE_DISMISSED) {
            ShowcaseBuilder showcaseBuilder = ShowcaseBuilder.create(this);
            showcaseBuilder.showOnce();
            showcaseBuilder.setSubtitle("مدل و پلاک خودرویی را که می خواهید پارک نمایید انتخاب و یا اضافه نمایید");
            showcaseBuilder.setCircleColor(Color.parseColor("#0fffffff"));
            showcaseBuilder.setListener(this::showBalanceHint);
            showcaseBuilder.show(findViewById(ResourceIds.carSection));
        }
    }

    @Override
    public void onCarSelected(Car car) {
        selectedCar = car;
        carNameText.setText(car.getCar_name());
        // All three plate layouts are hidden before the matching one is shown for the
        // newly picked car.
        platePlainLayout.setVisibility(View.GONE);
        plateOtherLayout.setVisibility(View.GONE);
        plateSpecialLayout.setVisibility(View.GONE);
        // The plate layout depends on the car word: "aras" uses the special layout when city id is
        // nonzero and the other layout otherwise; any other word uses the plain layout.
        switch (car.getCar_word()) {
            case "aras":
                if (car.getCity_id() != 0) {
                    specialPlateTextA.setText(String.valueOf(car.getCar_no()));
                    specialPlateTextB.setText(String.valueOf(car.getCity_id()));
                    specialPlateTextC.setText(String.valueOf(car.getCar_no()));
                    specialPlateTextD.setText(String.valueOf(car.getCity_id()));
                    plateSpecialLayout.setVisibility(View.VISIBLE);
                } else {
                    otherPlateTextA.setText(String.valueOf(car.getCar_no()));
                    otherPlateTextB.setText(String.valueOf(car.getCar_no()));
                    plateOtherLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // The plain plate reorders the digits around the word: for car_no 12345 and word
                // W, plateTextA reads "345W12". The substrings expect at least five characters.
                String plate = String.valueOf(car.getCar_no());
                plateTextA.setText(plate.substring(2, 5) + String.valueOf(car.getCar_word()) + plate.substring(0, 2));
                plateTextB.setText(String.valueOf(car.getCity_id()));
                platePlainLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Swaps the select button for the row that shows the car; tapping that row opens the
        // picker again.
        selectCarButton.setVisibility(View.GONE);
        carPickerRow.setVisibility(View.VISIBLE);
        // The free rule is the same as in updateStationUi. Otherwise the plate's own balance is
        // used only when the wallet cannot cover the cost and the plate can: cost 2000, wallet
        // 1500 and plate 3000 show the plate credit with park enabled, while wallet 2500 falls
        // through to the wallet line.
        if (stationInfo.getSubscribe() != -1) {
            balanceText.setText("این پارک رایگان است.");
            parkButton.setVisibility(View.VISIBLE);
            chargeButton.setVisibility(View.GONE);
        } else if (stationInfo.getCost() > wallet.getAzarParkCredit() && stationInfo.getCost() <= car.getBalance()) {
            balanceText.setText("اعتبار پلاک : " + priceFormat.format(car.getBalance()) + " تومان");
            parkButton.setVisibility(View.VISIBLE);
            chargeButton.setVisibility(View.GONE);
        } else {
            balanceText.setText("اعتبار کیف پول : " + priceFormat.format(wallet.getAzarParkCredit()) + " تومان");
            parkButton.setVisibility(wallet.getAzarParkCredit() < stationInfo.getCost() ? View.GONE : View.VISIBLE);
            chargeButton.setVisibility(wallet.getAzarParkCredit() < stationInfo.getCost() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.selectCarButton || view.getId() == ResourceIds.carPickerRow) {
            Bundle bundle = new Bundle();
            // The picker gets the current car's id, or 0 when no car has been chosen yet.
            bundle.putInt("CAR_ID", selectedCar == null ? 0 : selectedCar.getId());
            CarPickerFragment carPickerFragment = new CarPickerFragment();
            carPickerFragment.setListener(this);
            carPickerFragment.setArguments(bundle);
            carPickerFragment.show(getSupportFragmentManager(), carPickerFragment.getTag());
        } else if (view.getId() == ResourceIds.parkButton) {
            // The place number must be non-empty and a car chosen before the confirmation appears;
            // each missing input gets its own toast.
            if (stationInput.length() > 0) {
                if (selectedCar != null) {
                    MessageDialog messageDialog = MessageDialog.create(this);
                    messageDialog.setIcon(DrawableIds.parkConfirm, ColorRes.parkConfirm);
                    messageDialog.setTitleText("تایید پارک");
                    messageDialog.setMessage("آیا از پارک خودرو " + carNameText.getText().toString() + " در " + stationInfo.getStation().getStreet_name() + " و جایگاه " + stationInput.getText().toString() + " مطمئن هستید؟");
                    messageDialog.setPositiveButton("تایید", dialog -> retryPark(dialog));
                    messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
                    messageDialog.show();
                } else {
                    ToastBuilder toastBuilder = ToastBuilder.create(this);
                    toastBuilder.setMessage("خودرو خود را انتخاب کنید.");
                    toastBuilder.show();
                }
            } else {
                ToastBuilder toastBuilder = ToastBuilder.create(this);
                toastBuilder.setMessage("شماره جایگاه را وارد کنید.");
                toastBuilder.show();
            }
        } else if (view.getId() == ResourceIds.chargeButton) {
            // Credit management opens on top of this screen; coming back triggers onResume, which
            // recomputes the buttons from the credit the wallet then holds.
            startActivity(new Intent(this, CreditManagementActivity.class));
        } else if (view.getId() == ResourceIds.backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.parkActivity);
        // Only one of stationId and printedId is read from the intent and the other stays 0, which
        // is how StationInfoTask chooses its lookup.
        if (getIntent().hasExtra("STATION_ID")) {
            stationId = getIntent().getIntExtra("STATION_ID", 0);
        } else {
            printedId = getIntent().getIntExtra("PRINTED_ID", 0);
        }
        priceFormat = NumberFormat.getInstance();
        wallet = new ProfileStore(this);
        preferences = new SharedPrefs(this);
        bindViews();
        // Station data is fetched on every creation, and the content stays hidden until it
        // arrives.
        new StationInfoTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (stationInfo != null) {
            if (stationInfo.getSubscribe() != -1) {
                balanceText.setText("این پارک رایگان است.");
                parkButton.setVisibility(View.VISIBLE);
                chargeButton.setVisibility(View.GONE);
            } else if (selectedCar != null) {
                if (stationInfo.getCost() > wallet.getAzarParkCredit() && stationInfo.getCost() <= selectedCar.getBalance()) {
                    balanceText.setText("اعتبار پلاک : " + priceFormat.format(selectedCar.getBalance()) + " تومان");
                    parkButton.setVisibility(View.VISIBLE);
                    chargeButton.setVisibility(View.GONE);
                } else {
                    balanceText.setText("اعتبار کیف پول : " + priceFormat.format(wallet.getAzarParkCredit()) + " تومان");
                    parkButton.setVisibility(wallet.getAzarParkCredit() < stationInfo.getCost() ? View.GONE : View.VISIBLE);
                    chargeButton.setVisibility(wallet.getAzarParkCredit() < stationInfo.getCost() ? View.VISIBLE : View.GONE);
                }
            } else {
                balanceText.setText("اعتبار کیف پول : " + priceFormat.format(wallet.getAzarParkCredit()) + " تومان");
                parkButton.setVisibility(wallet.getAzarParkCredit() < stationInfo.getCost() ? View.GONE : View.VISIBLE);
                chargeButton.setVisibility(wallet.getAzarParkCredit() < stationInfo.getCost() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, RawIds.mapStyle));
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        if (stationInfo != null)
            MapHelper.moveCamera(map, false, new LatLng(stationInfo.getStation().getLat(), stationInfo.getStation().getLng()), 15);
    }

    /**
     * Loads the station details by station id or by place number, then stores them in the activity
     * and draws the screen.
     */
    private class StationInfoTask extends AsyncTask<Object, Void, StationInfo> implements RequestManager.RequestListener {
        private LoadingDialog loadingDialog;
        private ParkingApiClient apiClient;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(ParkActivity.this, false);
            loadingDialog.show();
            apiClient = new ParkingApiClient(getApplicationContext(), "station_info");
            RequestManager requestManager = RequestManager.with(ParkActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected StationInfo doInBackground(Object... params) {
            // stationId is used when it is nonzero; otherwise the printedId from the intent is
            // looked up.
            if (stationId != 0) {
                return apiClient.getStationInfo(stationId, wallet.getCityId());
            } else {
                return apiClient.getPlaceInfo(printedId, wallet.getCityId());
            }
        }

        @Override
        protected void onPostExecute(StationInfo stationInfo) {
            super.onPostExecute(stationInfo);
            ParkActivity.this.stationInfo = stationInfo;
            // The wallet credit is overwritten with the balance from the response before
            // updateStationUi compares it with the cost.
            wallet.setAzarParkCredit(ParkActivity.this.stationInfo.getBalance());
            updateStationUi();
            loadingDialog.dismiss();
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            // Cancelling the error dialog closes the whole screen, since nothing can be shown
            // without station data.
            dialog.dismiss();
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // Retry starts a new lookup with the same ids.
            new StationInfoTask().execute();
        }

        @Override
        public void onError(Exception exception, int statusCode, String serverResponse, String url, MessageDialog messageDialog) {
            // As in ParkStartTask, cancelling keeps onPostExecute from running, so it is never
            // reached when the request failed.
            cancel(true);
            if (!isFinishing()) {
                loadingDialog.dismiss();
                if (statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    CredentialManager.logout(ParkActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }
    }
}
