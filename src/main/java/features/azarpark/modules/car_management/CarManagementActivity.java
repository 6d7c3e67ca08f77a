/*
 * Lists the user's registered cars and lets them add a car, delete one, flip its ownership flag or
 * pay its unpaid amount. Each server action runs as its own AsyncTask. The task shows a blocking
 * loading dialog, starts a RequestManager with itself as listener and makes the network call in
 * doInBackground. On success it starts a fresh LoadCarsTask, so the list shows the server's state.
 * The cars field is written only by LoadCarsTask. The activity registers with EventDispatcher in
 * onCreate, unregisters in onDestroy and reloads on any message in between.
 */
package features.azarpark.modules.car_management;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.main.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.adapters.CarAdapter;
import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import features.azarpark.model.Car;

import shared.common.utils.CredentialManager;
import shared.common.utils.EventDispatcher;
import shared.common.utils.ProfileStore;
import shared.common.utils.ToastBuilder;
import shared.common.utils.ViewStateBuilder;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

import java.util.List;

public class CarManagementActivity extends AppCompatActivity implements View.OnClickListener, CarAdapter.CarClickListener, EventDispatcher.MessageListener {
    private RecyclerView carList;
    private AppCompatImageView emptyImage;
    private LinearLayoutCompat emptyLayout;
    /**
     * Null until the first load finishes; LoadCarsTask.onCancel uses that null to tell a first
     * load from a reload.
     */
    private List<Car> cars;
    private CarAdapter carAdapter;
    /**
     * Set in onPaymentClick before PayCarTask starts, because that task reads it on its background
     * thread, including on retries.
     */
    private Car selectedCar;
    /**
     * Local credit store that PayCarTask overwrites with the credit the server returns.
     */
    private ProfileStore wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_car_management);
        // Pairs with removeListener in onDestroy, so messages reach onMessage only while this
        // activity exists.
        EventDispatcher.getInstance().setListener(this);
        wallet = new ProfileStore(this);
        initViews();
        // Initial load; its loading dialog blocks interaction until the list arrives or an error
        // is reported.
        new LoadCarsTask().execute();
    }

    private void takeOwnership(Car car, MessageDialog messageDialog) {
        messageDialog.dismiss();
        // 1 - is_owner turns 0 into 1 and 1 into 0, so the request asks for the opposite of the
        // car's current flag.
        new CarManagementActivity.ChangeOwnershipTask(car.getId(), 1 - car.getIs_owner()).execute();
    }

    private void cancelOwnership(Car car, MessageDialog messageDialog) {
        messageDialog.dismiss();
        // Same flip as takeOwnership: an owned car (flag 1) is sent 0.
        new CarManagementActivity.ChangeOwnershipTask(car.getId(), 1 - car.getIs_owner()).execute();
    }

    private void deleteCar(Car car, MessageDialog messageDialog) {
        messageDialog.dismiss();
        new DeleteCarTask(car.getId()).execute();
    }

    private void updateEmptyState() {
        // A non-empty list is handed to the adapter and shown. An empty one is replaced by the
        // empty-state layout with its own image and message.
        if (cars.size()>0) {
            carAdapter.setCars(cars);
            carAdapter.notifyDataSetChanged();
            carList.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            ViewStateBuilder viewState = ViewStateBuilder.create();
            viewState.setImageRes(DrawableIds.empty_cars);
            viewState.setText("شما هیچ خودرویی ثبت نکرده اید.");
            // The views to hide and show are given to the builder before apply() is called on it.
            viewState.hideViews(carList, emptyImage);
            viewState.showViews(emptyLayout);
            viewState.apply();
        }
    }

    private void openPaymentUrl(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(false);
        builder.setToolbarColor(ContextCompat.getColor(this, ColorRes.colorPrimary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, ColorRes.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        // NEW_TASK is added to the custom tab's intent so the payment page opens in its own task.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launcher gets the parsed url and a callback. The callback opens the uri with a plain
        // ACTION_VIEW intent from the activity it is given.
        CustomTabLauncher.launch(this, customTabsIntent, Uri.parse(url), (activity, uri) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        });
    }

    private void initViews() {
        carList = findViewById(ResourceIds.car_list);
        emptyImage = findViewById(ResourceIds.list_image);
        emptyLayout = findViewById(ResourceIds.empty_layout);
        carAdapter = new CarAdapter();
        carAdapter.setListener(this);
        carList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        carList.setAdapter(carAdapter);
        findViewById(ResourceIds.back_button).setOnClickListener(this);
        findViewById(ResourceIds.add_car_button).setOnClickListener(this);
    }

    @Override
    public void onNotOwnedCarClick(final Car car) {
        MessageDialog messageDialog = MessageDialog.create(this);
        messageDialog.setTitleText("اخذ مالکیت");
        messageDialog.setMessage("آیا مایل به اخذ مالکیت پلاک هستید؟ در صورت تغییر پلاک به شخصی،هزینه پارک های بعدی مربوط به این پلاک از حساب کاربری شما کسر خواهد گردید.");
        // The confirm lambda receives the dialog itself, so the action can dismiss it before
        // starting its task. The negative button only dismisses.
        messageDialog.setPositiveButton("بله", confirmDialog -> takeOwnership(car, confirmDialog));
        messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
        messageDialog.show();
    }

    @Override
    public void onOwnedCarClick(final Car car) {
        MessageDialog messageDialog = MessageDialog.create(this);
        messageDialog.setTitleText("لغو مالکیت");
        messageDialog.setMessage("آیا مایل به لغو مالکیت پلاک هستید؟ در صورت لغو مالکیت پلاک،  هزینه های پارک های بعدی مربوط به این پلاک از حساب کاربری شما کسر نخواهد گردید.");
        messageDialog.setPositiveButton("بله", confirmDialog -> cancelOwnership(car, confirmDialog));
        messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
        messageDialog.show();
    }

    @Override
    public void onPaymentClick(Car car) {
        selectedCar = car;
        // An anonymous subclass of the abstract dialog. Its credit check uses car.getUnpayed().
        // Choice 0 runs PayCarTask against selectedCar, and choice 1 opens the car's payment url
        // in a custom tab. The dialog dismisses itself after either choice.
        BalancePaymentDialog balancePaymentDialog = new BalancePaymentDialog(this, car.getUnpayed()) {
            @Override
            void onOptionSelected(int position, int amount) {
                if (position == 0) {
                    new PayCarTask().execute();
                } else if (position == 1) {
                    openPaymentUrl(car.getUrl());
                }
            }
        };
        balancePaymentDialog.show();
    }

    @Override
    public void onDetailsClick(final Car car) {
        MessageDialog messageDialog = MessageDialog.create(this);
        messageDialog.setTitleText("حذف ماشین");
        messageDialog.setMessage("آیا از حذف ماشین مطمئن هستید؟");
        // Deletion starts only from the confirmation's positive button.
        messageDialog.setPositiveButton("بله", confirmDialog -> deleteCar(car, confirmDialog));
        messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
        messageDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.add_car_button) {
            Intent intent = new Intent(this, AddCarActivity.class);
            // Request code 10 links this launch to the check in onActivityResult.
            startActivityForResult(intent, 10);
        } else if (view.getId() == ResourceIds.back_button) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            // Only RESULT_OK reloads, so backing out of the add screen leaves the current list as
            // it is.
            if (resultCode == Activity.RESULT_OK) {
                new LoadCarsTask().execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(int event, String message) {
        // The event code and text are ignored: any message triggers the same reload. Once the
        // activity is finishing, no task is started, so no loading dialog is shown over a closing
        // window.
        if (!isFinishing()) {
            new LoadCarsTask().execute();
        }
    }

    /**
     * Pays the selected car's debt from stored credit. The server's reply is the new credit as a
     * string. It is parsed and saved to ProfileStore before the list is reloaded.
     */
    private class PayCarTask extends AsyncTask<Object, Void, String> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient request;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CarManagementActivity.this, false);
            progressDialog.show();
            request = new ParkingApiClient(getApplicationContext(), "pay_from_azar-park");
            RequestManager requestManager = RequestManager.with(CarManagementActivity.this);
            requestManager.setRequest(request);
            requestManager.setListener(this);
            // onPreExecute runs on the UI thread before doInBackground, so the RequestManager is
            // started before the call itself is made. Failures come back through its listener
            // methods below.
            requestManager.start();
        }

        @Override
        protected String doInBackground(Object... objects) {
            return request.payDebtsByCredit(selectedCar.getCar_no(), selectedCar.getCity_id(), selectedCar.getCar_word());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The reply must be a plain integer string, such as "45000", which becomes the stored
            // credit that the next payment dialog displays.
            wallet.setAzarParkCredit(Integer.parseInt(s));
            ToastBuilder toastBuilder = ToastBuilder.create(CarManagementActivity.this);
            toastBuilder.setMessage("پرداخت بدهی پلاک با موفقیت انجام شد.");
            toastBuilder.show();
            // The loading dialog is dismissed before the reload, which shows its own.
            progressDialog.dismiss();
            new LoadCarsTask().execute();
        }

        @Override
        public void onError(Exception error, int responseCode, String title, String message, MessageDialog messageDialog) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a failed payment
            // neither updates the credit nor reloads.
            cancel(true);
            // If the activity is finishing, no dialog is touched.
            if (!isFinishing()) {
                progressDialog.dismiss();
                // A 401 logs the user out through CredentialManager with no retry offered. Other
                // codes show the dialog RequestManager supplied, which comes back to onRetry or
                // onCancel.
                if (responseCode == 401) {
                    CredentialManager.logout(CarManagementActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // An AsyncTask can execute only once, so a retry builds a new task, which reads
            // selectedCar again.
            new PayCarTask().execute();
        }
    }

    /**
     * Fetches the user's cars into the activity's cars field and refreshes the views. Each of the
     * other tasks ends by starting one of these.
     */
    private class LoadCarsTask extends AsyncTask<Object, Void, List<Car>> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient request;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CarManagementActivity.this, false);
            progressDialog.show();
            request = new ParkingApiClient(getApplicationContext(), "cars");
            RequestManager requestManager = RequestManager.with(CarManagementActivity.this);
            requestManager.setRequest(request);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected List<Car> doInBackground(Object... objects) {
            return request.getMyCars();
        }

        @Override
        protected void onPostExecute(List<Car> cars) {
            super.onPostExecute(cars);
            // Replaces the list as a whole; the adapter receives it in updateEmptyState.
            CarManagementActivity.this.cars = cars;
            updateEmptyState();
            progressDialog.dismiss();
        }

        @Override
        public void onError(Exception error, int responseCode, String title, String message, MessageDialog messageDialog) {
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                // Same handling as the other tasks: logout on 401, otherwise the supplied dialog.
                if (responseCode == 401) {
                    CredentialManager.logout(CarManagementActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }

        @Override
        public void onCancel(MessageDialog messageDialog) {
            // With no list to show, cancelling the first load closes the screen. A reload keeps the
            // current list, as the other tasks do.
            messageDialog.dismiss();
            if (cars == null)
                finish();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // A retry starts a fresh load with its own loading dialog.
            new LoadCarsTask().execute();
        }
    }

    /**
     * Sends a car id and the target owner flag, 0 or 1 as computed by the callers, to the server.
     */
    private class ChangeOwnershipTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient request;
        private int carId;
        /**
         * Already the flipped value, not the car's current flag.
         */
        private int ownershipType;

        public ChangeOwnershipTask(int carId, int ownershipType) {
            this.carId = carId;
            this.ownershipType = ownershipType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CarManagementActivity.this, false);
            progressDialog.show();
            request = new ParkingApiClient(getApplicationContext(), "change_ownership");
            RequestManager requestManager = RequestManager.with(CarManagementActivity.this);
            requestManager.setRequest(request);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... objects) {
            request.updateCar(carId, ownershipType);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ToastBuilder toastBuilder = ToastBuilder.create(CarManagementActivity.this);
            toastBuilder.setMessage("نوع مالکیت با موفقیت تغییر یافت.");
            toastBuilder.show();
            progressDialog.dismiss();
            new LoadCarsTask().execute();
        }

        @Override
        public void onError(Exception error, int responseCode, String title, String message, MessageDialog messageDialog) {
            // After a cancel, no success toast is shown and no reload is started.
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (responseCode == 401) {
                    CredentialManager.logout(CarManagementActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // A retry reuses the same id and flag. It asks for the same target state again rather
            // than flipping a second time.
            new ChangeOwnershipTask(carId, ownershipType).execute();
        }
    }

    /**
     * Deletes one car on the server by id, then reloads the list.
     */
    private class DeleteCarTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient request;
        private int carId;

        private DeleteCarTask(int carId) {
            this.carId = carId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CarManagementActivity.this, false);
            progressDialog.show();
            request = new ParkingApiClient(getApplicationContext(), "delete_car");
            RequestManager requestManager = RequestManager.with(CarManagementActivity.this);
            requestManager.setRequest(request);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... objects) {
            // Nothing is removed locally; the car disappears only when the reload that follows
            // returns.
            request.deleteCar(carId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ToastBuilder toastBuilder = ToastBuilder.create(CarManagementActivity.this);
            toastBuilder.setMessage("ماشین حذف شد.");
            toastBuilder.show();
            progressDialog.dismiss();
            new LoadCarsTask().execute();
        }

        @Override
        public void onError(Exception error, int responseCode, String title, String message, MessageDialog messageDialog) {
            // Same failure path as the other tasks: the task is cancelled, so no toast and no
            // reload follow.
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (responseCode == 401) {
                    CredentialManager.logout(CarManagementActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // A retry deletes the same car id with a new task.
            new DeleteCarTask(carId).execute();
        }
    }
}
