/*
 * Bottom-sheet dialog that shows one comment with a reply box and posts the reply for the given
 * business. The constructor sets the inflated layout, onCreate fills the comment fields and wires
 * the button, and show() forces the sheet fully open. A confirm click with non-empty input runs
 * ReplyTask, which shows a loading dialog, hands a CityTourApi request to RequestManager and sends
 * the reply. On completion it shows a toast, calls the subclass's package-private onReplySuccess
 * and then dismisses the sheet.
 */
package features.city_tour.modules.business.comments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.resources.StyleIds;
import app.resources.ViewIds;
import app.ui.binding2.ButtonEditBinding;
import app.data.remote.CityTourApi;

import features.city_tour.model.Comment;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public abstract class ReplyCommentDialog extends BottomSheetDialog
        implements View.OnClickListener {

    private Activity activity;
    private Comment comment;
    private int businessId;

    // UI Components
    private ButtonEditBinding binding = ButtonEditBinding.inflate(getLayoutInflater());

    protected ReplyCommentDialog(Activity activity, Comment comment, int businessId) {
        super(activity, StyleIds.cityBottomSheetTheme);
        setContentView(binding.getRoot());
        this.activity = activity;
        this.comment = comment;
        this.businessId = businessId;
    }

    private void init() {

    }

    /**
     * Called from onCreate, which Dialog runs on the first show, so the comment's time, customer
     * name and text are bound once.
     */
    private void bindComment() {
        binding.timeText.setText(comment.getJ_time());
        binding.nameText.setText(comment.getCustomer_name());
        binding.commentText.setText(comment.getText());

        binding.button.setOnClickListener(this);
    }

    abstract void onReplySuccess();

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.confirmButtonId) {
            // Empty input only shows a toast and sends nothing.
            if (binding.replyInput.length() > 0) {
                new ReplyTask().execute();
            } else {
                final ToastBuilder toast = ToastBuilder.create(getContext());
                toast.setMessage("پاسخ خود را وارد کنید");
                toast.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindComment();
        init();
    }

    @Override
    public void show() {
        super.show();

        final FrameLayout bottomSheet = (FrameLayout)
                findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior =
                    BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private class ReplyTask extends AsyncTask<Object, Void, Void>
            implements RequestManager.RequestListener {

        // Request task
        private CityTourApi request;

        // Parameters
        private String text;

        // UI Components
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(activity, false);
            progressDialog.show();

            // The field holds the API call, while the local RequestManager below shadows its name,
            // so this.request refers to the field.
            request = new CityTourApi(getContext(), "reply_comment");
            text = binding.replyInput.getText().toString();

            final RequestManager request = RequestManager.with(activity);
            request.setRequest(this.request);
            request.setListener(this);
            request.start();
        }

        @Override
        protected Void doInBackground(Object... params) {
            // Sends the text captured on the UI thread in onPreExecute, together with the business
            // id and the comment's id.
            request.replyToComment(text, businessId, comment.getId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            final ToastBuilder toast = ToastBuilder.create(getContext());
            toast.setMessage("پاسخ شما با موفقیت ثبت شد");
            toast.show();

            onReplySuccess();
            dismiss();
        }

        @Override
        public void onError(Exception e, int code, String message,
                            String brief, MessageDialog dialog) {

            // Cancelling keeps onPostExecute from running, so no success toast or callback follows
            // a failure. A 401 logs the user out instead of showing the error dialog, and nothing
            // further happens if the activity is already finishing.
            cancel(true);
            if (!activity.isFinishing()) {
                progressDialog.dismiss();

                if (code == 401) {
                    CredentialManager.logout(getContext());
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
            // A new task is built because an AsyncTask instance can execute only once.
            new ReplyTask().execute();
        }
    }
}
