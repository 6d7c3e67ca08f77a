/*
 * Lists the services a park offers, shows the locally stored wallet credit, and lets the user buy
 * a service item. After the view is inflated, initContent builds the list and starts
 * ServicesLoadTask. That task fetches the services for parkId on a background thread, tags each
 * item with its service id and hands the list to showServices. Picking an item compares the stored
 * credit with its price and opens either a confirm dialog, which runs PurchaseTask, or a
 * low-credit dialog that leads to credit management. Both tasks show a loading dialog and receive
 * failures through RequestManager callbacks, logging out on a 401.
 */
package features.azarpark.modules.park_services.available_services;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.azarpark.model.PurchaseServiceResponse;
import features.azarpark.model.Service;
import features.azarpark.model.ServiceItem;
import features.azarpark.modules.finance.credit_management.CreditManagementActivity;
import features.azarpark.modules.park_services.ParkServicesActivity;

import app.res.ColorRes;
import app.main.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.adapters.ServiceAdapter;
import app.network.api.ParkingApiClient;

import lib.base.network.request.RequestManager;

import java.text.NumberFormat;
import java.util.List;

import shared.common.utils.CredentialManager;
import shared.common.utils.ProfileStore;
import shared.common.utils.ToastBuilder;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.CustomFragment;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class AvailableServicesFragment extends CustomFragment implements View.OnClickListener, ServiceAdapter.ServiceListener {


    private RecyclerView servicesList;

    private LinearLayoutCompat emptyStateView;

    private LinearLayoutCompat contentView;

    private AppCompatTextView creditText;

    // Park whose services are loaded and ordered; onCreate sets it from the arguments, and it
    // stays 0 when no arguments were given.
    private int parkId;

    // Stays null until the first load succeeds, and onResume treats null as no list on screen yet.
    private List<Service> services;

    private ServiceAdapter serviceAdapter;

    private ProfileStore profileStore;

    // Default-locale formatter used for both the credit line and item prices.
    private NumberFormat numberFormat;

    private View rootView;

    // The park id is boxed into an Integer, which getInt in onCreate reads back.
    public static AvailableServicesFragment newInstance(final int parkId)
    {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("PARK_ID", parkId);

        final AvailableServicesFragment fragment = new AvailableServicesFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    // Called only from ServicesLoadTask.onPostExecute, so services is already set. A non-empty
    // list fills the adapter and shows the credit line. An empty one swaps in the empty-state
    // image and text and hides both the list and the content block.
    private void showServices()
    {
        if (services.size() > 0)
        {
            serviceAdapter.setServices(services);
            serviceAdapter.notifyDataSetChanged();

            creditText.setText("اعتبار کیف پول : " + numberFormat.format(profileStore.getAzarParkCredit()) + " تومان");
            contentView.setVisibility(View.VISIBLE);
        }
        else
        {
            final ViewStateBuilder builder = ViewStateBuilder.create();
            builder.setImageRes(DrawableIds.noService);
            builder.setText("در این محدوده سرویس قابل ارائه وجود ندارد.");
            builder.showViews(emptyStateView);
            builder.hideViews(servicesList, contentView);
            builder.apply();
        }
    }

    // Looks up views in rootView, so it must run after onCreateView has inflated it. Registering
    // this fragment as the adapter's listener is what routes item taps to onServiceItemSelected.
    private void initViews()
    {
        servicesList = rootView.findViewById(ResourceIds.availableServicesList);

        emptyStateView = rootView.findViewById(ResourceIds.availableServicesEmpty);
        contentView = rootView.findViewById(ResourceIds.availableServicesContent);
        creditText = rootView.findViewById(ResourceIds.availableServicesCredit);

        serviceAdapter = new ServiceAdapter();
        serviceAdapter.setListener(this);

        servicesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        servicesList.setAdapter(serviceAdapter);

        rootView.findViewById(ResourceIds.availableServicesIncreaseCredit).setOnClickListener(this);
    }

    @Override
    public void initContent()
    {
        // The store and formatter are created before the load task starts because showServices
        // reads both when the result arrives.
        profileStore = new ProfileStore(getContext());
        numberFormat = NumberFormat.getInstance();

        initViews();

        // Started only after initViews so that onPostExecute finds the adapter and text views
        // ready.
        new ServicesLoadTask().execute();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The credit may have changed while another screen was open
        if (services != null)
        {
            // An empty list hides contentView, so the credit line is refreshed only when services
            // exist.
            if (services.size() > 0)
            {
                creditText.setText("اعتبار کیف پول : " +
                        numberFormat.format(profileStore.getAzarParkCredit()) + " تومان");
            }
        }
    }

    @Override
    public void onServiceItemSelected(final ServiceItem item)
    {
        // Example: a stored credit of 5000 and a price of 5000 passes and opens the confirm
        // dialog, while a price of 6000 opens the low-credit dialog. The check uses the local
        // credit, which PurchaseTask updates after each purchase.
        if (profileStore.getAzarParkCredit() >= item.getPrice())
        {
            final MessageDialog confirmDialog = MessageDialog.create(getActivity());
            confirmDialog.setIcon(DrawableIds.dialogIcon, ColorRes.dialogTint);
            confirmDialog.setTitleText(item.getItem());
            confirmDialog.setMessage("آیا مایل به خرید سرویس فوق با هزینه " +
                    numberFormat.format(item.getPrice()) + " تومان میباشید؟");
            // confirmPurchase dismisses this dialog before starting the order.
            confirmDialog.setPositiveButton("خرید", dialog -> confirmPurchase(item, dialog));
            confirmDialog.setNegativeButton("بازگشت", Dialog::dismiss);
            confirmDialog.show();
        }
        else
        {
            final MessageDialog lowCreditDialog = MessageDialog.create(getActivity());
            lowCreditDialog.setIcon(DrawableIds.dialogIcon, ColorRes.dialogTint);
            lowCreditDialog.setTitleText("کمبود اعتبار");
            lowCreditDialog.setMessage("اعتبار کیف پول شما برای خرید این خدمت کافی نمیباشد. قبل از خرید باید کیف پول خود را شارژ نمایید.");
            lowCreditDialog.setPositiveButton("مدیریت اعتبار", dialog -> openCreditManagement(dialog));
            lowCreditDialog.setNegativeButton("خروج", Dialog::dismiss);
            lowCreditDialog.show();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments parkId keeps its default of 0.
        if (getArguments() != null)
        {
            parkId = getArguments().getInt("PARK_ID");
        }
    }

    @Override
    public void onClick(final View view)
    {
        if (view.getId() == ResourceIds.availableServicesIncreaseCredit)
        {
            startActivity(new Intent(getContext(), CreditManagementActivity.class));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState )
    {
        // Inflated without attaching to container. The view returned is this inflated one; the
        // result of the super call is ignored.
        rootView = inflater.inflate(LayoutIds.fragmentAvailableServices, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    /** Loads the services offered in the park and shows them in the list. */
    private class ServicesLoadTask extends AsyncTask<Object, Void, List<Service>> implements RequestManager.RequestListener
    {
        private LoadingDialog loadingDialog;
        private ParkingApiClient apiClient;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            loadingDialog = new LoadingDialog(getActivity(), false);
            loadingDialog.show();

            // Built on the main thread and shared with doInBackground, which calls it with parkId.
            apiClient = new ParkingApiClient(getContext(), "services");

            // RequestManager gets the same client and reports failures back to this task through
            // onError, onCancel and onRetry.
            final RequestManager requestManager = RequestManager.with(getActivity());
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected List<Service> doInBackground(final Object... params)
        {
            // Runs on a background thread; the returned list is handed to onPostExecute.
            return apiClient.getServices(parkId);
        }

        @Override
        protected void onPostExecute(final List<Service> result)
        {
            super.onPostExecute(result);

            // Nothing is touched once getActivity() is finishing. In that case the loading dialog is not
            // dismissed here either.
            if (!getActivity().isFinishing())
            {
                // Each item needs to know the service it belongs to for the purchase request
                for (final Service service : result)
                {
                    for (final ServiceItem item : service.getItems())
                    {
                        item.setService_id(service.getId());
                    }
                }

                // Stored before showServices, which reads the field, and so onResume can later
                // refresh the credit.
                services = result;

                showServices();

                loadingDialog.dismiss();
            }
        }

        @Override
        public void onError(final Exception exception, final int statusCode,
                            final String message, final String details,
                            final MessageDialog errorDialog )
        {
            // Cancelling the AsyncTask means onPostExecute does not run for this attempt, so no
            // failed result reaches showServices.
            cancel(true);

            if (!getActivity().isFinishing())
            {
                loadingDialog.dismiss();

                // A 401 ends the session through CredentialManager instead of offering the retry
                // dialog.
                if (statusCode == 401)
                {
                    CredentialManager.logout(getActivity());
                }
                else
                {
                    errorDialog.show();
                }
            }
        }

        @Override
        public void onCancel(final MessageDialog dialog)
        {
            dialog.dismiss();

            // Without a service list this screen has nothing to show, so exiting closes getActivity().
            getActivity().finish();
        }

        @Override
        public void onRetry(final MessageDialog dialog)
        {
            dialog.dismiss();

            // An AsyncTask can be executed only once, so a retry builds a new task.
            new ServicesLoadTask().execute();
        }
    }

    /** Buys a service item and reopens the services screen on the purchased tab. */
    private class PurchaseTask extends AsyncTask<Object, Void, PurchaseServiceResponse>
            implements RequestManager.RequestListener
    {
        private LoadingDialog loadingDialog;
        private ParkingApiClient apiClient;

        /**
         * Kept so onRetry can repeat the same order with a new task.
         */
        private int serviceId;
        private int itemId;

        PurchaseTask(final int serviceId,final int itemId)
        {
            this.serviceId = serviceId;
            this.itemId = itemId;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            loadingDialog = new LoadingDialog(getActivity(), false);
            loadingDialog.show();

            apiClient = new ParkingApiClient(getContext(), "purchase_service");

            final RequestManager requestManager = RequestManager.with(getActivity());
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected PurchaseServiceResponse doInBackground(final Object... params)
        {
            // The order combines this fragment's parkId with the ids carried by the chosen item.
            return apiClient.orderService(
                    parkId, serviceId, itemId);
        }

        @Override
        protected void onPostExecute(final PurchaseServiceResponse response)
        {
            super.onPostExecute(response);

            if (!getActivity().isFinishing())
            {
                final ToastBuilder toast = ToastBuilder.create(getContext());
                toast.setMessage("خرید با موفقیت انجام شد.");
                toast.show();

                // The new balance is saved locally so the next credit check and the credit line in
                // onResume use it.
                profileStore.setAzarParkCredit(response.getCredit());
                loadingDialog.dismiss();

                // Opens the services screen again for the same park on tab index 0, the
                // purchased-services page.
                startActivity(new Intent(getContext(), ParkServicesActivity.class)
                        .putExtra("TAB_INDEX", 0)
                        .putExtra("PARK_ID", parkId));
            }
        }

        @Override
        public void onError(final Exception exception, final int statusCode,
                            final String message, final String details,
                            final MessageDialog errorDialog )
        {
            cancel(true);

            if (!getActivity().isFinishing())
            {
                loadingDialog.dismiss();

                if (statusCode == 401)
                {
                    CredentialManager.logout(getActivity());
                }
                else
                {
                    errorDialog.show();
                }
            }
        }

        @Override
        public void onCancel(final MessageDialog dialog)
        {
            // Unlike the load task, dismissing here leaves the activity open, because the loaded
            // list is still usable.
            dialog.dismiss();
        }

        @Override
        public void onRetry(final MessageDialog dialog)
        {
            dialog.dismiss();

            // A fresh task with the same ids, since a finished AsyncTask cannot be executed again.
            new PurchaseTask(serviceId, itemId).execute();
        }
    }

    private void openCreditManagement(final MessageDialog dialog)
    {
        dialog.dismiss();

        startActivity(new Intent(getContext(), CreditManagementActivity.class));
    }

    private void confirmPurchase(
            final ServiceItem item ,
            final MessageDialog dialog)
    {
        dialog.dismiss();

        // ServicesLoadTask filled in getService_id when the list loaded, so the order carries the
        // item's own service.
        new PurchaseTask(item.getService_id(), item.getId()).execute();
    }

}
