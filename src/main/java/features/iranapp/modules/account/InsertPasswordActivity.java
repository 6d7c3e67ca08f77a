/*
 * Lets a user enter the password for the mobile number from the "MOBILE" extra, then either log in
 * or start password recovery. Each click starts a new AsyncTask. Its onPreExecute shows a loading
 * dialog, builds an ApiClient and starts a RequestManager with the task as listener, and its
 * doInBackground calls the ApiClient on a worker thread. An error cancels the task and shows the
 * dialog passed to onError, whose retry runs a fresh task. A successful login saves the token and
 * restarts at SplashActivity; a successful recovery request asks for SMS permission and then opens
 * ActivationActivity.
 */
package features.iranapp.modules.account;

import android.Manifest;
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
import lib.permissions.runtime.core.request.PermissionRequest;
import features.iranapp.model.ForgetPasswordResponse;
import features.iranapp.model.LoginResponse;
import features.iranapp.modules.splash.SplashActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class InsertPasswordActivity extends AppCompatActivity implements View.OnClickListener {

  private AppCompatEditText passwordInput;

  /**
   * Both are set in onCreate and later read by the tasks, including inside doInBackground on the
   * worker thread.
   */
  private String pusheId;
  private String mobile;

  private void initViews() {
    passwordInput = findViewById(ViewIds.insertPasswordInput);

    findViewById(ViewIds.insertPasswordForgetButton).setOnClickListener(this);
    findViewById(ViewIds.insertPasswordLoginButton).setOnClickListener(this);
    findViewById(ViewIds.insertPasswordBackButton).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == ViewIds.insertPasswordLoginButton) {
      // Only an empty field is rejected: a one-character password, or one made of spaces, passes,
      // since the text is neither trimmed nor checked further.
      if (passwordInput.length() > 0) {
        new LoginTask().execute();
      } else {
        ToastBuilder toast = ToastBuilder.create(this);
        toast.setMessage("رمز عبور خود را وارد کنید.");
        toast.show();
      }
    } else if (v.getId() == ViewIds.insertPasswordForgetButton) {
      // Recovery checks no input and relies only on the mobile number from the intent.
      new ForgetPasswordTask().execute();
    } else if (v.getId() == ViewIds.insertPasswordBackButton) {
      onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activityInsertPassword);

    pusheId = co.pushe.plus.Pushe.getDeviceId();
    // getStringExtra returns null when the extra is absent, and that value is passed on unchanged
    // to both API calls.
    mobile = getIntent().getStringExtra("MOBILE");
    initViews();
  }

  /**
   * onPreExecute runs on the UI thread before doInBackground, so password and request are always
   * set by the time the worker reads them.
   */
  private class LoginTask extends AsyncTask<Object, Void, LoginResponse>
      implements RequestManager.RequestListener {

    private LoadingDialog progressDialog;
    private ApiClient request;

    private String password;

    @Override
    public void onCancel(MessageDialog dialog) {
      dialog.dismiss();
    }

    @Override
    public void onRetry(MessageDialog dialog) {
      dialog.dismiss();
      // An AsyncTask instance can execute only once, so retry builds a new task, which also
      // re-reads the password field.
      new LoginTask().execute();
    }

    @Override
    public void onError(
        Exception exception, int statusCode, String errorTitle, String errorBody,
        MessageDialog errorDialog) {
      // A cancelled AsyncTask skips onPostExecute, so after an error no token is saved and no
      // navigation happens.
      cancel(true);
      // Skipped while the activity is closing, so no dialog is dismissed or shown for a screen
      // that is going away.
      if (!isFinishing()) {
        progressDialog.dismiss();
        errorDialog.show();
      }
    }

    @Override
    protected LoginResponse doInBackground(Object... params) {
      return request.login(mobile, password, pusheId);
    }

    @Override
    protected void onPostExecute(LoginResponse response) {
      super.onPostExecute(response);
      // The token is stored before SplashActivity starts, so the next screen can already find it.
      CredentialManager.saveToken(getApplicationContext(), response.getApi_key());
      progressDialog.dismiss();

      ToastBuilder toast = ToastBuilder.create(getApplicationContext());
      toast.setMessage("با موفقیت وارد شدید.");
      toast.show();

      // NEW_TASK with CLEAR_TASK drops every activity of the current task, so Back cannot return
      // to the login screens.
      startActivity(
          new Intent(getApplicationContext(), SplashActivity.class)
              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
      finish();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new LoadingDialog(InsertPasswordActivity.this, false);
      progressDialog.show();

      // Read here on the UI thread because doInBackground must not touch views.
      password = passwordInput.getText().toString();

      request = new ApiClient(getApplicationContext(), "login");
      RequestManager manager = RequestManager.with(InsertPasswordActivity.this);
      manager.setRequest(request);
      manager.setListener(this);
      manager.start();
    }
  }

  private class ForgetPasswordTask extends AsyncTask<Object, Void, ForgetPasswordResponse>
      implements RequestManager.RequestListener {

    private LoadingDialog progressDialog;
    private ApiClient request;

    /**
     * Both permission outcomes send the FORGET_PASSWORD type and this activity's mobile number.
     * This activity is not finished, so Back from ActivationActivity returns here.
     */
    private void onSmsPermissionDenied(String[] deniedPermissions) {
      startActivity(new Intent(getApplicationContext(), ActivationActivity.class)
          .putExtra("ACTIVATION_TYPE", "FORGET_PASSWORD")
          .putExtra("MOBILE", mobile));
    }

    private void onSmsPermissionGranted(String[] grantedPermissions) {
      startActivity(new Intent(getApplicationContext(), ActivationActivity.class)
          .putExtra("ACTIVATION_TYPE", "FORGET_PASSWORD")
          .putExtra("MOBILE", mobile));
    }

    @Override
    public void onCancel(MessageDialog dialog) {
      dialog.dismiss();
    }

    @Override
    public void onRetry(MessageDialog dialog) {
      dialog.dismiss();
      new ForgetPasswordTask().execute();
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
    protected ForgetPasswordResponse doInBackground(Object... params) {
      // The response is never inspected; reaching onPostExecute, which onError prevents by
      // cancelling, is what counts as success.
      return request.forgetPassword(mobile);
    }

    @Override
    protected void onPostExecute(ForgetPasswordResponse response) {
      super.onPostExecute(response);
      progressDialog.dismiss();

      // Request the SMS permission, then open the activation screen whether or not it was granted.
      PermissionRequest permissionRequest =
          new PermissionRequest(Manifest.permission.RECEIVE_SMS);
      permissionRequest.setOnDenied(v -> onSmsPermissionDenied(v));
      permissionRequest.setOnGranted(v -> onSmsPermissionGranted(v));
      permissionRequest.request(InsertPasswordActivity.this);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new LoadingDialog(InsertPasswordActivity.this, false);
      progressDialog.show();

      request = new ApiClient(getApplicationContext(), "forget_password");
      RequestManager manager = RequestManager.with(InsertPasswordActivity.this);
      manager.setRequest(request);
      manager.setListener(this);
      manager.start();
    }
  }
}
