/*
 * Dialog that asks for a free-park code, submits it to the server and tells its creator through
 * onCodeRegistered when that succeeds. Confirm with a non-empty field starts SubmitCodeTask, which
 * shows a loading dialog over the host activity and wires its API client into a RequestManager
 * with itself as listener. It then sends the code off the main thread. Success closes both
 * dialogs, calls the callback and shows a toast; a 401 logs the user out, and other errors show a
 * message dialog whose retry resends the same code.
 */
package features.azarpark.modules.free_parks;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import app.res.StyleIds;
import app.ui.binding.DialogInputBinding;

import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public abstract class FreeParkCodeDialog extends Dialog implements View.OnClickListener {
    private DialogInputBinding binding;
    /**
     * Kept alongside the dialog's own context because the loading dialog, the RequestManager and
     * the isFinishing check need the activity itself.
     */
    private Activity activity;

    public FreeParkCodeDialog(Activity activity) {
        super(activity, StyleIds.dialogTheme);
        this.activity = activity;
    }

    private void bindViews() {
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.confirmButton.getId()) {
            // Only emptiness is checked; any typed text, including spaces, is sent as is.
            if (binding.inputField.length() > 0) {
                new SubmitCodeTask(binding.inputField.getText().toString()).execute();
            } else {
                ToastBuilder toast = ToastBuilder.create(getContext());
                toast.setMessage("کد پارک رایگان را وارد کنید.");
                toast.show();
            }
        } else if (v.getId() == binding.cancelButton.getId()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogInputBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindViews();
    }

    /**
     * Called on the main thread after the code was accepted and this dialog was dismissed.
     */
    public abstract void onCodeRegistered();

    private class SubmitCodeTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient repository;

        /**
         * Kept so a retry can resend the same code.
         */
        private String code;

        private SubmitCodeTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(activity, false);
            progressDialog.show();

            repository = new ParkingApiClient(getContext(), "free_park_code");
            RequestManager requestManager = RequestManager.with(activity);
            requestManager.setRequest(repository);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... objects) {
            repository.addSubscribeCode(code);
            // Nothing is returned; reaching onPostExecute is itself the sign that the submission
            // was not cancelled by onError.
            return null;
        }

        @Override
        protected void onPostExecute(Void response) {
            super.onPostExecute(response);

            progressDialog.dismiss();
            // The progress and input dialogs close before the callback, which in FreeParksActivity
            // starts a reload that opens its own loading dialog.
            dismiss();
            onCodeRegistered();

            ToastBuilder toast = ToastBuilder.create(getContext());
            toast.setMessage("کد پارک رایگان شما با موفقیت ثبت شد.");
            toast.show();
        }

        @Override
        public void onError(Exception operation, int errorCode, String errorMessage, String warningMessage, MessageDialog dialogMessage) {
            cancel(true);

            // Uses the host activity's state because a Dialog has no isFinishing of its own.
            if (!activity.isFinishing()) {
                progressDialog.dismiss();

                // 401: the session is no longer valid, so the user is logged out
                if (errorCode == 401) {
                    CredentialManager.logout(getContext());
                } else {
                    dialogMessage.show();
                }
            }
        }

        @Override
        public void onCancel(MessageDialog dialogMessage) {
            // Unlike the list screens, cancelling only closes the message; the input dialog stays
            // open for another attempt.
            dialogMessage.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialogMessage) {
            dialogMessage.dismiss();
            new SubmitCodeTask(code).execute();
        }
    }
}
