/*
 * Lets the user write a comment about a business and submit it. newInstance stores the business id
 * in the arguments, onCreate reads it, onCreateView inflates the layout and initContent attaches
 * the button listener. A confirm click with text runs SubmitCommentTask, which shows a loading
 * dialog, hands a CityTourApi request to RequestManager and sends the comment. On completion it
 * clears the input, shows a toast, closes the host activity and starts BusinessActivity for the
 * same business.
 */
package features.city_tour.modules.business.create_comment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.ViewIds;
import app.ui.binding2.EditTextButtonBinding;
import app.data.remote.CityTourApi;

import features.city_tour.modules.business.BusinessActivity;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.CustomFragment;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class CreateCommentFragment extends CustomFragment
        implements View.OnClickListener {

    /**
     * Stays 0 when no arguments were set.
     */
    private int businessId;

    // UI Components
    private EditTextButtonBinding binding;

    public static CreateCommentFragment newInstance(int businessId) {

        final CreateCommentFragment fragment = new CreateCommentFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("BUSINESS_ID", businessId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupListeners() {
        // Uses the binding, so it must run after onCreateView.
        binding.button.setOnClickListener(this);
    }

    @Override
    public void initContent() {
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            businessId = getArguments().getInt("BUSINESS_ID");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.confirmButtonId) {
            // Empty input only shows a toast; no request is made.
            if (binding.editText.length() > 0) {
                new SubmitCommentTask().execute();
            } else {
                final ToastBuilder toast = ToastBuilder.create(requireContext());
                toast.setMessage("نظر خود را در مورد کسب و کار بیان کنید");
                toast.show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EditTextButtonBinding.inflate(inflater, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    private class SubmitCommentTask extends AsyncTask<Object, Void, Void>
            implements RequestManager.RequestListener {

        // Request task
        private CityTourApi request;

        private String text;

        // UI Components
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(CreateCommentFragment.this.getActivity(), false);
            progressDialog.show();

            // The field holds the API call, and the local RequestManager below shadows its name,
            // so this.request is the field.
            request = new CityTourApi(CreateCommentFragment.this.requireContext(), "create_comment");
            text = binding.editText.getText().toString();

            final RequestManager request = RequestManager.with(CreateCommentFragment.this.getActivity());
            request.setRequest(this.request);
            request.setListener(this);
            request.start();
        }

        @Override
        protected Void doInBackground(Object... params) {
            // Uses the text captured on the UI thread in onPreExecute rather than reading the view
            // from this background thread.
            request.sendComment(text, businessId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The input is cleared, then the host activity is finished and BusinessActivity is
            // restarted with the same id, which reopens the business screen.
            binding.editText.setText(null);

            final ToastBuilder toast = ToastBuilder.create(CreateCommentFragment.this.requireContext());
            toast.setMessage("نظر شما با موفقیت ثبت شد و پس از تایید نمایش داده خواهد شد.");
            toast.show();

            progressDialog.dismiss();
            CreateCommentFragment.this.getActivity().finish();
            BusinessActivity.start(CreateCommentFragment.this.requireContext(), businessId);
        }

        @Override
        public void onError(Exception e, int code, String message,
                            String brief, MessageDialog dialog) {

            // cancel(true) stops onPostExecute from running, so a failed submit never clears the
            // input or reopens the screen. A 401 logs the user out instead of showing the error
            // dialog; if the host activity is finishing, nothing else is done.
            cancel(true);
            if (!CreateCommentFragment.this.getActivity().isFinishing()) {
                progressDialog.dismiss();

                if (code == 401) {
                    CredentialManager.logout(CreateCommentFragment.this.requireContext());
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
            // A fresh task is built because an AsyncTask instance runs only once.
            new SubmitCommentTask().execute();
        }
    }
}
