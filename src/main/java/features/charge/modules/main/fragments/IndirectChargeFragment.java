/*
 * Charge page that buys an item by its id, with no mobile number. The user picks from a two-column
 * grid and confirms in a ChargeConfirmDialog, which starts IndirectChargeTask with the item's id.
 * The task calls ChargeApi.fetchChargeById. Status 0 opens a payment URL in a Custom Tab and
 * registers this fragment with EventDispatcher, so onMessage can rerun the task later. Status 1
 * stores balance and score and opens ChargeResultActivity. MainActivity uses this page alone for
 * id 12, and OperatorFragment uses it as its first tab.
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
import app.charge.binding.ChargeFooterBinding;
import app.charge.res.ChargeDimens;
import app.charge.res.OperatorLogos;
import app.charge.res.TabColors;

import lib.base.network.request.RequestManager;

import features.charge.model.ChargeItem;
import features.charge.model.ChargeResponse;
import features.charge.model.Operator;
import features.charge.modules.charge_result.ChargeResultActivity;
import features.charge.modules.main.ChargeConfirmDialog;

import shared.common.utils.CredentialManager;
import shared.common.utils.EventDispatcher;
import shared.common.utils.GridSpacingItemDecoration;
import shared.common.utils.ProfileStore;
import shared.common.utils.RtlGridLayoutManager;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.CustomFragment;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class IndirectChargeFragment extends CustomFragment
        implements View.OnClickListener, EventDispatcher.MessageListener {

    private ChargeFooterBinding binding;

    private ChargeItemAdapter adapter;

    private int operatorId;

    private Operator operator;

    /**
     * The id and a Serializable Operator go into the arguments, which initContent reads back under
     * the same keys.
     */
    public static IndirectChargeFragment newInstance(int operatorId, Operator operator) {
        Bundle bundle = new Bundle();
        bundle.putInt("OPERATOR_ID", operatorId);
        bundle.putSerializable("OPERATOR", operator);

        IndirectChargeFragment fragment = new IndirectChargeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Same Custom Tab setup as the direct page: title shown, URL bar kept, TabColors.toolbar on
     * both toolbars and FLAG_ACTIVITY_NEW_TASK on the intent. The ACTION_VIEW lambda is the
     * alternative path that CustomTabLauncher may take.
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
        // Ids 10, 11 and 12 each set a logo; other ids leave the icon unchanged.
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

        adapter.setItems(operator.getData());
        adapter.notifyDataSetChanged();
    }

    private void setupRecycler() {
        adapter = new ChargeItemAdapter();

        binding.itemList.setLayoutManager(new RtlGridLayoutManager(getContext(), 2));
        binding.itemList.addItemDecoration(new GridSpacingItemDecoration(2,
                (int) getResources().getDimension(ChargeDimens.itemSpacing), false, 0));
        binding.itemList.setAdapter(adapter);

        binding.actionButton.setOnClickListener(this);
    }

    @Override
    public void initContent() {
        operatorId = getArguments().getInt("OPERATOR_ID");
        operator = (Operator) getArguments().getSerializable("OPERATOR");

        // The adapter must exist before setupContent hands it the operator's items.
        setupRecycler();
        setupContent();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.actionButton) {
            // The dialog receives the item selected at click time and reads its value, so a
            // selection must exist. Unlike the direct page, there is no input check before
            // confirming.
            new ChargeConfirmDialog(getActivity(), operatorId, adapter.getSelectedItem()) {
                @Override
                public void onConfirm(ChargeItem item) {
                    new IndirectChargeTask(item.getId()).execute();
                }
            }.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is set before super.onCreateView, so it exists for initContent.
        binding = ChargeFooterBinding.inflate(inflater, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventDispatcher, which holds this fragment after a status 0 response.
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(int status, String message) {
        // Reruns the purchase for the item selected now, which may differ from the one first
        // confirmed.
        new IndirectChargeTask(adapter.getSelectedItem().getId()).execute();
    }

    private class IndirectChargeTask extends AsyncTask<Object, Void, ChargeResponse>
            implements RequestManager.RequestListener {

        private LoadingDialog dialog;

        private ChargeApi repository;

        /**
         * Kept so that onRetry can rebuild the task for the same item.
         */
        private int itemId;

        private IndirectChargeTask(int itemId) {
            this.itemId = itemId;
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();

            new IndirectChargeTask(itemId).execute();
        }

        @Override
        public void onError(Exception ex, int code, String message, String info, MessageDialog dialog) {
            // cancel(true) stops onPostExecute from running for this task. The parameter dialog is
            // the error dialog, and this.dialog is the loading dialog; a 401 logs the user out
            // instead.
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
        protected ChargeResponse doInBackground(Object... params) {
            return repository.fetchChargeById(itemId);
        }

        @Override
        protected void onPostExecute(ChargeResponse response) {
            super.onPostExecute(response);

            dialog.dismiss();

            // 0: the payment continues in the browser, 1: the charge is done
            switch (response.getStatus()) {
                case 0:
                    // Registering before opening the browser lets the message sent after payment
                    // reach onMessage.
                    EventDispatcher.getInstance().setListener(IndirectChargeFragment.this);
                    openUrl(response.getUrl());
                    break;

                case 1:
                    // The stored credit and score are updated from the response before
                    // ChargeResultActivity opens; no amount is passed here.
                    ProfileStore profile = new ProfileStore(getContext());
                    profile.setIranAppCredit(response.getBalance());
                    profile.setScore(response.getScore());

                    ChargeResultActivity.start(getActivity(), response.getCharge_info(), operatorId);
                    break;

                default:
                    // Statuses other than 0 and 1 only dismiss the loading dialog.
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new LoadingDialog(getActivity(), false);
            dialog.show();

            // doInBackground relies on this ChargeApi, which is created here and registered with
            // RequestManager together with this task as listener.
            repository = new ChargeApi(getContext(), "direct_charge");

            RequestManager requestManager = RequestManager.with(getActivity());
            requestManager.setRequest(repository);
            requestManager.setListener(this);
            requestManager.start();
        }
    }
}
