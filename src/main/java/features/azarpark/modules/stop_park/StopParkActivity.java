/*
 * Collects a vehicle plate in one of three formats, checks the field lengths, asks for
 * confirmation and sends an exit request, then returns to the main screen on success. onCreate
 * sets plateType and wires the views. Clicks in onClick change plateType and which input group is
 * visible. submitPlate chooses a length check and a confirmation dialog from plateType, and the
 * dialog's positive button calls the matching confirm method. That method builds a Car and runs
 * SendExitRequestTask, which registers the request with RequestManager and calls requestStop off
 * the UI thread, while TextWatchers move focus from field to field as each one fills.
 */
package features.azarpark.modules.stop_park;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DrawableIds;
import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import features.azarpark.model.Car;
import features.azarpark.modules.main.MainActivity;

import shared.common.utils.CredentialManager;
import shared.common.utils.KeyboardUtils;
import shared.common.utils.ShowcaseBuilder;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class StopParkActivity extends AppCompatActivity implements View.OnClickListener
{
    private LinearLayoutCompat irTab, oldArasTab, irPlateLayout, oldArasLayout, newArasLayout;

    private AppCompatTextView irTabText, oldArasTabText;

    /**
     * Holds "IR", "OLD_ARAS" or "NEW_ARAS" and picks the branch in submitPlate. onCreate sets it
     * before any click can arrive, so it is never null at submit time; any other value would fall
     * through the switch and do nothing.
     */
    private String plateType;

    private AppCompatEditText irPlatePartOne, irPlatePartThree, irCityId, irPlateLetter, oldArasPlate, newArasPlate, newArasCityId;

    private AppCompatImageView oldArasIcon, newArasIcon;

    /**
     * findViewById resolves against the content view, so this must run after setContentView, as
     * onCreate does.
     */
    private void initViews()
    {
        irTab = findViewById(ResourceIds.layoutIrTab);
        irTabText = findViewById(ResourceIds.textIrTab);
        oldArasTab = findViewById(ResourceIds.layoutOldArasTab);
        oldArasTabText = findViewById(ResourceIds.textOldArasTab);

        //Ir views
        irPlateLayout = findViewById(ResourceIds.layoutIrPlate);
        irPlatePartOne = findViewById(ResourceIds.editIrPlatePartOne);
        irPlateLetter = findViewById(ResourceIds.editIrPlateLetter);
        irPlatePartThree = findViewById(ResourceIds.editIrPlatePartThree);
        irCityId = findViewById(ResourceIds.editIrCityId);
        //OLD ARAS views
        oldArasPlate = findViewById(ResourceIds.editOldArasPlate);
        oldArasLayout = findViewById(ResourceIds.layoutOldAras);
        oldArasIcon = findViewById(ResourceIds.imageOldAras);
        //NEW ARAS views
        newArasIcon = findViewById(ResourceIds.imageNewAras);
        newArasLayout = findViewById(ResourceIds.layoutNewAras);
        newArasPlate = findViewById(ResourceIds.editNewArasPlate);
        newArasCityId = findViewById(ResourceIds.editNewArasCityId);

        // The help showcase appears over the help button every time the screen is created; onClick
        // shows the same text again when the help button is pressed.
        ShowcaseBuilder showcase = ShowcaseBuilder.create(StopParkActivity.this);
        showcase.setSubtitle("شهروند گرامی ; در صورتی که در حال حاضر پارک شما اتمام یافته ، نیازمند خروج از محل پارک خود می باشید و پارکبان جهت ثبت اتمام خروج در محل حضور ندارد ، از طریق فرم زیر درخواست خروج خود را ثبت نمایید.لازم به ذکر می باشد درخواست خروج شما بعدا توسط پارکبان بررسی و در صورت صحت ، تایید شده و زمان خروج از پارک شما همان زمان ثبت درخواست شما منظور خواهد شد.");
        showcase.setCircleColor(Color.parseColor("#0fffffff"));
        showcase.show(findViewById(ResourceIds.buttonHelp));

        irTab.setOnClickListener(this);
        oldArasTab.setOnClickListener(this);

        // The three IR watchers chain focus: two characters in the first part move to the letter,
        // one letter moves to the three-digit part, and three digits move to the city id.
        irPlatePartOne.addTextChangedListener(irPlatePartOneWatcher);
        irPlateLetter.addTextChangedListener(irPlateLetterWatcher);
        irPlatePartThree.addTextChangedListener(irPlatePartThreeWatcher);
        //OLD ARAS watcher
        oldArasPlate.addTextChangedListener(oldArasPlateWatcher);
        //NEW ARAS watcher
        newArasPlate.addTextChangedListener(newArasPlateWatcher);
        newArasCityId.addTextChangedListener(newArasCityWatcher);

        findViewById(ResourceIds.buttonNewAras).setOnClickListener(StopParkActivity.this);
        findViewById(ResourceIds.buttonOldAras).setOnClickListener(StopParkActivity.this);
        findViewById(ResourceIds.buttonSubmit).setOnClickListener(StopParkActivity.this);
        findViewById(ResourceIds.buttonBack).setOnClickListener(StopParkActivity.this);
        findViewById(ResourceIds.buttonHelp).setOnClickListener(StopParkActivity.this);
    }

    private TextWatcher irPlatePartOneWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Focus moves only when the length is exactly 2, so a paste that jumps past 2
            // characters leaves focus where it is.
            if (editable.length() == 2)
            {
                irPlateLetter.requestFocus();
            }
        }
    };

    private TextWatcher irPlateLetterWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if (editable.length() == 1)
            {
                irPlatePartThree.requestFocus();
            }
        }
    };

    private TextWatcher irPlatePartThreeWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if (editable.length() == 3)
            {
                irCityId.requestFocus();
            }
        }
    };

    private TextWatcher oldArasPlateWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // The old format has no further field, so reaching 5 characters closes the keyboard
            // instead of moving focus.
            if (editable.length() == 5)
            {
                KeyboardUtils.hideKeyboard(oldArasPlate);
            }
        }
    };

    private TextWatcher newArasPlateWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // The new format continues into a city id field, so 5 plate characters hand focus
            // there.
            if (editable.length() == 5)
            {
                newArasCityId.requestFocus();
            }
        }
    };

    private TextWatcher newArasCityWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Two characters complete the city id, the last field of the new format, so the
            // keyboard is hidden.
            if (editable.length() == 2)
            {
                KeyboardUtils.hideKeyboard(newArasCityId);
            }
        }
    };

    /**
     * Only field lengths are checked before confirmation. Each valid branch opens the same
     * confirmation dialog and differs only in which confirm method its positive button calls.
     */
    private void submitPlate()
    {
        switch (plateType)
        {
            case "IR":
                // The IR format needs 2 + 1 + 3 + 2 = 8 characters across four fields; if any
                // field is short, a toast is shown and nothing is sent.
                if (irPlatePartOne.length() == 2 && irPlateLetter.length() == 1 && irPlatePartThree.length() == 3 && irCityId.length() == 2)
                {
                    MessageDialog messageDialog = MessageDialog.create(StopParkActivity.this);
                    messageDialog.setTitleText("درخواست خروج");
                    messageDialog.setMessage("آیا از صحت اطلاعات وارد شده مطمئن هستید؟");
                    messageDialog.setPositiveButton("بله", StopParkActivity.this::confirmIr);
                    // Declining only closes the dialog, and the form keeps its input.
                    messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
                    messageDialog.show();
                }
                else
                {
                    ToastBuilder toastBuilder = ToastBuilder.create(StopParkActivity.this);
                    toastBuilder.setMessage("مشخصات پلاک را بصورت کامل وارد کنید.");
                    toastBuilder.show();
                }
                break;
            case "OLD_ARAS":
                // The old format is a single 5-character plate with no city id.
                if (oldArasPlate.length() == 5)
                {
                    MessageDialog messageDialog = MessageDialog.create(StopParkActivity.this);
                    messageDialog.setTitleText("درخواست خروج");
                    messageDialog.setMessage("آیا از صحت اطلاعات وارد شده مطمئن هستید؟");
                    messageDialog.setPositiveButton("بله", StopParkActivity.this::confirmOldAras);
                    messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
                    messageDialog.show();
                }
                else
                {
                    ToastBuilder toastBuilder = ToastBuilder.create(StopParkActivity.this);
                    toastBuilder.setMessage("شماره پلاک را بصورت کامل وارد کنید.");
                    toastBuilder.show();
                }
                break;
            case "NEW_ARAS":
                // The new format needs both a 5-character plate and a 2-character city id.
                if (newArasPlate.length() == 5 && newArasCityId.length() == 2)
                {
                    MessageDialog messageDialog = MessageDialog.create(StopParkActivity.this);
                    messageDialog.setTitleText("درخواست خروج");
                    messageDialog.setMessage("آیا از صحت اطلاعات وارد شده مطمئن هستید؟");
                    messageDialog.setPositiveButton("بله", StopParkActivity.this::confirmNewAras);
                    messageDialog.setNegativeButton("بازگشت", Dialog::dismiss);
                    messageDialog.show();
                }
                else
                {
                    ToastBuilder toastBuilder = ToastBuilder.create(StopParkActivity.this);
                    toastBuilder.setMessage("شماره پلاک را بصورت کامل وارد کنید.");
                    toastBuilder.show();
                }
                break;
        }
    }

    /**
     * Builds the Car from the four IR fields. For example, "12" and "345" concatenate to "12345",
     * which parses to 12345. A leading zero is lost in the int: "05" and "123" give 5123.
     */
    private void confirmIr(MessageDialog messageDialog)
    {
        Car car = new Car();
        // The plate number is the two leading digits followed by the three trailing digits
        car.setCar_no(Integer.parseInt((irPlatePartOne.getText().toString() + irPlatePartThree.getText().toString())));
        car.setCar_word(irPlateLetter.getText().toString());
        car.setCity_id(Integer.valueOf(irCityId.getText().toString()));
        // The confirmation dialog is dismissed before the task starts, so the task's loading
        // dialog is the only one on screen.
        messageDialog.dismiss();
        new SendExitRequestTask(car).execute();
    }

    /**
     * The fixed word "aras" stands in the letter slot to mark an aras plate. No city id is set, so
     * it keeps whatever default Car has.
     */
    private void confirmOldAras(MessageDialog messageDialog)
    {
        Car car = new Car();
        car.setCar_no(Integer.parseInt(oldArasPlate.getText().toString()));
        car.setCar_word("aras");
        messageDialog.dismiss();
        new SendExitRequestTask(car).execute();
    }

    /**
     * Same as the old format, but the city id from its own field is also set.
     */
    private void confirmNewAras(MessageDialog messageDialog)
    {
        Car car = new Car();
        car.setCar_no(Integer.parseInt(newArasPlate.getText().toString()));
        car.setCar_word("aras");
        car.setCity_id(Integer.valueOf(newArasCityId.getText().toString()));
        messageDialog.dismiss();
        new SendExitRequestTask(car).execute();
    }

    /**
     * AsyncTask order: the constructor stores the car, and onPreExecute runs on the UI thread to
     * show the loading dialog and register the request. doInBackground then sends it on a worker
     * thread, and onPostExecute reports success back on the UI thread. RequestManager reports
     * failures through the listener methods below.
     */
    private class SendExitRequestTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener
    {
        /**
         * Created in onPreExecute and read in doInBackground. AsyncTask finishes onPreExecute
         * before doInBackground starts, so it is set by then.
         */
        private ParkingApiClient request;

        private LoadingDialog progressDialog;

        private Car car;

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The toast uses the application context, so it can stay visible after this activity
            // finishes below.
            ToastBuilder toastBuilder = ToastBuilder.create(StopParkActivity.this.getApplicationContext());
            toastBuilder.setMessage("درخواست خروج شما با موفقیت ثبت شد.");
            toastBuilder.show();
            // NEW_TASK with CLEAR_TASK empties the back stack so MainActivity becomes the root,
            // and back cannot return to this form. finish() then closes this screen.
            startActivity(new Intent(StopParkActivity.this.getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            StopParkActivity.this.finish();
        }

        /**
         * The car is kept so that onRetry can start a new task with the same data.
         */
        private SendExitRequestTask(Car car)
        {
            this.car = car;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new LoadingDialog(StopParkActivity.this, false);
            progressDialog.show();
            request = new ParkingApiClient(StopParkActivity.this.getApplicationContext(), "stop_park");
            // The request object is handed to RequestManager together with this task as its
            // listener, before doInBackground calls requestStop on that same object.
            RequestManager requestManager = RequestManager.with(StopParkActivity.this);
            requestManager.setRequest(request);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... voids)
        {
            request.requestStop(car);
            return null;
        }

        @Override
        public void onCancel(MessageDialog messageDialog)
        {
            messageDialog.dismiss();
        }

        /**
         * An AsyncTask instance can run only once, so a retry builds a new task, which repeats the
         * whole sequence with a fresh loading dialog and client.
         */
        @Override
        public void onRetry(MessageDialog messageDialog)
        {
            messageDialog.dismiss();
            new SendExitRequestTask(car).execute();
        }

        @Override
        public void onError(Exception exception, int statusCode, String message, String details, MessageDialog messageDialog)
        {
            // Cancelling means AsyncTask skips onPostExecute, so the success toast and the jump to
            // MainActivity do not happen after an error.
            cancel(true);

            // Dialogs are only touched while the activity is not finishing, since showing or
            // dismissing them on a closing window is avoided this way.
            if (!StopParkActivity.this.isFinishing())
            {
                progressDialog.dismiss();
                // An unauthorized response ends the session
                if (statusCode == 401)
                {
                    CredentialManager.logout(StopParkActivity.this);
                }
                else
                {
                    // For any other status, the dialog supplied by RequestManager is shown, and
                    // its buttons lead back to onCancel or onRetry.
                    messageDialog.show();
                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on the clicked view's id. The two tabs and the two aras buttons each set
        // plateType and the visibility of the input groups.
        if (view.getId() == ResourceIds.buttonBack)
        {
            onBackPressed();
        }
        else if (view.getId() == ResourceIds.buttonHelp)
        {
            ShowcaseBuilder showcase = ShowcaseBuilder.create(StopParkActivity.this);
            showcase.setSubtitle("شهروند گرامی ; در صورتی که در حال حاضر پارک شما اتمام یافته ، نیازمند خروج از محل پارک خود می باشید و پارکبان جهت ثبت اتمام خروج در محل حضور ندارد ، از طریق فرم زیر درخواست خروج خود را ثبت نمایید.لازم به ذکر می باشد درخواست خروج شما بعدا توسط پارکبان بررسی و در صورت صحت ، تایید شده و زمان خروج از پارک شما همان زمان ثبت درخواست شما منظور خواهد شد.");
            showcase.setCircleColor(Color.parseColor("#0fffffff"));
            showcase.show(findViewById(ResourceIds.buttonHelp));
        }
        else if (view.getId() == ResourceIds.layoutIrTab)
        {
            // The IR tab hides both aras groups. It leaves the aras icon tints unchanged, and they
            // are reset the next time the old aras tab is chosen.
            plateType = "IR";
            irTab.setBackgroundResource(DrawableIds.tabSelected);
            irTabText.setTextColor(ContextCompat.getColor(StopParkActivity.this, ColorRes.selectedTabText));
            oldArasTab.setBackgroundResource(DrawableIds.tabUnselected);
            oldArasTabText.setTextColor(ContextCompat.getColor(StopParkActivity.this, ColorRes.unselectedTabText));
            oldArasLayout.setVisibility(View.GONE);
            irPlateLayout.setVisibility(View.VISIBLE);
            oldArasPlate.setVisibility(View.GONE);
            newArasLayout.setVisibility(View.GONE);
        }
        else if (view.getId() == ResourceIds.layoutOldArasTab)
        {
            // Opening the aras tab always starts on the old format, with its icon marked active
            // and the new-format group hidden.
            plateType = "OLD_ARAS";
            oldArasTab.setBackgroundResource(DrawableIds.tabSelected);
            oldArasTabText.setTextColor(ContextCompat.getColor(StopParkActivity.this, ColorRes.selectedTabText));
            irTab.setBackgroundResource(DrawableIds.tabUnselected);
            irTabText.setTextColor(ContextCompat.getColor(StopParkActivity.this, ColorRes.unselectedTabText));
            oldArasLayout.setVisibility(View.VISIBLE);
            oldArasIcon.setColorFilter(ContextCompat.getColor(StopParkActivity.this, ColorRes.activeIcon));
            newArasIcon.setColorFilter(ContextCompat.getColor(StopParkActivity.this, ColorRes.inactiveIcon));
            oldArasPlate.setVisibility(View.VISIBLE);
            newArasLayout.setVisibility(View.GONE);
            irPlateLayout.setVisibility(View.GONE);
        }
        else if (view.getId() == ResourceIds.buttonNewAras)
        {
            // This switch works inside the aras tab: it changes plateType and the visible inputs
            // but leaves the tab styling as it is.
            plateType = "NEW_ARAS";
            newArasIcon.setColorFilter(ContextCompat.getColor(StopParkActivity.this, ColorRes.activeIcon));
            oldArasIcon.setColorFilter(ContextCompat.getColor(StopParkActivity.this, ColorRes.inactiveIcon));
            newArasLayout.setVisibility(View.VISIBLE);
            oldArasPlate.setVisibility(View.GONE);
            irPlateLayout.setVisibility(View.GONE);

        }
        else if (view.getId() == ResourceIds.buttonOldAras)
        {
            // Returns to the old format within the aras tab, the same inner state that selecting
            // the aras tab sets up.
            plateType = "OLD_ARAS";
            oldArasIcon.setColorFilter(ContextCompat.getColor(StopParkActivity.this, ColorRes.activeIcon));
            newArasIcon.setColorFilter(ContextCompat.getColor(StopParkActivity.this, ColorRes.inactiveIcon));
            oldArasPlate.setVisibility(View.VISIBLE);
            newArasLayout.setVisibility(View.GONE);
            irPlateLayout.setVisibility(View.GONE);
        }
        else if (view.getId() == ResourceIds.buttonSubmit)
        {
            submitPlate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityStopPark);
        // plateType is set before initViews so that a submit without any tab click is checked
        // against the IR fields.
        plateType = "IR";
        initViews();
    }
}
