/*
 * Lets the user type a problem report for one business and send it to the server. onCreate reads
 * the business id from the launching intent and wires the back and submit buttons. Submitting a
 * non-empty message starts a ReportTask. The task shows a loading dialog, builds a CityTourApi
 * request, hands it to RequestManager on the main thread, and then calls reportProblem in the
 * background. On success it shows a toast and closes the screen; on error it either logs the user
 * out or shows a dialog whose retry starts a new task.
 */
package features.city_tour.modules.support;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.remote.CityTourApi;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class SupportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each instance is one report submission. An AsyncTask instance can execute only once, so
     * every submit and every retry creates a new one.
     */
    private class ReportTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {

        private LoadingDialog progressDialog;

        private CityTourApi request;

        private String message;

        @Override
        public void onError(Exception exception, int code, String title, String description, MessageDialog dialog) {
            // Cancelling makes AsyncTask skip onPostExecute, so no success toast appears and the
            // screen stays open after a failure.
            cancel(true);
            // Skips the dialog work when the activity is already closing.
            if (!isFinishing()) {
                progressDialog.dismiss();
                // 401: the session is no longer valid
                if (code == 401) {
                    CredentialManager.logout(SupportActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new ReportTask().execute();
        }

        @Override
        protected Void doInBackground(Object... params) {
            // Uses businessId from the enclosing activity and the message captured in
            // onPreExecute.
            request.reportProblem(businessId, message);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            ToastBuilder toast = ToastBuilder.create(getApplicationContext());
            toast.setMessage("گزارش شما با موفقیت ثبت شد.");
            toast.show();

            progressDialog.dismiss();

            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(SupportActivity.this, false);
            progressDialog.show();

            request = new CityTourApi(getApplicationContext(), "report_problem");
            // The text is read here on the main thread, before doInBackground needs it.
            message = messageInput.getText().toString();

            RequestManager manager = RequestManager.with(SupportActivity.this);
            manager.setRequest(request);
            manager.setListener(this);
            manager.start();
        }
    }

    /**
     * Comes from the BUSINESS_ID intent extra and is 0 when the intent has no such extra.
     */
    private int businessId;

    private AppCompatEditText messageInput;

    private void initViews() {
        messageInput = findViewById(ViewIds.messageInput);

        findViewById(ViewIds.backButton).setOnClickListener(this);
        findViewById(ViewIds.submitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.backButton) {
            onBackPressed();
        } else if (view.getId() == ViewIds.submitButton) {
            // Any text counts as non-empty, even spaces alone. An empty field shows a prompt toast
            // instead of starting a task.
            if (messageInput.length() > 0) {
                new ReportTask().execute();
            } else {
                ToastBuilder toast = ToastBuilder.create(this);
                toast.setMessage("گزارش و یا شکایت خود را وارد کنید.");
                toast.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(LayoutIds.supportActivity);

        businessId = getIntent().getIntExtra("BUSINESS_ID", 0);

        initViews();
    }
}
