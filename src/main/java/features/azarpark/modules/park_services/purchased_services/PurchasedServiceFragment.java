/*
 * Shows the order attached to the user's active park in a card, and lets the user dial the order's
 * phone number or cancel the order. initContent finds the views and starts FetchParkTask, which
 * loads the active park through ParkingApiClient. Its onPostExecute stores park.getOrder() in the
 * shared service field, and showService then renders either the card or an empty state. The cancel
 * button opens a confirmation dialog whose positive button runs CancelServiceTask, which sends
 * service.getId(), saves the returned credit and finishes the activity. Both tasks handle errors
 * the same way: a 401 logs out, and any other error shows the supplied dialog, whose retry
 * restarts the task and whose cancel finishes the activity.
 */
package features.azarpark.modules.park_services.purchased_services;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import features.azarpark.model.CancelServiceResponse;
import features.azarpark.model.Park;
import features.azarpark.model.PurchasedService;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DrawableIds;
import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import java.text.NumberFormat;

import shared.common.utils.CredentialManager;
import shared.common.utils.ProfileStore;
import shared.common.utils.ToastBuilder;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.CustomFragment;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class PurchasedServiceFragment extends CustomFragment implements View.OnClickListener {

    private View rootView;
    private CardView cardView;
    private AppCompatTextView nameText, statusText, costText, timeText;

    /**
     * Null until FetchParkTask completes, and still null afterwards when the park has no order;
     * showService uses that null to pick the empty state, while onClick and CancelServiceTask read
     * the phone and id from it.
     */
    private PurchasedService service;
    /**
     * Created in initContent with the default locale, so amounts are grouped the way that locale
     * expects.
     */
    private NumberFormat priceFormat;

    public static PurchasedServiceFragment newInstance() {
        return new PurchasedServiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup group, Bundle s) {

        // Inflated with attachToRoot false, so the container attaches the returned view itself
        // rather than receiving it twice.
        rootView = inflater.inflate(LayoutIds.fragment_purchased_service, group, false);

        super.onCreateView(inflater, group, s);

        return rootView;
    }


    /**
     * Picks between two states. With an order, the four labels are filled and the card is made
     * visible. Without one, a ViewStateBuilder shows the empty placeholder with its image and text
     * and hides the card.
     */
    private void showService() {

        if (service != null) {

            nameText.setText(service.getName());

            statusText.setText("وضعیت : " + service.getText());

            // For example, an amount of 25000 formats as "25,000" in a locale that groups
            // thousands with commas, before the currency word is appended.
            costText.setText("هزینه : " + priceFormat.format(service.getAmount())
                    + " تومان");

            timeText.setText("زمان : " + service.getTime());

            cardView.setVisibility(View.VISIBLE);

        } else {

            ViewStateBuilder builder = ViewStateBuilder.create();

            builder.setImageRes(DrawableIds.no_service);

            builder.setText("هیچ خدمتی برای این پارک درخواست نکرده اید.");

            builder.showViews(rootView.findViewById(ResourceIds.purchased_service_empty));

            builder.hideViews(cardView);

            builder.apply();
        }
    }


    private void findViews() {

        cardView = rootView.findViewById(ResourceIds.purchased_service_card);

        nameText = rootView.findViewById(ResourceIds.purchased_service_name);
        statusText = rootView.findViewById(ResourceIds.purchased_service_status);
        costText = rootView.findViewById(ResourceIds.purchased_service_cost);
        timeText = rootView.findViewById(ResourceIds.purchased_service_time);

        rootView.findViewById(ResourceIds.purchased_service_call).setOnClickListener(this);
        rootView.findViewById(ResourceIds.purchased_service_cancel).setOnClickListener(this);
    }

    /**
     * The order matters: priceFormat and the views must exist before FetchParkTask reaches
     * showService, which reads both.
     */
    @Override
    public void initContent() {

        priceFormat = NumberFormat.getInstance();

        findViews();

        new FetchParkTask().execute();
    }

    /**
     * Loads the active park. onPreExecute runs on the UI thread, doInBackground runs the blocking
     * request off it, and onPostExecute returns to the UI thread to render the result.
     */
    private class FetchParkTask extends AsyncTask<Object, Void, Park>
            implements RequestManager.RequestListener {

        private ParkingApiClient request;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new LoadingDialog(getActivity(), false);

            progressDialog.show();

            request = new ParkingApiClient(getContext(), "park");

            // Registers this task as the listener, so request failures arrive in onError below
            // instead of in onPostExecute.
            RequestManager manager = RequestManager.with(getActivity());
            manager.setRequest(request);
            manager.setListener(this);
            manager.start();
        }

        @Override
        protected Park doInBackground(Object... params) {

            return request.getActivePark();
        }

        @Override
        protected void onPostExecute(Park park) {

            super.onPostExecute(park);

            // Skips UI work when the hosting activity is already finishing, for example after the
            // user left during the request.
            if (!getActivity().isFinishing()) {

                service = park.getOrder();

                showService();

                progressDialog.dismiss();
            }
        }

        @Override
        public void onError(Exception e, int statusCode,
                            String message, String errorType, MessageDialog dialog) {

            // Cancelling the AsyncTask means onPostExecute is not called for this run, so a failed
            // request never reaches the rendering code.
            cancel(true);

            if (!getActivity().isFinishing()) {

                progressDialog.dismiss();

                // An unauthorized response ends the session instead of offering a retry.
                if (statusCode == 401) {

                    CredentialManager.logout(getActivity());

                } else {

                    dialog.show();
                }
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();

            // A fresh task is created because an AsyncTask instance can execute only once.
            new FetchParkTask().execute();
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();

            getActivity().finish();
        }
    }

    /**
     * Called by the confirmation dialog's positive button: it closes that dialog, then starts the
     * cancellation request.
     */
    private void retryCancel(MessageDialog dialog) {

        dialog.dismiss();

        new CancelServiceTask().execute();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceIds.purchased_service_call) {

            // ACTION_DIAL opens the dialer with the order's number filled in; no call is placed
            // without the user.
            startActivity(new Intent(Intent.ACTION_DIAL).setData(
                    Uri.parse("tel:" + service.getPhone())));

        } else if (view.getId() == ResourceIds.purchased_service_cancel) {

            MessageDialog dialog = MessageDialog.create(getActivity());

            dialog.setIcon(DrawableIds.cancel_order, ColorRes.warning);

            dialog.setTitleText("لغو سفارش");

            dialog.setMessage("آیا مایل به لغو سفارش هستید؟");

            dialog.setPositiveButton("بله", d -> retryCancel(d));

            dialog.setNegativeButton("بازگشت", Dialog::dismiss);

            dialog.show();
        }
    }

    /**
     * Cancels the order held in service. On success it stores the updated credit, shows a toast
     * and closes the screen; errors follow the same path as in FetchParkTask.
     */
    private class CancelServiceTask extends AsyncTask<Object, Void, CancelServiceResponse>
            implements RequestManager.RequestListener {

        private ParkingApiClient request;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new LoadingDialog(getActivity(), false);

            progressDialog.show();

            request = new ParkingApiClient(getContext(), "cancel_service");

            RequestManager manager = RequestManager.with(getActivity());
            manager.setRequest(request);
            manager.setListener(this);
            manager.start();
        }

        @Override
        protected CancelServiceResponse doInBackground(Object... params) {

            return request.cancelOrder(service.getId());
        }

        @Override
        protected void onPostExecute(CancelServiceResponse response) {

            super.onPostExecute(response);

            if (!getActivity().isFinishing()) {

                // The response carries the user's credit after cancellation, and it replaces the
                // stored value in ProfileStore.
                new ProfileStore(getContext()).setAzarParkCredit(response.getCredit());

                ToastBuilder toast = ToastBuilder.create(getContext());
                toast.setMessage("سرویس با موفقیت لغو شد.");
                toast.show();

                progressDialog.dismiss();

                getActivity().finish();
            }
        }

        @Override
        public void onError(Exception e, int statusCode,
                            String message, String errorType, MessageDialog dialog) {

            // Prevents onPostExecute from running with a failed result.
            cancel(true);

            if (!getActivity().isFinishing()) {

                progressDialog.dismiss();

                if (statusCode == 401) {

                    CredentialManager.logout(getActivity());

                } else {

                    dialog.show();
                }
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {

            dialog.dismiss();

            // Retry builds a new task, because the failed instance cannot be executed again.
            new CancelServiceTask().execute();
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();

            getActivity().finish();
        }
    }
}
