/*
 * Sets a new password after activation and then logs straight in with it. validateAndReset checks
 * the two fields in order and starts ResetPasswordTask only when every check passes. That task
 * sends the mobile number, new password and activation code. On success it shows a toast and
 * starts LoginTask with the same new password, which stores the returned token and restarts at
 * SplashActivity. Both tasks work the same way: onPreExecute shows a loading dialog and starts a
 * RequestManager for an ApiClient with the task as listener. An error cancels the task and shows
 * the dialog passed to onError.
 */
package features.iranapp.modules.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import app.ids.LayoutRes;
import app.ids.ViewIds;
import app.api.ApiClient;
import lib.base.network.request.RequestManager;
import features.iranapp.model.LoginResponse;
import features.iranapp.modules.splash.SplashActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

  private AppCompatEditText newPasswordInput;
  private AppCompatEditText confirmPasswordInput;

  private String pusheId;
  private String mobile;
  /**
   * Held as an int, unlike in RegisterActivity, and passed to resetPassword as is; a missing extra
   * gives 0.
   */
  private int activationCode;

  private void initViews() {
    newPasswordInput = findViewById(ViewIds.resetPasswordNewInput);
    confirmPasswordInput = findViewById(ViewIds.resetPasswordConfirmInput);

    findViewById(ViewIds.resetPasswordSubmitButton).setOnClickListener(this);
    findViewById(ViewIds.resetPasswordBackButton).setOnClickListener(this);
  }

  /**
   * Same nested order as the register form, without the name and terms checks: not empty, at least
   * five characters, confirmation present, exact match. "abcd" fails the length rule; "abcde"
   * against "abcdE" fails the match.
   */
  private void validateAndReset() {
    if (newPasswordInput.length() > 0) {
      if (newPasswordInput.length() > 4) {
        if (confirmPasswordInput.length() > 0) {
          if (newPasswordInput.getText().toString()
              .equals(confirmPasswordInput.getText().toString())) {
            new ResetPasswordTask().execute();
          } else {
            ToastBuilder toast = ToastBuilder.create(this);
            toast.setMessage("تکرار رمز عبور صحیح نمیباشد.");
            toast.show();
          }
        } else {
          ToastBuilder toast = ToastBuilder.create(this);
          toast.setMessage("تکرار رمز عبور جدید را وارد کنید.");
          toast.show();
        }
      } else {
        ToastBuilder toast = ToastBuilder.create(this);
        toast.setMessage("طول رمز عبور باید بیشتر از ۴ کاراکتر باشد.");
        toast.show();
      }
    } else {
      ToastBuilder toast = ToastBuilder.create(this);
      toast.setMessage("رمز عبور جدید را وارد کنید.");
      toast.show();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == ViewIds.resetPasswordSubmitButton) {
      validateAndReset();
    } else if (v.getId() == ViewIds.resetPasswordBackButton) {
      onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activityResetPassword);

    pusheId = co.pushe.plus.Pushe.getDeviceId();
    mobile = getIntent().getStringExtra("MOBILE");
    activationCode = getIntent().getIntExtra("ACTIVATION_CODE", 0);
    initViews();
  }

  /**
   * Logs in with the activity's mobile number and the value given to the constructor.
   * ResetPasswordTask passes the new password there, so this task's own mobile field, which
   * shadows the activity's, holds that password.
   */
  private class LoginTask extends AsyncTask<Object, Void, LoginResponse>
      implements RequestManager.RequestListener {

    private LoadingDialog progressDialog;
    private ApiClient request;

    private String mobile;

    private LoginTask(String mobile) {
      this.mobile = mobile;
    }

    @Override
    public void onCancel(MessageDialog dialog) {
      dialog.dismiss();
      // Unlike the other tasks, dismissing the error dialog here also closes the screen. This task
      // only runs after the reset has succeeded.
      finish();
    }

    @Override
    public void onRetry(MessageDialog dialog) {
      dialog.dismiss();
      // Retry reuses the stored value, so the new task logs in with the same password.
      new LoginTask(mobile).execute();
    }

    @Override
    public void onError(
        Exception exception, int statusCode, String errorTitle, String errorBody,
        MessageDialog errorDialog) {
      cancel(true);
      if (!isFinishing()) {
        progressDialog.dismiss();
        errorDialog.show();
      }
    }

    @Override
    protected LoginResponse doInBackground(Object... params) {
      // The qualified ResetPasswordActivity.this.mobile is the phone number, and the unqualified
      // mobile is this task's field holding the password.
      return request.login(ResetPasswordActivity.this.mobile, mobile, pusheId);
    }

    @Override
    protected void onPostExecute(LoginResponse response) {
      super.onPostExecute(response);
      CredentialManager.saveToken(getApplicationContext(), response.getApi_key());
      progressDialog.dismiss();
      // No toast here, because ResetPasswordTask has already shown one before starting this login.
      startActivity(
          new Intent(getApplicationContext(), SplashActivity.class)
              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
      finish();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new LoadingDialog(ResetPasswordActivity.this, false);
      progressDialog.show();

      request = new ApiClient(getApplicationContext(), "login");
      RequestManager manager = RequestManager.with(ResetPasswordActivity.this);
      manager.setRequest(request);
      manager.setListener(this);
      manager.start();
    }
  }

  /**
   * The result type is Void because nothing from the reset response is read afterwards.
   */
  private class ResetPasswordTask extends AsyncTask<Object, Void, Void>
      implements RequestManager.RequestListener {

    private LoadingDialog progressDialog;
    private ApiClient request;

    private String newPassword;

    @Override
    public void onCancel(MessageDialog dialog) {
      dialog.dismiss();
    }

    @Override
    public void onRetry(MessageDialog dialog) {
      dialog.dismiss();
      // A retry needs a new task instance, and that instance re-reads the new password field.
      new ResetPasswordTask().execute();
    }

    @Override
    public void onError(
        Exception exception, int statusCode, String errorTitle, String errorBody,
        MessageDialog errorDialog) {
      // A cancelled task skips onPostExecute, so the follow-up login never starts after a failed
      // reset.
      cancel(true);
      if (!isFinishing()) {
        progressDialog.dismiss();
        errorDialog.show();
      }
    }

    @Override
    protected Void doInBackground(Object... params) {
      // The server result is discarded. onPostExecute runs only if onError has not
      // cancelled the task, so reaching it is treated as success.
      request.resetPassword(mobile, newPassword, activationCode);
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      progressDialog.dismiss();

      ToastBuilder toast = ToastBuilder.create(getApplicationContext());
      toast.setMessage("رمز عبور با موفقیت تغییر یافت.");
      toast.show();

      // Log in with the new password.
      new LoginTask(newPassword).execute();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new LoadingDialog(ResetPasswordActivity.this, false);
      progressDialog.show();

      // Captured on the UI thread before doInBackground runs; the same string is later handed to
      // LoginTask.
      newPassword = newPasswordInput.getText().toString();

      request = new ApiClient(getApplicationContext(), "reset_password");
      RequestManager manager = RequestManager.with(ResetPasswordActivity.this);
      manager.setRequest(request);
      manager.setListener(this);
      manager.start();
    }
  }
}
