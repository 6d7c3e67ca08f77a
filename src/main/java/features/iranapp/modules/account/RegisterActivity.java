/*
 * Collects the final sign-up details, checks them locally and registers the account.
 * validateAndRegister runs its checks in a fixed order and stops at the first failure with a
 * toast. Only when all checks pass does it start RegisterTask. That task copies the form into its
 * fields on the UI thread and starts a RequestManager for an ApiClient with itself as listener.
 * From doInBackground it sends the form together with the mobile number and activation code read
 * in onCreate. Success saves the token and restarts at SplashActivity; an error cancels the task
 * and shows the error dialog, whose retry starts a new task.
 */
package features.iranapp.modules.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import app.ids.LayoutRes;
import app.ids.ViewIds;
import app.api.ApiClient;
import lib.base.network.request.RequestManager;
import features.iranapp.model.RegisterResponse;
import features.iranapp.modules.splash.SplashActivity;
import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

/**
 * Final sign-up step. It expects "MOBILE" as a string extra and "ACTIVATION_CODE" as an int extra and sends both
 * along with the form.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

  private AppCompatEditText firstNameInput;
  private AppCompatEditText lastNameInput;

  private AppCompatEditText passwordInput;
  private AppCompatEditText repeatPasswordInput;

  private AppCompatEditText referralInput;
  private AppCompatCheckBox termsCheckBox;

  private String pusheId;
  private String mobile;
  /**
   * Kept as text because register receives it as a String; onCreate does the conversion from the
   * int extra.
   */
  private String activationCode;

  private void initViews() {
    firstNameInput = findViewById(ViewIds.registerFirstNameInput);
    lastNameInput = findViewById(ViewIds.registerLastNameInput);
    passwordInput = findViewById(ViewIds.registerPasswordInput);
    repeatPasswordInput = findViewById(ViewIds.registerRepeatPasswordInput);
    referralInput = findViewById(ViewIds.registerReferralInput);
    termsCheckBox = findViewById(ViewIds.registerTermsCheckBox);

    findViewById(ViewIds.registerTermsButton).setOnClickListener(this);
    findViewById(ViewIds.registerSubmitButton).setOnClickListener(this);
    findViewById(ViewIds.registerBackButton).setOnClickListener(this);
  }

  /**
   * Each check is nested inside the previous one, so a failed attempt shows exactly one toast,
   * naming the first rule broken from top to bottom.
   */
  private void validateAndRegister() {
    // Greater than 2 means at least three characters: "Ali" passes and "Al" is rejected. The last
    // name uses the same bound.
    if (firstNameInput.length() > 2) {
      if (lastNameInput.length() > 2) {
        // An empty password gets its own message before the length rule. Greater than 4 then means
        // at least five characters, so "1234" is rejected and "12345" passes.
        if (passwordInput.length() > 0) {
          if (passwordInput.length() > 4) {
            if (repeatPasswordInput.length() > 0) {
              // Exact, case-sensitive comparison with no trimming, so a trailing space in only one
              // field fails the match.
              if (passwordInput.getText().toString()
                  .equals(repeatPasswordInput.getText().toString())) {
                // The terms box is checked last, so it is reported only once every field is valid.
                if (termsCheckBox.isChecked()) {
                  new RegisterTask().execute();
                } else {
                  ToastBuilder toast = ToastBuilder.create(this);
                  toast.setMessage("قوانین را بپذیرید.");
                  toast.show();
                }
              } else {
                ToastBuilder toast = ToastBuilder.create(this);
                toast.setMessage("تکرار رمز عبور صحیح نمیباشد.");
                toast.show();
              }
            } else {
              ToastBuilder toast = ToastBuilder.create(this);
              toast.setMessage("تکرار رمز عبور را وارد کنید.");
              toast.show();
            }
          } else {
            ToastBuilder toast = ToastBuilder.create(this);
            toast.setMessage("طول رمز عبور باید بیشتر از ۴ کاراکتر باشد.");
            toast.show();
          }
        } else {
          ToastBuilder toast = ToastBuilder.create(this);
          toast.setMessage("رمز عبور را وارد کنید.");
          toast.show();
        }
      } else {
        ToastBuilder toast = ToastBuilder.create(this);
        toast.setMessage("نام خانوادگی خود را وارد کنید.");
        toast.show();
      }
    } else {
      ToastBuilder toast = ToastBuilder.create(this);
      toast.setMessage("نام خود را وارد کنید.");
      toast.show();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == ViewIds.registerSubmitButton) {
      validateAndRegister();
    } else if (v.getId() == ViewIds.registerTermsButton) {
      startActivity(new Intent(this, WebViewActivity.class)
          .putExtra("URL", "https://service.example/user-terms"));
    } else if (v.getId() == ViewIds.registerBackButton) {
      onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activityRegister);

    pusheId = co.pushe.plus.Pushe.getDeviceId();
    mobile = getIntent().getStringExtra("MOBILE");
    // getIntExtra falls back to 0 when the extra is missing, giving "0"; a code of 12345 becomes
    // "12345".
    activationCode = String.valueOf(getIntent().getIntExtra("ACTIVATION_CODE", 0));
    initViews();
  }

  private class RegisterTask extends AsyncTask<Object, Void, RegisterResponse>
      implements RequestManager.RequestListener {

    private LoadingDialog progressDialog;
    private ApiClient request;

    private String fullName;
    private String password;
    private String referralCode;

    @Override
    public void onCancel(MessageDialog dialog) {
      dialog.dismiss();
    }

    @Override
    public void onRetry(MessageDialog dialog) {
      dialog.dismiss();
      // A finished AsyncTask cannot run again, so retry makes a new one, which re-reads the form
      // in its onPreExecute.
      new RegisterTask().execute();
    }

    @Override
    public void onError(
        Exception exception, int statusCode, String errorTitle, String errorBody,
        MessageDialog errorDialog) {
      // A cancelled task skips onPostExecute, so no token is stored and no navigation happens
      // after an error.
      cancel(true);
      if (!isFinishing()) {
        progressDialog.dismiss();
        errorDialog.show();
      }
    }

    @Override
    protected RegisterResponse doInBackground(Object... params) {
      // mobile, activationCode and pusheId come from the activity; fullName, password and
      // referralCode were captured in onPreExecute.
      return request.register(fullName, password, mobile, activationCode, pusheId, referralCode);
    }

    @Override
    protected void onPostExecute(RegisterResponse response) {
      super.onPostExecute(response);
      // The token is saved before SplashActivity starts. That launch uses NEW_TASK and CLEAR_TASK,
      // which remove the registration screens from Back.
      CredentialManager.saveToken(getApplicationContext(), response.getApi_key());
      progressDialog.dismiss();

      ToastBuilder toast = ToastBuilder.create(getApplicationContext());
      toast.setMessage("ثبت نام با موفقیت انجام شد.");
      toast.show();

      startActivity(
          new Intent(getApplicationContext(), SplashActivity.class)
              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
      finish();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new LoadingDialog(RegisterActivity.this, false);
      progressDialog.show();

      // The names are joined with one space, so "Ali" and "Rezaei" give "Ali Rezaei". Neither name
      // is trimmed, so any spaces the user typed stay in.
      fullName = firstNameInput.getText().toString() + " " + lastNameInput.getText().toString();
      password = passwordInput.getText().toString();
      // The referral field is never validated, and its text is sent even when blank.
      referralCode = referralInput.getText().toString();

      request = new ApiClient(getApplicationContext(), "register");
      RequestManager manager = RequestManager.with(RegisterActivity.this);
      manager.setRequest(request);
      manager.setListener(this);
      manager.start();
    }
  }
}
