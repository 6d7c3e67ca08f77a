/*
 * Lets the user pick an MCI internet package by period and buy it for a phone number. After
 * initContent wires the views, PackagesLoadTask loads every package list, showPackages fills the
 * period spinner and each selection puts that period's list into packageAdapter. The button opens
 * PackageDialog for the chosen package; confirming a number stores both on the fragment and starts
 * BuyPackageTask. Status 0 in the reply registers the fragment with EventDispatcher and opens the
 * payment page, so a later message triggers another purchase, and status 1 updates the stored
 * balance and score and shows a success dialog.
 */
package features.internet_package.modules.main.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.browser.customtabs.CustomTabsIntent;

import features.internet_package.model.BuyPackageResponse;
import features.internet_package.model.MciPackage;
import features.internet_package.model.MciPackages;
import features.internet_package.modules.main.dialog.PackageDialog;

import app.res2.BackgroundIds;
import app.res2.LayoutIds;
import app.res2.InternetColors;
import app.internet.adapter.MciPackageAdapter;
import app.binding.ListPanelBinding;
import app.data.InternetPackageClient;

import java.util.ArrayList;
import java.util.List;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.EventDispatcher;
import shared.common.utils.ProfileStore;
import shared.common.utils.ToastBuilder;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.CustomFragment;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class MciFragment extends CustomFragment implements View.OnClickListener,
        EventDispatcher.MessageListener
{
    /**
     * Set only when PackageDialog confirms a number; used in the purchase request and the success
     * message.
     */
    private String phoneNumber;

    /**
     * The package confirmed with phoneNumber, which retries and onMessage buy again.
     */
    private MciPackage selectedPackage;

    /**
     * Assigned in onCreateView; setupViews, showPackages and onClick all read it.
     */
    private ListPanelBinding binding;

    /**
     * Spinner adapter for the period labels; empty until showPackages adds them.
     */
    private ArrayAdapter<String> periodAdapter;

    /**
     * An adapter which is responsible for holding
     * user internet packages.
     */
    private MciPackageAdapter packageAdapter;

    /**
     * MCI packages.
     */
    private MciPackages packages;

    /**
     * Returns a fresh list each call; its order is tied to the switch in itemSelectedListener,
     * where index N selects case N, so the two must change together.
     */
    private List<String> buildPeriodLabels()
    {
        List<String> labels = new ArrayList<>();

        labels.add("روزانه");
        labels.add("شبانه");
        labels.add("هفتگی");
        labels.add("یک ماهه (30 روزه)");
        labels.add("دو ماهه (60 روزه)");
        labels.add("سه ماهه (90 روزه)");
        labels.add("چهار ماهه (120 روزه)");
        labels.add("شش ماهه (180 روزه)");
        labels.add("یک ساله (365 روزه)");

        return labels;
    }

    /**
     * Shows the packages of the period picked in the spinner.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener =
            new AdapterView.OnItemSelectedListener()
            {
                // Fires for the first label as soon as showPackages sets the adapter, which
                // happens only after packages is assigned.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Dropping the old choice means a package from a previous period is never left
                    // selected in a new list.
                    packageAdapter.clearSelection();

                    // Nine labels give positions 0 to 8; anything else leaves the list untouched.
                    // Picking the second label, position 1, shows getNightly.
                    switch(position)
                    {
                        case 0:
                        {
                            packageAdapter.setPackages(packages.getDaily());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 1:
                        {
                            packageAdapter.setPackages(packages.getNightly());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 2:
                        {
                            packageAdapter.setPackages(packages.getWeekly());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 3:
                        {
                            packageAdapter.setPackages(packages.getMonthly());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 4:
                        {
                            packageAdapter.setPackages(packages.getTwoMonths());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 5:
                        {
                            packageAdapter.setPackages(packages.getTrimester());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 6:
                        {
                            packageAdapter.setPackages(packages.getFourMonths());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 7:
                        {
                            packageAdapter.setPackages(packages.getSemiannual());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 8:
                        {
                            packageAdapter.setPackages(packages.getAnnual());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                // Nothing happens here, so the list keeps its last packages.
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

    public MciFragment()
    {
        // Required empty public constructor.
    }

    /**
     * @return An instance of this fragment.
     */
    public static MciFragment newInstance()
    {
        return new MciFragment();
    }

    /**
     * Open payment link inside a custom tab.
     */
    private void openPaymentUrl(String url)
    {
        // Keeps the title and URL bar visible and colors the primary and secondary toolbars with
        // the accent color.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(false);
        builder.setToolbarColor(ContextCompat.getColor(getContext(), InternetColors.accentColor));

        builder.setSecondaryToolbarColor(ContextCompat.getColor(getContext(), InternetColors.accentColor));

        CustomTabsIntent customTabsIntent = builder.build();
        // Launches the tab as a new task.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The lambda is the fallback given to the launcher and opens the URI through a plain
        // ACTION_VIEW intent.
        CustomTabLauncher.launch(
                getActivity(), customTabsIntent,
                Uri.parse(url),
                (activity, uri) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                });
    }

    /**
     * Show all packages.
     */
    private void showPackages()
    {
        // addAll adds the labels after any the adapter already has.
        periodAdapter.addAll(buildPeriodLabels());

        // Setting the adapter makes the spinner select position 0, which loads the first period's
        // packages into the list.
        binding.spinner.setAdapter(periodAdapter);

        // The root becomes visible only after the spinner and list are filled.
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Initialize fragment views.
     */
    private void setupViews()
    {
        periodAdapter = new ArrayAdapter<>(getContext(), LayoutIds.spinnerItem);
        periodAdapter.setDropDownViewResource(LayoutIds.spinnerDropdownItem);

                // No adapter is set yet, so this listener stays silent until the packages and
                // labels exist.
                binding.spinner.setOnItemSelectedListener(itemSelectedListener);

        packageAdapter = new MciPackageAdapter();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(packageAdapter);

        // onClick receives the press and compares the view against the button.
        binding.button.setOnClickListener(this);
    }

    @Override
    public void initContent()
    {
        // Views must be ready first: the load task's onPostExecute calls showPackages, which needs
        // periodAdapter and binding.
        setupViews();

        new PackagesLoadTask().execute();
    }

    @Override
    public void onClick(View v)
    {
        if(v == binding.button)
        {
            // Shadows the field; only a confirmed number copies it into the field, so a dismissed
            // dialog keeps the earlier purchase data.
            MciPackage selectedPackage = packageAdapter.getSelectedPackage();
            if(selectedPackage != null)
            {
                PackageDialog dialog = new PackageDialog(getActivity(),
                        selectedPackage)
                {
                    @Override
                    public void onPhoneConfirmed(String phoneNumber)
                    {
                        // The number and package are stored on the fragment because retries and
                        // onMessage build new purchase tasks that read them.
                        MciFragment.this.phoneNumber = phoneNumber;
                        MciFragment.this.selectedPackage = selectedPackage;
                        new BuyPackageTask().execute();
                    }
                };
                dialog.show();
            }
            else
            {
                // Without a chosen package only a toast appears asking for one.
                ToastBuilder builder = ToastBuilder.create(getContext());
                builder.setMessage("لطفا بسته ی مورد نظر را انتخاب کنید.");
                builder.show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // setupViews depends on this assignment being done before initContent runs.
        binding = ListPanelBinding.inflate(inflater, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return binding.getRoot();
    }

    /**
     * Loads the MCI package lists behind a LoadingDialog and passes them to showPackages. On
     * failure a 401 logs out and other codes show the error dialog, where retry starts a new task
     * and cancel finishes the activity.
     */
    private class PackagesLoadTask extends AsyncTask<Object, Void, MciPackages> implements RequestManager.RequestListener
    {
        /**
         * This progress dialog appears while the packages are loading.
         */
        private LoadingDialog progressDialog;

        /**
         * Made in onPreExecute, given to RequestManager and queried in doInBackground.
         */
        private InternetPackageClient api;

        @Override
        public void onCancel(MessageDialog dialog)
        {
            dialog.dismiss();
            // The screen is useless without packages, so cancelling also finishes the activity.
            getActivity().finish();
        }

        @Override
        public void onRetry(MessageDialog dialog)
        {
            dialog.dismiss();
            // An AsyncTask runs only once, so retrying needs a new instance.
            new PackagesLoadTask().execute();
        }

        @Override
        public void onError(Exception e, int code, String requestTag, String errorMessage, MessageDialog dialog)
        {
            // After cancel(true) onPostExecute does not run, so no failed result reaches
            // showPackages.
            cancel(true);

            // A finishing activity gets no dismiss or new dialog.
            if(!getActivity().isFinishing())
            {
                progressDialog.dismiss();

                // An expired session (code 401) is ended through CredentialManager and no retry
                // dialog appears.
                if(code == 401)
                {
                    CredentialManager.logout(getActivity());
                }
                else
                {
                    dialog.show();
                }
            }
        }

        @Override
        protected MciPackages doInBackground(Object... objects)
        {
            // Executed on a background thread; the result returns on the main thread in
            // onPostExecute.
            return api.getMciPackages();
        }

        @Override
        protected void onPostExecute(MciPackages result)
        {
            super.onPostExecute(result);

            // Assigned before showPackages because the spinner's first selection reads these
            // lists.
            packages = result;
            showPackages();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Stays up until onPostExecute or onError dismisses it.
            progressDialog = new LoadingDialog(getActivity(), false);
            progressDialog.show();

            api = new InternetPackageClient(getContext(), "mci_packages");

            // This task is the listener, so RequestManager routes errors for the shared client to
            // onError, onRetry and onCancel.
            RequestManager requestManager = RequestManager.with(getActivity());
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Buys the stored package for the stored number and reacts to the reply status; error handling
     * matches PackagesLoadTask except that cancel only closes the error dialog.
     */
    private class BuyPackageTask extends AsyncTask<Object, Void, BuyPackageResponse> implements RequestManager.RequestListener
    {
        private LoadingDialog progressDialog;

        private InternetPackageClient api;

        @Override
        public void onCancel(MessageDialog dialog) {
            // Unlike the load task, cancelling a failed purchase keeps the screen open.
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // The new task reads the same stored fields, so the identical purchase is resent.
            new BuyPackageTask().execute();
        }

        @Override
        public void onError(Exception e, int errCode, String requestTag, String message, MessageDialog dialog)
        {
            // Cancelling stops onPostExecute from handling the failed purchase.
            cancel(true);

            if(!getActivity().isFinishing())
            {
                progressDialog.dismiss();

                if(errCode == 401)
                {
                    CredentialManager.logout(getActivity());
                }
                else
                {
                    dialog.show();
                }
            }
        }

        @Override
        protected BuyPackageResponse doInBackground(Object... objects)
        {
            // The type and the cost are sent as strings. Both come from the package confirmed
            // with the number, so a later change of period or selection does not reach them.
            return api.buyMciPackage(String.valueOf(selectedPackage.getPackageType()),
                    phoneNumber,
                    String.valueOf(selectedPackage.getPackageCostWithVat()));
        }

        @Override
        protected void onPostExecute(BuyPackageResponse result)
        {
            super.onPostExecute(result);

            // Closed before checking the status, so a reply with a status other than 0 or 1 just
            // removes the dialog.
            progressDialog.dismiss();

            if(result.getStatus() == 0)
            {
                // Registered before the payment page opens so the next dispatcher message reaches
                // onMessage and resends the purchase.
                EventDispatcher.getInstance().setListener(MciFragment.this);

                openPaymentUrl(result.getUrl());
            }
            else if(result.getStatus() == 1)
            {
                // Status 1 counts as a finished purchase: credit and score are overwritten with
                // the reply's values.
                ProfileStore store = new ProfileStore(getContext());
                store.setIranAppCredit(result.getBalance());
                store.setScore(result.getScore());

                MessageDialog messageDialog = MessageDialog.create(getActivity());
                messageDialog.setIcon(BackgroundIds.disabledBackground, InternetColors.dialogIconTint);
                messageDialog.setTitleText("خرید بسته انجام شد");
                // Names the stored phone number; the single button only dismisses the dialog.
                messageDialog.setMessage("بسته ی انتخاب شده برای شماره موبایل "+phoneNumber+" خریده شد.");
                messageDialog.setPositiveButton("بازگشت", Dialog::dismiss);
                messageDialog.show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(getActivity(), false);
            progressDialog.show();

            // A separate client per purchase, shared by RequestManager and doInBackground.
            api = new InternetPackageClient(getContext(), "buy_pck");

            RequestManager requestManager = RequestManager.with(getActivity());
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering keeps dispatcher messages from starting a purchase after the fragment is
        // destroyed.
        EventDispatcher.getInstance().removeListener(this);
    }

    /**
     * Sends the purchase request again when the dispatcher notifies this fragment.
     */
    @Override
    public void onMessage(int messageType, String message)
    {
        // Both arguments are ignored, and every message resends the purchase using the stored
        // number and package.
        new BuyPackageTask().execute();
    }
}
