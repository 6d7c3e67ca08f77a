/*
 * Collects a car's name, an ownership choice and a plate in one of three formats, then registers
 * the car through a background request. Field watchers move focus through the plate fields as each
 * one fills, and the plate-type picker decides which plate fields are visible and which
 * `plateType` value the submit check uses. Submitting checks the name and the active plate's field
 * lengths, asks for confirmation in a dialog, builds a `Car` from only that format's fields and
 * hands it to `SubmitCarTask`. On success the screen returns `RESULT_OK` to its caller and closes;
 * on a 401 error the user is logged out.
 */
package features.azarpark.modules.car_management;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import app.core.R;
import app.network.api.ParkingApiClient;

import features.azarpark.model.Car;
import features.azarpark.modules.car_management.plate_type_picker.PlateTypePickerFragment;
import features.azarpark.modules.car_management.plate_type_picker.PlateTypePickerFragment.PlateTypeListener;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.KeyboardUtils;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

/**
 * Acts as its own click listener for the owner, back, plate-type and submit views, and as the
 * picker's listener so a chosen plate type comes straight back into `onPlateTypeSelected`.
 */
public class AddCarActivity extends AppCompatActivity implements View.OnClickListener, PlateTypeListener {

    // Each watcher moves focus to the next plate field (or hides the keyboard) once its field is full.
    private TextWatcher plateLetterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // `afterTextChanged` runs after every edit, so focus moves on whenever the field ends
            // up with exactly one character, including after a paste or a deletion back down to
            // one.
            if (s.length() == 1) {
                plateNumber.requestFocus();
            }
        }
    };

    private TextWatcher plateNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Three digits complete the middle part of the national plate. Focus then jumps to the
            // two-digit city code.
            if (s.length() == 3) {
                irCityId.requestFocus();
            }
        }
    };

    private TextWatcher irCityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The city code is the last national-plate field, so the keyboard is hidden instead of
            // moving focus; `plateLetter` is only the view passed to the helper.
            if (s.length() == 2) {
                KeyboardUtils.hideKeyboard(plateLetter);
            }
        }
    };
    private TextWatcher arasPlateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The old-format plate is a single five-character field, so filling it ends entry.
            if (s.length() == 5) {
                KeyboardUtils.hideKeyboard(arasPlate);
            }
        }
    };
    private TextWatcher newArasPlateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The new-format plate continues with a two-digit city code, matching the length check
            // in `onSubmitClicked`.
            if (s.length() == 5) {
                newArasCityId.requestFocus();
            }
        }
    };
    private TextWatcher newArasCityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The city code is the last new-format field, so the keyboard is hidden here.
            if (s.length() == 2) {
                KeyboardUtils.hideKeyboard(newArasCityId);
            }
        }
    };
    private TextWatcher plateHeadWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The first field of the national plate: two characters, then focus goes to the
            // letter. The full chain is head(2) → letter(1) → number(3) → city(2).
            if (s.length() == 2) {
                plateLetter.requestFocus();
            }
        }
    };
    /**
     * All plate fields stay bound for the whole screen. Switching plate type only changes
     * visibility, so text typed into hidden fields is kept but never read for another type.
     */
    private AppCompatEditText plateHead, plateLetter, plateNumber, irCityId,
            arasPlate, newArasPlate, newArasCityId;
    /**
     * Sent as the car's ownership flag: 1 for owner, 0 for not owner. It defaults to 1 in
     * `onCreate` and is changed only by the two owner toggles.
     */
    private int isOwner;
    private LinearLayoutCompat ownerYesLayout, ownerNoLayout, irPlateLayout, newArasLayout;
    private AppCompatTextView plateTypeTitle, ownerYesLabel, ownerNoLabel;
    private AppCompatEditText carNameField;
    /**
     * One of "IR", "OLD_ARAS" or "NEW_ARAS". It is set to "IR" in `onCreate` before any click can
     * reach `onSubmitClicked`, so the switch there never sees null.
     */
    private String plateType;

    /**
     * Must run after `setContentView`, because every lookup searches the inflated
     * `activity_add_car` layout.
     */
    private void bindViews() {
        carNameField = findViewById(R.id.car_name_field);
        plateTypeTitle = findViewById(R.id.plate_type_title);
        irPlateLayout = findViewById(R.id.ir_plate_layout);
        plateHead = findViewById(R.id.plate_head);
        plateLetter = findViewById(R.id.plate_letter);
        plateNumber = findViewById(R.id.plate_number);
        irCityId = findViewById(R.id.ir_city_id);
        arasPlate = findViewById(R.id.aras_plate);

        ownerYesLayout = findViewById(R.id.owner_yes_layout);
        ownerYesLabel = findViewById(R.id.owner_yes_label);
        ownerNoLayout = findViewById(R.id.owner_no_layout);
        ownerNoLabel = findViewById(R.id.owner_no_label);
        newArasLayout = findViewById(R.id.new_aras_layout);
        newArasPlate = findViewById(R.id.new_aras_plate);
        newArasCityId = findViewById(R.id.new_aras_city_id);

        //listen to inputs
        plateHead.addTextChangedListener(plateHeadWatcher);
        plateLetter.addTextChangedListener(plateLetterWatcher);
        plateNumber.addTextChangedListener(plateNumberWatcher);
        irCityId.addTextChangedListener(irCityWatcher);
        arasPlate.addTextChangedListener(arasPlateWatcher);
        newArasPlate.addTextChangedListener(newArasPlateWatcher);
        newArasCityId.addTextChangedListener(newArasCityWatcher);

        // One shared listener serves all five clickable views; `onClick` tells them apart by view
        // id.
        ownerYesLayout.setOnClickListener(this);
        ownerNoLayout.setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.select_plate_type_button).setOnClickListener(this);
        findViewById(R.id.submit_button).setOnClickListener(this);
    }

    /**
     * Validation happens in two stages. The car name must be non-empty, then the active plate
     * format's fields must have their exact lengths. Only when both pass does a confirmation
     * dialog appear; each failure shows a toast and leaves the form as it is.
     */
    private void onSubmitClicked() {
        if (carNameField.length() > 0) {
            // Switching on a string compares with `equals`. A `plateType` outside the three cases
            // would do nothing, but only those three are ever assigned.
            switch (plateType) {
                case "IR":
                    // These lengths are the same ones the watchers use to advance focus. Lengths
                    // alone are checked, so the fields' content must still parse as integers in
                    // `submitIrCar`.
                    if (plateHead.length() == 2 && plateLetter.length() == 1
                            && plateNumber.length() == 3 && irCityId.length() == 2) {
                        MessageDialog messageDialog = MessageDialog.create(AddCarActivity.this);
                        messageDialog.setTitleText("افزودن خودرو");
                        messageDialog.setMessage("آیا از صحت اطلاعات وارد شده مطمئن هستید؟");
                        messageDialog.setPositiveButton("بله", dialog ->
                                submitIrCar(dialog));
                        // The negative button only closes the dialog. The positive path closes it
                        // inside the submit method before the request starts.
                        messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
                        messageDialog.show();
                    } else {
                        ToastBuilder toastBuilder = ToastBuilder.create(this);
                        toastBuilder.setMessage("مشخصات پلاک را بصورت کامل وارد کنید.");
                        toastBuilder.show();
                    }
                    break;
                case "OLD_ARAS":
                    // The old format has no city code, so only the five-character plate is
                    // checked.
                    if (arasPlate.length() == 5) {
                        MessageDialog messageDialog = MessageDialog.create(AddCarActivity.this);
                        messageDialog.setTitleText("افزودن خودرو");
                        messageDialog.setMessage("آیا از صحت اطلاعات وارد شده مطمئن هستید؟");
                        messageDialog.setPositiveButton("بله", dialog ->
                                submitOldAras(dialog));
                        messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
                        messageDialog.show();
                    } else {
                        ToastBuilder toastBuilder = ToastBuilder.create(this);
                        toastBuilder.setMessage("شماره پلاک را بصورت کامل وارد کنید.");
                        toastBuilder.show();
                    }
                    break;
                case "NEW_ARAS":
                    // For example, plate "12345" with city "67" passes. "1234" with "67" shows the
                    // toast instead.
                    if (newArasPlate.length() == 5 && newArasCityId.length() == 2) {
                        MessageDialog messageDialog = MessageDialog.create(AddCarActivity.this);
                        messageDialog.setTitleText("افزودن خودرو");
                        messageDialog.setMessage("آیا از صحت اطلاعات وارد شده مطمئن هستید؟");
                        messageDialog.setPositiveButton("بله", dialog ->
                                submitNewAras(dialog));
                        messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
                        messageDialog.show();
                    } else {
                        ToastBuilder toastBuilder = ToastBuilder.create(this);
                        toastBuilder.setMessage("شماره پلاک را بصورت کامل وارد کنید.");
                        toastBuilder.show();
                    }
                    break;
            }
        } else {
            ToastBuilder toastBuilder = ToastBuilder.create(this);
            toastBuilder.setMessage("مدل و رنگ خودرو را وارد کنید.");
            toastBuilder.show();
        }
    }

    /**
     * Builds a new-format car: the five-digit plate becomes the number, the fixed word "aras"
     * marks the format and the two-digit city code is included. `Integer.parseInt` and
     * `Integer.valueOf` throw `NumberFormatException` if a field holds anything but an optionally
     * signed integer.
     */
    private void submitNewAras(MessageDialog messageDialog) {
        Car car = new Car();
        car.setCar_name(carNameField.getText().toString());
        car.setCar_no(Integer.parseInt(newArasPlate.getText().toString()));
        car.setCar_word("aras");
        car.setCity_id(Integer.valueOf(newArasCityId.getText().toString()));
        car.setIs_owner(isOwner);
        messageDialog.dismiss();
        new SubmitCarTask(car).execute();
    }

    /**
     * Same as the new format except that no city id is set, since the old format has no city
     * field.
     */
    private void submitOldAras(MessageDialog messageDialog) {
        Car car = new Car();
        car.setCar_name(carNameField.getText().toString());
        car.setCar_no(Integer.parseInt(arasPlate.getText().toString()));
        car.setCar_word("aras");
        car.setIs_owner(isOwner);
        messageDialog.dismiss();
        new SubmitCarTask(car).execute();
    }

    /**
     * Example: head "12" and number "345" concatenate to "12345", which parses to 12345. The
     * letter field goes in as the car word as-is, and city "67" becomes 67. Parsing drops leading
     * zeros, so head "05" with "123" gives 5123.
     */
    private void submitIrCar(MessageDialog messageDialog) {
        Car car = new Car();
        car.setCar_name(carNameField.getText().toString());
        // the plate's two leading digits and three middle digits form the car number
        car.setCar_no(Integer.parseInt(plateHead.getText().toString() + plateNumber.getText().toString()));
        car.setCar_word(plateLetter.getText().toString());
        car.setCity_id(Integer.valueOf(irCityId.getText().toString()));
        car.setIs_owner(isOwner);
        // The confirmation dialog is closed first so it does not sit under the loading dialog that
        // `SubmitCarTask` shows in `onPreExecute`.
        messageDialog.dismiss();
        new SubmitCarTask(car).execute();
    }

    @Override
    public void onClick(View v) {
        // The picker is shown as a fragment; its result arrives asynchronously in
        // `onPlateTypeSelected` through the listener set just above.
        if (v.getId() == R.id.select_plate_type_button) {
            PlateTypePickerFragment plateTypePickerFragment = new PlateTypePickerFragment();
            plateTypePickerFragment.setListener(this);
            plateTypePickerFragment.show(getSupportFragmentManager(), plateTypePickerFragment.getTag());
        } else if (v.getId() == R.id.owner_yes_layout) {
            // The two owner options behave like a radio pair: the selected one gets the green
            // background and text, and the other is reset to the bordered look.
            isOwner = 1;
            ownerYesLayout.setBackgroundResource(R.drawable.light_green_square);
            ownerYesLabel.setTextColor(ContextCompat.getColor(
                    this, R.color.greenColor));
            ownerNoLayout.setBackgroundResource(R.drawable.dark_square_border);
            ownerNoLabel.setTextColor(ContextCompat.getColor(
                    this, R.color.colorPrimary));
        } else if (v.getId() == R.id.owner_no_layout) {
            // Mirror of the branch above with the roles swapped, storing 0.
            isOwner = 0;
            ownerNoLayout.setBackgroundResource(R.drawable.light_green_square);
            ownerNoLabel.setTextColor(ContextCompat.getColor(
                    this, R.color.greenColor));
            ownerYesLayout.setBackgroundResource(R.drawable.dark_square_border);
            ownerYesLabel.setTextColor(ContextCompat.getColor(
                    this, R.color.colorPrimary));
        } else if (v.getId() == R.id.submit_button)
            onSubmitClicked();
        else if (v.getId() == R.id.back_button)
            onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        // Defaults match the initial selection: a national plate and the owner option.
        plateType = "IR";
        isOwner = 1;
        // Called last so the layout already exists and both defaults are set before any listener
        // can fire.
        bindViews();
    }

    @Override
    public void onPlateTypeSelected(String selection) {
        // Maps the picker's selection keys to this screen's `plateType` values. Each case shows
        // one plate layout and hides the other two. An unrecognised key changes nothing.
        switch (selection) {
            case "PLATE_IR":
                plateType = "IR";
                irPlateLayout.setVisibility(View.VISIBLE);
                arasPlate.setVisibility(View.GONE);
                newArasLayout.setVisibility(View.GONE);
                plateTypeTitle.setText("پلاک ملی");
                break;
            case "PLATE_NEW_ARAS":
                plateType = "NEW_ARAS";
                newArasLayout.setVisibility(View.VISIBLE);
                arasPlate.setVisibility(View.GONE);
                irPlateLayout.setVisibility(View.GONE);
                plateTypeTitle.setText("پلاک ارس جدید");
                break;
            case "PLATE_ARAS":
                plateType = "OLD_ARAS";
                arasPlate.setVisibility(View.VISIBLE);
                newArasLayout.setVisibility(View.GONE);
                irPlateLayout.setVisibility(View.GONE);
                plateTypeTitle.setText("پلاک ارس");
                break;
        }
    }

    /**
     * Each `AsyncTask` instance can execute only once, so every submit, and every retry in
     * `onRetry`, makes a new task carrying the same `Car`.
     */
    private class SubmitCarTask extends AsyncTask<Object, Void, Void>
            implements RequestManager.RequestListener {

        private ParkingApiClient carRequest;
        private Car car;
        private LoadingDialog loadingDialog;

        private SubmitCarTask(Car car) {
            this.car = car;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // `onPreExecute` runs on the main thread before `doInBackground`, so `carRequest` is
            // always created before `doInBackground` reads it.
            loadingDialog = new LoadingDialog(AddCarActivity.this, false);
            loadingDialog.show();
            // The request manager is given the client and this task as its listener before
            // `start`, so failures come back through `onError`, `onCancel` and `onRetry`.
            carRequest = new ParkingApiClient(getApplicationContext(), "add_car");
            RequestManager requestManager = RequestManager.with(AddCarActivity.this);
            requestManager.setRequest(carRequest);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... objects) {
            // The only background work: sending the car through the client created in
            // `onPreExecute`.
            carRequest.addCar(car);
            return null;
        }

        @Override
        public void onError(Exception exception, int code, String error, String message,
                            MessageDialog messageDialog) {
            // Cancelling the task means `onPostExecute` is not called. The success toast and
            // `finish` are therefore skipped after an error.
            this.cancel(true);
            if (!AddCarActivity.this.isFinishing()) {
                loadingDialog.dismiss();
                // A 401 status leads to logout instead of the error dialog. Any other code shows
                // the dialog supplied by the request manager. Both are skipped if the activity is
                // already finishing.
                if (code == 401)
                    CredentialManager.logout(AddCarActivity.this);
                else
                    messageDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs only when the task was not cancelled by `onError`. The toast uses the
            // application context because the activity finishes right after showing it.
            super.onPostExecute(aVoid);
            loadingDialog.dismiss();
            ToastBuilder toastBuilder = ToastBuilder.create(getApplicationContext());
            toastBuilder.setMessage("خودرو شما با موفقیت ثبت شد.");
            toastBuilder.show();
            // The result is set before `finish` so the activity that launched this screen receives
            // `RESULT_OK` and knows a car was added.
            AddCarActivity.this.setResult(RESULT_OK);
            AddCarActivity.this.finish();
        }

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // Retry resubmits the same `Car` object in a fresh task, so a retry needs no fields
            // re-read from the form.
            new SubmitCarTask(car).execute();
        }

    }
}
