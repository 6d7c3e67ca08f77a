/*
 * Verifies the code sent to the number passed in the MOBILE extra. Typing the sixth character, or
 * pressing confirm with at least two characters, starts CheckCodeTask. When chk is true, the task
 * opens RegisterActivity or ResetPasswordActivity according to the ACTIVATION_TYPE extra, passes
 * on the mobile and the code, and finishes this screen. Resending is gated by resendDisabled,
 * which a 30-second CountDownTimer holds true from onCreate and from each successful resend until
 * it ends. Both tasks follow one pattern: onPreExecute shows a LoadingDialog and starts a
 * RequestManager with the task as listener, and errors come back through the MessageDialog handed
 * to that listener.
 */
package features.iranapp.modules.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ids.ColorRes;
import app.ids.LayoutRes;
import app.ids.ViewIds;
import app.api.ApiClient;

import features.iranapp.model.CheckCodeResponse;

import lib.base.network.request.RequestManager;

import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class ActivationActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView codeIcon;
    private AppCompatEditText codeInput;
    /**
     * Read once in onCreate and sent unchanged with every check and resend request.
     */
    private String mobile;
    private CountDownTimer resendTimer;
    /**
     * True while the countdown runs; onClick checks it before it allows another ResendCodeTask.
     */
    private boolean resendDisabled;
    private AppCompatTextView resendLabel, resendText, timerText;
    /**
     * Fires a check each time the text length becomes exactly 6, so deleting one digit and
     * retyping it sends another request; lengths above 6 do not trigger it.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 6) {
                new CheckCodeTask().execute();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Like any AsyncTask this runs once, so a retry builds a new instance instead of executing
     * this one again.
     */
    private class CheckCodeTask extends AsyncTask<Object, Void, CheckCodeResponse> implements RequestManager.RequestListener {

        private int activationCode;
        private ApiClient apiRequest;
        private LoadingDialog progressDialog;

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // The new task re-reads the code field in its onPreExecute, so an edit made while the
            // dialog was open is what gets sent.
            new CheckCodeTask().execute();
        }

        @Override
        public void onError(Exception e, int statusCode, String title, String message, MessageDialog messageDialog) {
            // cancel(true) keeps onPostExecute from running for this task, so both the success
            // path and the wrong-code toast are skipped after an error.
            cancel(true);
            // The progress dialog is dismissed and the error dialog shown only while the activity
            // is not finishing; otherwise neither is touched.
            if (!ActivationActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
                messageDialog.show();
            }
        }

        @Override
        protected CheckCodeResponse doInBackground(Object... params) {
            // Runs off the main thread and sends the mobile together with the int code parsed in
            // onPreExecute.
            return this.apiRequest.checkCode(ActivationActivity.this.mobile, this.activationCode);
        }

        @Override
        protected void onPostExecute(CheckCodeResponse response) {
            super.onPostExecute(response);
            this.progressDialog.dismiss();
            // Each matching case returns, so the wrong-code toast below is reached only when chk
            // is false. A true chk with an ACTIVATION_TYPE other than the two handled ones leaves
            // the user on this screen with no message.
            if (response.isChk()) {
                String activationType = ActivationActivity.this.getIntent().getStringExtra("ACTIVATION_TYPE");
                switch (activationType) {
                    case "REGISTER":
                        // The code travels as an int extra, so the next screen receives the same
                        // parsed value that was just verified.
                        ActivationActivity.this.startActivity(new Intent(ActivationActivity.this.getApplicationContext(), RegisterActivity.class).putExtra("MOBILE", ActivationActivity.this.mobile).putExtra("ACTIVATION_CODE", this.activationCode));
                        // Finishing takes this screen off the back stack, so going back from the
                        // next screen does not return to code entry.
                        ActivationActivity.this.finish();
                        return;
                    case "FORGET_PASSWORD":
                        ActivationActivity.this.startActivity(new Intent(ActivationActivity.this.getApplicationContext(), ResetPasswordActivity.class).putExtra("MOBILE", ActivationActivity.this.mobile).putExtra("ACTIVATION_CODE", this.activationCode));
                        ActivationActivity.this.finish();
                        return;
                    default:
                        return;
                }
            }
            ToastBuilder toast = ToastBuilder.create(ActivationActivity.this.getApplicationContext());
            toast.setMessage("کد وارد شده اشتباه است.");
            toast.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(ActivationActivity.this, false);
            this.progressDialog.show();
            // Integer.parseInt drops leading zeros, so typing 012345 sends 12345, and text that is
            // not a valid int throws NumberFormatException here.
            this.activationCode = Integer.parseInt(ActivationActivity.this.codeInput.getText().toString());
            // The string argument differs per request: check_code here, and resend_code in
            // ResendCodeTask.
            this.apiRequest = new ApiClient(ActivationActivity.this.getApplicationContext(), "check_code");
            RequestManager requestManager = RequestManager.with(ActivationActivity.this);
            // The manager gets this same ApiClient and this task as listener, so onError, onRetry
            // and onCancel above report on this request.
            requestManager.setRequest(this.apiRequest);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Repeats the CheckCodeTask pattern but needs no answer: doInBackground ignores any value from
     * resendCode, and onPostExecute only restarts the countdown and confirms with a toast.
     */
    private class ResendCodeTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {

        private ApiClient apiRequest;
        private LoadingDialog progressDialog;

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            new ResendCodeTask().execute();
        }

        @Override
        public void onError(Exception e, int statusCode, String title, String message, MessageDialog messageDialog) {
            cancel(true);
            if (!ActivationActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
                messageDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Object... params) {
            this.apiRequest.resendCode(ActivationActivity.this.mobile);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The timer restarts before the dialog is dismissed, so resendDisabled is already true
            // when the user can tap again.
            ActivationActivity.this.startResendTimer();
            this.progressDialog.dismiss();
            ToastBuilder toast = ToastBuilder.create(ActivationActivity.this.getApplicationContext());
            toast.setMessage("کد تایید ارسال شد.");
            toast.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(ActivationActivity.this, false);
            this.progressDialog.show();
            this.apiRequest = new ApiClient(ActivationActivity.this.getApplicationContext(), "resend_code");
            RequestManager requestManager = RequestManager.with(ActivationActivity.this);
            requestManager.setRequest(this.apiRequest);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Uses the views bound in initViews, so it must run after them; called earlier it would hit
     * null fields.
     */
    private void startResendTimer() {
        this.timerText.setText("30 ثانیه");
        this.resendText.setText("تا ارسال مجدد کد");
        this.timerText.setVisibility(View.VISIBLE);
        this.codeIcon.setColorFilter(ContextCompat.getColor(this, ColorRes.activeColor));
        this.resendLabel.setTextColor(ContextCompat.getColor(this, ColorRes.activeColor));
        // Any running timer is cancelled first so that only one countdown updates the labels and
        // clears resendDisabled.
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
        }
        // 30000 ms in total with 1000 ms ticks; onTick shows millisUntilFinished / 1000 with
        // integer division, so 29400 ms remaining displays 29.
        this.resendTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onFinish() {
                // Undoes the start state: resend is allowed again, the countdown text is hidden,
                // and the icon and label go back to the inactive color.
                ActivationActivity.this.resendDisabled = false;
                ActivationActivity.this.timerText.setVisibility(View.GONE);
                ActivationActivity.this.resendText.setText("کدی دریافت نکردید؟");
                ActivationActivity.this.codeIcon.setColorFilter(ContextCompat.getColor(ActivationActivity.this.getApplicationContext(), ColorRes.inactiveColor));
                ActivationActivity.this.resendLabel.setTextColor(ContextCompat.getColor(ActivationActivity.this.getApplicationContext(), ColorRes.inactiveColor));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ActivationActivity.this.timerText.setText((millisUntilFinished / 1000) + " ثانیه");
            }
        }.start();
        // Set after start(); the timer's callbacks come later on the main thread, so onFinish
        // cannot clear the flag before this line.
        this.resendDisabled = true;
    }

    private void initViews() {
        // The message text is filled only here, so mobile must already be set; onCreate reads the
        // extra before calling this method.
        AppCompatTextView messageText = findViewById(ViewIds.activationMessage);
        this.codeInput = findViewById(ViewIds.codeInput);
        this.timerText = findViewById(ViewIds.timerText);
        this.resendText = findViewById(ViewIds.resendText);
        this.resendLabel = findViewById(ViewIds.resendLabel);
        this.codeIcon = findViewById(ViewIds.codeIcon);
        StringBuilder sb = new StringBuilder();
        sb.append("کد تایید به شماره ");
        sb.append(this.mobile);
        sb.append(" ارسال شد");
        messageText.setText(sb.toString());
        this.codeInput.addTextChangedListener(this.codeWatcher);
        findViewById(ViewIds.resendButton).setOnClickListener(this);
        findViewById(ViewIds.confirmButton).setOnClickListener(this);
        findViewById(ViewIds.backButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ToastBuilder toast;
        if (view.getId() == ViewIds.confirmButton) {
            // Confirm accepts any length above 1, unlike the watcher's exact 6, so a short code
            // can be sent from here, and pressing confirm after the watcher fired sends a second
            // check.
            if (this.codeInput.length() > 1) {
                new CheckCodeTask().execute();
                return;
            }
            toast = ToastBuilder.create(this);
            toast.setMessage("کد تایید را وارد کنید.");
        } else if (view.getId() == ViewIds.resendButton) {
            // While the countdown runs, the click only shows a wait toast.
            if (!this.resendDisabled) {
                new ResendCodeTask().execute();
                return;
            }
            toast = ToastBuilder.create(this);
            toast.setMessage("تا اتمام تایمر منتظر بمانید.");
        } else if (view.getId() == ViewIds.backButton) {
            onBackPressed();
            return;
        } else {
            return;
        }
        // Only the two validation branches reach this line; every other path returns earlier,
        // before toast is assigned.
        toast.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activationLayout);
        // MOBILE must be read before initViews, which puts it in the message text;
        // startResendTimer then blocks resend for the first 30 seconds.
        this.mobile = getIntent().getStringExtra("MOBILE");
        initViews();
        startResendTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views once the activity is
        // destroyed.
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
        }
    }
}
