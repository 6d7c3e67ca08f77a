/*
 * Collects a mobile number, requires the terms checkbox to be ticked, and then asks the server
 * through CheckMobileTask how to continue. An exist value of 1 opens InsertPasswordActivity with
 * the number. A value of 2 requests the RECEIVE_SMS permission and then opens ActivationActivity
 * with ACTIVATION_TYPE REGISTER whatever the user answers. Any other value only closes the loading
 * dialog. The terms button opens TermsActivity, and onCreate makes the status bar translucent on
 * newer API levels.
 */
package features.iranapp.modules.account;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import app.ids.LayoutRes;
import app.ids.ViewIds;
import app.api.ApiClient;

import features.iranapp.model.CheckMobileResponse;
import features.iranapp.modules.terms.TermsActivity;

import lib.base.network.request.RequestManager;

import lib.permissions.runtime.core.request.PermissionRequest;

import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class InsertMobileActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatEditText mobileInput;
    private AppCompatCheckBox termsCheckBox;

    private class CheckMobileTask extends AsyncTask<Object, Void, CheckMobileResponse> implements RequestManager.RequestListener {

        private ApiClient apiRequest;
        /**
         * Captured from the input in onPreExecute, so the background call and both navigation
         * paths use the number as it was when the task started.
         */
        private String mobile;
        private LoadingDialog progressDialog;

        /**
         * Builds the same intent as onPermissionGranted, so the permission result does not change
         * where the user goes next.
         */
        private void onPermissionDenied(String[] permissionArr) {
            InsertMobileActivity.this.startActivity(new Intent(InsertMobileActivity.this.getApplicationContext(), ActivationActivity.class).putExtra("ACTIVATION_TYPE", "REGISTER").putExtra("MOBILE", this.mobile));
        }

        private void onPermissionGranted(String[] permissionArr) {
            InsertMobileActivity.this.startActivity(new Intent(InsertMobileActivity.this.getApplicationContext(), ActivationActivity.class).putExtra("ACTIVATION_TYPE", "REGISTER").putExtra("MOBILE", this.mobile));
        }

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // AsyncTask instances run once, so a retry starts a new task, which re-reads the input
            // field.
            new CheckMobileTask().execute();
        }

        @Override
        public void onError(Exception e, int statusCode, String title, String message, MessageDialog messageDialog) {
            // Cancelling keeps onPostExecute from running, so nothing navigates after an error.
            cancel(true);
            if (!InsertMobileActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
                messageDialog.show();
            }
        }

        @Override
        protected CheckMobileResponse doInBackground(Object... params) {
            return this.apiRequest.checkMobile(this.mobile);
        }

        @Override
        protected void onPostExecute(CheckMobileResponse checkMobileResponse) {
            super.onPostExecute(checkMobileResponse);
            this.progressDialog.dismiss();
            // This screen is not finished on either path, so going back from the next screen
            // returns here. Values other than 1 and 2 produce no navigation and no message.
            if (checkMobileResponse.getExist() == 1) {
                // The context only supplies the package for the explicit intent; startActivity is
                // still called on this activity.
                InsertMobileActivity.this.startActivity(new Intent(InsertMobileActivity.this.getBaseContext(), InsertPasswordActivity.class).putExtra("MOBILE", this.mobile));
            } else if (checkMobileResponse.getExist() == 2) {
                // Navigation to ActivationActivity happens only inside the granted or denied
                // callbacks registered here.
                PermissionRequest permissionRequest = new PermissionRequest(Manifest.permission.RECEIVE_SMS);
                permissionRequest.setOnDenied(permissionArr -> onPermissionDenied(permissionArr));
                permissionRequest.setOnGranted(permissionArr -> onPermissionGranted(permissionArr));
                permissionRequest.request(InsertMobileActivity.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(InsertMobileActivity.this, false);
            this.progressDialog.show();
            this.mobile = InsertMobileActivity.this.mobileInput.getText().toString();
            // The string passed here is check_mobile, which matches the checkMobile call in
            // doInBackground.
            this.apiRequest = new ApiClient(InsertMobileActivity.this.getApplicationContext(), "check_mobile");
            RequestManager requestManager = RequestManager.with(InsertMobileActivity.this);
            requestManager.setRequest(this.apiRequest);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    private void initViews() {
        this.mobileInput = findViewById(ViewIds.mobileInput);
        this.termsCheckBox = findViewById(ViewIds.termsCheckBox);
        findViewById(ViewIds.termsButton).setOnClickListener(this);
        findViewById(ViewIds.submitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.termsButton) {
            startActivity(new Intent(this, TermsActivity.class));
        } else if (view.getId() == ViewIds.submitButton) {
            ToastBuilder toast;
            // Checks run in order: under 10 characters fails first, then an unticked box. For
            // example, 9 digits with the terms ticked still shows the number toast. Only 10 or
            // more characters with the box ticked start the task.
            if (this.mobileInput.length() < 10) {
                toast = ToastBuilder.create(this);
                toast.setMessage("شماره موبایل خود را بصورت کامل وارد کنید.");
            } else if (this.termsCheckBox.isChecked()) {
                new CheckMobileTask().execute();
                return;
            } else {
                toast = ToastBuilder.create(this);
                toast.setMessage("قوانین و شرایط استفاده را بپذیرید.");
            }
            toast.show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.insertMobileLayout);
        // setFlags with the same value as flag and mask turns on translucent status without
        // changing other window flags, on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Only the light-status-bar bit is cleared and the other visibility flags are kept. This
            // runs on API 23 and above.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
    }
}
