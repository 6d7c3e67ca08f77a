/*
 * Lets the user pick an Irancell internet package by period and buy it for a phone number.
 * initContent wires the spinner, list and button, then PackagesLoadTask fetches all package lists
 * and showPackages fills the spinner, whose selection swaps the matching list into packageAdapter.
 * Pressing the button with a package chosen opens PackageDialog, and confirming a number stores it
 * with the package and runs BuyPackageTask. A reply with status 0 registers the fragment with
 * EventDispatcher and opens the payment URL, after which any dispatched message runs the purchase
 * again, while status 1 stores the new balance and score and reports success.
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
import features.internet_package.model.IrancellPackage;
import features.internet_package.model.IrancellPackages;
import features.internet_package.modules.main.dialog.PackageDialog;

import app.res2.BackgroundIds;
import app.res2.LayoutIds;
import app.res2.InternetColors;
import app.internet.adapter.IrancellPackageAdapter;
import app.binding.ListScreenBinding;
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

public class IrancellFragment extends CustomFragment implements View.OnClickListener, EventDispatcher.MessageListener
{
    /**
     * Number confirmed in PackageDialog; BuyPackageTask sends it with the request and shows it in
     * the success message.
     */
    private String phoneNumber;

    /**
     * The package confirmed with phoneNumber, which retries and onMessage buy again.
     */
    private IrancellPackage selectedPackage;

    /**
     * Holds the spinner, list, button and root; set in onCreateView and read by every later view
     * step.
     */
    private ListScreenBinding binding;

    /**
     * A spinner adapter which is responsible for holding the
     * label of user internet package type, day, month, etc.
     */
    private ArrayAdapter<String> periodAdapter;

    /**
     * An adapter which is responsible for holding
     * user internet packages.
     */
    private IrancellPackageAdapter packageAdapter;

    /**
     * Irancell packages.
     */
    private IrancellPackages packages;

    /**
     * Builds a new list on each call, in the order the switch in itemSelectedListener expects: the
     * label at index N is shown for the packages of case N, so adding or moving a label means
     * changing the switch to match.
     */
    private List<String> buildPeriodLabels()
    {
        List<String> labels = new ArrayList<>();

        labels.add("ساعتی");
        labels.add("روزانه");
        labels.add("3 روزه");
        labels.add("هفتگی");
        labels.add("15 روزه");
        labels.add("یک ماهه (30 روزه)");
        labels.add("دو ماهه (60 روزه)");
        labels.add("سه ماهه (90 روزه)");
        labels.add("شش ماهه (180 روزه)");
        labels.add("یک ساله (365 روزه)");
        labels.add("سایر بسته ها");

        return labels;
    }

    /**
     * Shows the packages of the period picked in the spinner.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener =
            new AdapterView.OnItemSelectedListener()
            {
                // Also runs for the spinner's first selection after showPackages gives it an
                // adapter, and packages is already loaded by then because the spinner has no
                // adapter before that.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Clearing first keeps a package picked under one period from staying selected
                    // once the list shows another period.
                    packageAdapter.clearSelection();

                    // Positions 0 to 10 match the 11 labels, and any other position leaves the
                    // list unchanged; for example the fourth label is position 3 and shows
                    // getWeekly.
                    switch(position)
                    {
                        case 0:
                        {
                            packageAdapter.setPackages(packages.getHourly());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 1:
                        {
                            packageAdapter.setPackages(packages.getDaily());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 2:
                        {
                            packageAdapter.setPackages(packages.getThreeDays());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 3:
                        {
                            packageAdapter.setPackages(packages.getWeekly());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 4:
                        {
                            packageAdapter.setPackages(packages.getFifteenDays());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 5:
                        {
                            packageAdapter.setPackages(packages.getMonthly());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 6:
                        {
                            packageAdapter.setPackages(packages.getReason());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 7:
                        {
                            packageAdapter.setPackages(packages.getTrimester());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 8:
                        {
                            packageAdapter.setPackages(packages.getSemiannual());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 9:
                        {
                            packageAdapter.setPackages(packages.getAnnual());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }

                        case 10:
                        {
                            packageAdapter.setPackages(packages.getOther());
                            packageAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                // With no selection the list keeps the packages it last showed.
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

    public IrancellFragment()
    {
        // Required empty public constructor.
    }

    /**
     * @return An instance of this fragment.
     */
    public static IrancellFragment newInstance()
    {
        return new IrancellFragment();
    }

    /**
     * Open payment link inside a custom tab.
     */
    private void openPaymentUrl(String url)
    {
        // The tab shows the page title, keeps its URL bar visible and uses the accent color on
        // both toolbars.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(false);
        builder.setToolbarColor(ContextCompat.getColor(getContext(), InternetColors.accentColor));

        builder.setSecondaryToolbarColor(ContextCompat.getColor(getContext(), InternetColors.accentColor));

        CustomTabsIntent customTabsIntent = builder.build();
        // The tab is started in a new task.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The lambda is the fallback handed to CustomTabLauncher; it opens the same URI with a
        // plain ACTION_VIEW intent from the given activity.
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
        // addAll appends to whatever the adapter already holds.
        periodAdapter.addAll(buildPeriodLabels());

        // Giving the spinner its adapter lets it select the first label, which runs
        // itemSelectedListener and fills the list.
        binding.spinner.setAdapter(periodAdapter);

        // The root is made visible only once the labels and the first list are in place.
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Initialize fragment views.
     */
    private void setupViews()
    {
        // Starts empty; its labels arrive only in showPackages after the packages have loaded.
        periodAdapter = new ArrayAdapter<>(getContext(), LayoutIds.spinnerItem);
        periodAdapter.setDropDownViewResource(LayoutIds.spinnerDropdownItem);

        // Attached before any adapter exists, so it cannot fire until showPackages gives the
        // spinner its labels.
        binding.spinner.setOnItemSelectedListener(itemSelectedListener);

        packageAdapter = new IrancellPackageAdapter();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(packageAdapter);

        // The fragment handles the click itself and onClick checks which view was pressed.
        binding.button.setOnClickListener(this);
   }

    @Override
    public void initContent()
    {
        // setupViews must come before the load task, because onPostExecute calls showPackages,
        // which uses periodAdapter and binding.
        setupViews();

        new PackagesLoadTask().execute();
    }

    @Override
    public void onClick(View v)
    {
        if(v == binding.button)
        {
            // This local shadows the field; the dialog callback copies it into the field only when
            // a number is confirmed, so closing the dialog without confirming leaves the stored
            // purchase data as it was.
            IrancellPackage selectedPackage = packageAdapter.getSelectedPackage();
            if(selectedPackage != null)
            {
                PackageDialog dialog = new PackageDialog(getActivity(),
                        selectedPackage) {
                    @Override
                    public void onPhoneConfirmed(String phoneNumber) {
                        // The number and package are kept in fields because retries and onMessage
                        // start new BuyPackageTask instances that read them from here.
                        IrancellFragment.this.phoneNumber = phoneNumber;
                        IrancellFragment.this.selectedPackage = selectedPackage;
                        new BuyPackageTask().execute();
                    }
                };
                dialog.show();
            }
            else
            {
                // With nothing picked, a toast asks the user to choose a package and no dialog
                // opens.
                ToastBuilder builder = ToastBuilder.create(getContext());
                builder.setMessage("لطفا بسته ی مورد نظر را انتخاب کنید.");
                builder.show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here so setupViews can read it when initContent runs.
        binding = ListScreenBinding.inflate(inflater, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return binding.getRoot();
    }

    /**
     * Shows a LoadingDialog, fetches the Irancell package lists on a background thread and hands
     * them to showPackages. Failures arrive through RequestManager: a 401 logs the user out, any
     * other code shows the error dialog, whose retry starts a fresh task and whose cancel closes
     * the activity.
     */
    private class PackagesLoadTask extends AsyncTask<Object, Void, IrancellPackages> implements RequestManager.RequestListener
    {
        /**
         * This progress dialog appears while the packages are loading.
         */
        private LoadingDialog progressDialog;

        /**
         * Created in onPreExecute, registered with RequestManager there and read by
         * doInBackground.
         */
        private InternetPackageClient api;

        @Override
        public void onCancel(MessageDialog dialog)
        {
            dialog.dismiss();
            // Without packages the screen has nothing to offer, so cancelling closes the hosting
            // activity.
            getActivity().finish();
        }

        @Override
        public void onRetry(MessageDialog dialog)
        {
            dialog.dismiss();
            // A fresh task is needed because an AsyncTask instance can be executed only once.
            new PackagesLoadTask().execute();
        }

        @Override
        public void onError(Exception e, int code, String requestTag, String errorMessage, MessageDialog dialog)
        {
            // cancel(true) keeps onPostExecute from running for this task, so showPackages is
            // never reached with a failed result.
            cancel(true);

            // While the activity is finishing, no dialog is dismissed or shown on its closing
            // window.
            if(!getActivity().isFinishing())
            {
                progressDialog.dismiss();

                // A 401 ends the session through CredentialManager instead of offering a retry.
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
        protected IrancellPackages doInBackground(Object... objects)
        {
            // Runs off the main thread; the result is delivered to onPostExecute on the main
            // thread.
            return api.getIrancellPackages();
        }

        @Override
        protected void onPostExecute(IrancellPackages result)
        {
            super.onPostExecute(result);

            // packages is set before showPackages so the spinner's first selection finds the lists
            // loaded.
            packages = result;
            showPackages();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Shown before the request starts and dismissed in onPostExecute or onError.
            progressDialog = new LoadingDialog(getActivity(), false);
            progressDialog.show();

            api = new InternetPackageClient(getContext(), "irancell_packages");

            // RequestManager gets the same client that doInBackground uses, with this task as
            // listener, so failures reach onError, onRetry and onCancel.
            RequestManager requestManager = RequestManager.with(getActivity());
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Sends the purchase for the stored selectedPackage and phoneNumber and acts on the reply
     * status. Errors are handled as in PackagesLoadTask, except that cancelling the error dialog
     * only closes it and leaves the screen open.
     */
    private class BuyPackageTask extends AsyncTask<Object, Void, BuyPackageResponse> implements RequestManager.RequestListener
    {
        private LoadingDialog progressDialog;

        private InternetPackageClient api;

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // The new task reads the same stored package and number, so the retry repeats the
            // identical purchase.
            new BuyPackageTask().execute();
        }

        @Override
        public void onError(Exception e, int errCode, String requestTag, String message, MessageDialog dialog)
        {
            // Cancelling keeps onPostExecute from reading a failed purchase result.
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
            // The package and phoneNumber are the ones stored by the last confirm, so a later
            // change of period or selection does not reach the request.
            return api.buyMtnPackage(selectedPackage.getProfileId(),
                    phoneNumber,
                    selectedPackage.getPrice());
        }

        @Override
        protected void onPostExecute(BuyPackageResponse result)
        {
            super.onPostExecute(result);

            // Dismissed before the status check, so it closes for any status; statuses other than
            // 0 and 1 show nothing more.
            progressDialog.dismiss();

            if(result.getStatus() == 0)
            {
                // Registering before the payment page opens lets a later dispatcher message reach
                // onMessage, which sends the purchase again.
                EventDispatcher.getInstance().setListener(IrancellFragment.this);

                openPaymentUrl(result.getUrl());
            }
            else if(result.getStatus() == 1)
            {
                // Status 1 is treated as a completed purchase: the stored credit and score are
                // replaced with the values in the reply.
                ProfileStore store = new ProfileStore(getContext());
                store.setIranAppCredit(result.getBalance());
                store.setScore(result.getScore());

                MessageDialog messageDialog = MessageDialog.create(getActivity());
                messageDialog.setIcon(BackgroundIds.disabledBackground, InternetColors.dialogIconTint);
                messageDialog.setTitleText("خرید بسته انجام شد");
                messageDialog.setMessage("بسته ی انتخاب شده برای شماره موبایل "+phoneNumber+" خریده شد.");
                // The only button just closes the dialog.
                messageDialog.setPositiveButton("بازگشت", Dialog::dismiss);
                messageDialog.show();
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new LoadingDialog(getActivity(), false);
            progressDialog.show();

            // Each purchase gets its own client, which RequestManager and doInBackground share.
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
        // Removing the listener stops messages that arrive after destruction from starting a
        // purchase on this fragment.
        EventDispatcher.getInstance().removeListener(this);
    }

    /**
     * Sends the purchase request again when the dispatcher notifies this fragment.
     */
    @Override
    public void onMessage(int messageType, String message)
    {
        // messageType and message are ignored. Any message repeats the purchase with the stored
        // phone number and package.
        new BuyPackageTask().execute();
    }
}
