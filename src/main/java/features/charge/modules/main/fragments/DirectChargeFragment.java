/*
 * Direct-charge page for one operator. The user picks an item from a two-column grid, enters a
 * mobile number and confirms in a ChargeConfirmDialog, which saves the item's value in amount and
 * starts DirectChargeTask. The task sends the number and amount through ChargeApi. Status 0 opens
 * a payment URL in a Custom Tab and registers this fragment with EventDispatcher, whose later
 * onMessage reruns the task. Status 1 stores the new balance and score and opens
 * DirectChargeResultActivity. amount is state shared by the confirm step, the task and the result
 * screen.
 */
package features.charge.modules.main.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.charge.adapter.ChargeItemAdapter;
import app.charge.api.ChargeApi;
import app.charge.binding.ChargeListBinding;
import app.charge.res.ChargeDimens;
import app.charge.res.OperatorLogos;
import app.charge.res.TabColors;

import lib.base.network.request.RequestManager;

import features.charge.model.ChargeItem;
import features.charge.model.DirectChargeResponse;
import features.charge.model.Operator;
import features.charge.modules.direct_charge_result.DirectChargeResultActivity;
import features.charge.modules.main.ChargeConfirmDialog;

import shared.common.utils.CredentialManager;
import shared.common.utils.EventDispatcher;
import shared.common.utils.GridSpacingItemDecoration;
import shared.common.utils.ProfileStore;
import shared.common.utils.RtlGridLayoutManager;
import shared.common.utils.ToastBuilder;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.CustomFragment;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class DirectChargeFragment extends CustomFragment
        implements View.OnClickListener, EventDispatcher.MessageListener {

    private ChargeListBinding binding;

    private ChargeItemAdapter adapter;

    private int operatorId;

    private Operator operator;

    private int amount;

    /**
     * The Operator is stored as a Serializable argument, and initContent reads both keys back.
     */
    public static DirectChargeFragment newInstance(int operatorId, Operator operator) {
        Bundle bundle = new Bundle();
        bundle.putInt("OPERATOR_ID", operatorId);
        bundle.putSerializable("OPERATOR", operator);

        DirectChargeFragment fragment = new DirectChargeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds a Custom Tab with the title shown, the URL bar kept visible and both toolbars in
     * TabColors.toolbar. The lambda opens the URL with a plain ACTION_VIEW intent whenever
     * CustomTabLauncher chooses to use it.
     */
    private void openUrl(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(false);

        builder.setToolbarColor(ContextCompat.getColor(getContext(), TabColors.toolbar));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(getContext(), TabColors.toolbar));

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        CustomTabLauncher.launch(getActivity(), customTabsIntent, Uri.parse(url),
                (context, uri) -> context.startActivity(new Intent(Intent.ACTION_VIEW, uri))
        );
    }

    private void setupContent() {
        // Only ids 10 to 12 set an icon; any other id keeps the layout's image.
        switch (operatorId) {
            case 10:
                binding.icon.setImageResource(OperatorLogos.irancell);
                break;

            case 11:
                binding.icon.setImageResource(OperatorLogos.mci);
                break;

            case 12:
                binding.icon.setImageResource(OperatorLogos.rightel);
                break;
        }

        // operator must be non-null here, since its data is read directly.
        adapter.setItems(operator.getData());
        adapter.notifyDataSetChanged();
    }

    private void setupRecycler() {
        adapter = new ChargeItemAdapter();

        binding.itemList.setLayoutManager(new RtlGridLayoutManager(getContext(), 2));
        binding.itemList.addItemDecoration(new GridSpacingItemDecoration(2,
                (int) getResources().getDimension(ChargeDimens.itemSpacing), false, 0));
        binding.itemList.setAdapter(adapter);

        binding.submitButton.setOnClickListener(this);
    }

    @Override
    public void initContent() {
        operatorId = getArguments().getInt("OPERATOR_ID");
        operator = (Operator) getArguments().getSerializable("OPERATOR");

        // setupRecycler creates the adapter that setupContent fills, so this order is required.
        // Both methods use binding.
        setupRecycler();
        setupContent();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.submitButton) {
            // Accepts exactly 11 characters starting with "09". For example, 09121234567 passes,
            // while 9121234567 (10 characters) or 08121234567 shows the error toast.
            if (binding.mobileInput.length() == 11 && binding.mobileInput.getText().toString().startsWith("09")) {
                new ChargeConfirmDialog(getActivity(), operatorId, adapter.getSelectedItem()) {
                    @Override
                    public void onConfirm(ChargeItem item) {
                        // amount is kept on the fragment because doInBackground sends it and
                        // onPostExecute passes it to the result screen.
                        amount = item.getValue();
                        new DirectChargeTask(item.getId()).execute();
                    }
                }.show();
            } else {
                ToastBuilder toast = ToastBuilder.create(getContext());
                toast.setMessage("شماره موبایل را بصورت صحیح وارد کنید.");
                toast.show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is assigned before super.onCreateView, so it already exists for initContent and
        // the setup methods that use it.
        binding = ChargeListBinding.inflate(inflater, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the shared EventDispatcher, so later messages do not reach a
        // destroyed fragment.
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(int status, String message) {
        // Reruns the charge for the item selected now. amount keeps its last confirmed value, and
        // onPreExecute reads the mobile number from the input again.
        new DirectChargeTask(adapter.getSelectedItem().getId()).execute();
    }

    private class DirectChargeTask extends AsyncTask<Object, Void, DirectChargeResponse>
            implements RequestManager.RequestListener {

        private LoadingDialog dialog;

        private ChargeApi repository;

        private int itemId;

        private String mobile;

        public DirectChargeTask(int itemId) {
            this.itemId = itemId;
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();

            new DirectChargeTask(itemId).execute();
        }

        @Override
        public void onError(Exception ex, int code, String message, String info, MessageDialog dialog) {
            // cancel(true) makes AsyncTask skip onPostExecute for this task. this.dialog is the
            // loading dialog, and the parameter is the error dialog offered for retry.
            cancel(true);

            if (!getActivity().isFinishing()) {
                this.dialog.dismiss();

                // An unauthorized response ends the session instead of offering a retry
                if (code == 401)
                    CredentialManager.logout(getActivity());
                else
                    dialog.show();
            }
        }

        @Override
        protected DirectChargeResponse doInBackground(Object... params) {
            // Chooses the ChargeApi call by operatorId: 10 and 11 each have their own method, and
            // any other id throws. In this screen flow, only OperatorFragment creates this
            // fragment, and MainActivity builds it only for ids 10 and 11.
            if (DirectChargeFragment.this.operatorId == 10)
                return repository.chargeMtn(mobile, amount);
            else if (DirectChargeFragment.this.operatorId == 11)
                return repository.chargeMci(mobile, amount);
            else
                throw new RuntimeException("Operator not supported.");
        }

        @Override
        protected void onPostExecute(DirectChargeResponse response) {
            super.onPostExecute(response);

            dialog.dismiss();

            // 0: the payment continues in the browser, 1: the charge is done
            switch (response.getStatus()) {
                case 0:
                    // The listener is set before the browser opens, so the message that follows
                    // the payment reaches onMessage.
                    EventDispatcher.getInstance().setListener(DirectChargeFragment.this);
                    openUrl(response.getUrl());
                    break;

                case 1:
                    // Balance and score from the response are saved before the result screen
                    // opens.
                    ProfileStore profile = new ProfileStore(getContext());
                    profile.setIranAppCredit(response.getBalance());
                    profile.setScore(response.getScore());

                    DirectChargeResultActivity.start(getActivity(), response.getCharge_info(), operatorId, amount);
                    break;

                // Any status other than 0 or 1 only closes the loading dialog.
                default:
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new LoadingDialog(getActivity(), false);
            dialog.show();

            // The number is read on the UI thread here because doInBackground must not touch
            // views.
            mobile = binding.mobileInput.getText().toString();

            repository = new ChargeApi(getContext(), "direct_charge");

            RequestManager requestManager = RequestManager.with(getActivity());
            requestManager.setRequest(repository);
            requestManager.setListener(this);
            requestManager.start();
        }
    }
}
