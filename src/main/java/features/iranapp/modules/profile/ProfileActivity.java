/*
 * Shows the stored mobile number and name, lets the user save a new name or change the password,
 * and runs each change as one ProfileTask. A task's onPreExecute shows a blocking loading dialog,
 * builds the ApiClient and registers itself with a RequestManager. doInBackground then makes the
 * call, and onPostExecute stores the result in ProfileStore or through CredentialManager. On
 * failure, onError runs on the main thread, cancels the task so onPostExecute is skipped, and then
 * either logs out or shows the retry dialog.
 */
package features.iranapp.modules.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiClient;
import app.core.R;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ProfileStore;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

/**
 * The user's profile: the stored name and mobile, the name to edit and a password change (which
 * brings a new token).
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This stores the name and mobile number, and the name changes only after a save succeeds.
     */
    private ProfileStore session;
    private EditText nameInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        session = new ProfileStore(this);

        nameInput = findViewById(R.id.profile_name);
        oldPasswordInput = findViewById(R.id.profile_old_password);
        newPasswordInput = findViewById(R.id.profile_new_password);
        ((TextView) findViewById(R.id.profile_mobile)).setText(session.getMobile());
        nameInput.setText(session.getName());

        findViewById(R.id.profile_back).setOnClickListener(this);
        findViewById(R.id.profile_save_name).setOnClickListener(this);
        findViewById(R.id.profile_change_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profile_back) {
            onBackPressed();
        } else if (v.getId() == R.id.profile_save_name) {
            // A non-null name selects the name branch in every step of the task. The trimmed text
            // is both sent and stored, so a field of only spaces sends an empty name.
            new ProfileTask(nameInput.getText().toString().trim(), null).execute();
        } else if (v.getId() == R.id.profile_change_password) {
            // A null name makes the task change the password. The old password is not captured
            // here; it is read from its field when the request is made.
            new ProfileTask(null, newPasswordInput.getText().toString()).execute();
        }
    }

    private void toast(String message) {
        ToastBuilder.create(getApplicationContext()).setMessage(message).show();
    }

    /**
     * Sends the new name, or the password change; on success the name or the new token is stored.
     */
    private class ProfileTask extends AsyncTask<Object, Void, String> implements RequestManager.RequestListener {
        private final String name;
        private final String password;
        private ApiClient request;
        private LoadingDialog progressDialog;

        ProfileTask(String name, String password) {
            this.name = name;
            this.password = password;
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // An AsyncTask can execute only once, so retry builds a new task with the same name
            // and password. The failed task was already cancelled in onError.
            new ProfileTask(name, password).execute();
        }

        @Override
        public void onError(Exception e, int statusCode, String title, String message, MessageDialog dialog) {
            // Cancelling here, before the failed call returns, keeps onPostExecute from running,
            // so a failed request never stores a name or a token.
            cancel(true);
            // A dialog shown on a finishing activity can fail, so in that case the error is
            // dropped.
            if (!isFinishing()) {
                progressDialog.dismiss();
                // On a 401 the user is logged out instead of being offered a retry.
                if (statusCode == 401) {
                    CredentialManager.logout(ProfileActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(Object... objects) {
            if (name != null) {
                request.editProfile(name);
                return name;
            }
            // The returned string is the new token. A null result leaves the stored token and both
            // password fields unchanged.
            return request.changePassword(oldPasswordInput.getText().toString(), password);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The name branch ignores result and stores the name that was sent, which is the same
            // value doInBackground returned.
            if (name != null) {
                session.setName(name);
                toast("نام شما ذخیره شد.");
            } else if (result != null) {
                CredentialManager.saveToken(getApplicationContext(), result);
                oldPasswordInput.setText("");
                newPasswordInput.setText("");
                toast("رمز عبور با موفقیت تغییر یافت.");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(ProfileActivity.this, false);
            progressDialog.show();
            // The client is built here, before doInBackground runs, because doInBackground calls
            // it.
            request = new ApiClient(getApplicationContext(), "profile");
            // Each task gets its own manager with itself as listener, so the retry and back
            // buttons of the error dialog act on this task's inputs.
            RequestManager manager = RequestManager.with(ProfileActivity.this);
            manager.setRequest(request);
            manager.setListener(this);
            manager.start();
        }
    }
}
