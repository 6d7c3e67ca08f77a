/*
 * Entry screen for buying charge. onCreate wires the clicks and starts MainDataLoadTask, which
 * shows a loading dialog, fetches MainData through ChargeApi and, on success, builds a three-page
 * pager from it. Pages are fixed by index: 0 for operator id 12, 1 for id 11 and 2 for id 10.
 * onClick maps each tab to its id and index, and selectTab restyles all three tabs. Swipe paging
 * is turned off, so the tabs are the only way to change page.
 */
package features.charge.modules.main;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.charge.api.ChargeApi;
import app.charge.binding.ChargeScreenBinding;
import app.charge.res.ChargeDimens;
import app.charge.res.TabColors;

import core.base.adapter.TabPagerAdapter;
import lib.base.network.request.RequestManager;

import features.charge.model.MainData;
import features.charge.modules.archive.ArchiveActivity;
import features.charge.modules.main.fragments.IndirectChargeFragment;
import features.charge.modules.main.fragments.OperatorFragment;

import shared.common.utils.CredentialManager;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ChargeScreenBinding binding;

    private MainData mainData;

    /**
     * Each tab view is bound to one id: irancellTab to 10, mciTab to 11 and rightelTab to 12.
     */
    private void selectTab(int id) {
        // Each tab is told whether it matches id, so exactly one tab is active for 10, 11 or 12,
        // and none for any other id.
        styleTab(binding.irancellTab, id == 10);
        setTabTextColor(binding.irancellTab, id == 10);

        styleTab(binding.mciTab, id == 11);
        setTabTextColor(binding.mciTab, id == 11);

        styleTab(binding.rightelTab, id == 12);
        setTabTextColor(binding.rightelTab, id == 12);
    }

    private void setupPager() {
        // Page 2 holds id 10, so selecting tab 10 here agrees with setCurrentItem(2) below.
        selectTab(10);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Id 12 gets an IndirectChargeFragment directly. Ids 10 and 11 get an OperatorFragment,
        // which offers both charge modes.
        pagerAdapter.addFragment(IndirectChargeFragment.newInstance(12, mainData.getRightell()), null);
        pagerAdapter.addFragment(OperatorFragment.newInstance(11, mainData.getHamrahaval()), null);
        pagerAdapter.addFragment(OperatorFragment.newInstance(10, mainData.getIrancell()), null);

        // A limit of count - 1, here 2, keeps all three pages alive, so switching tabs does not
        // rebuild them.
        binding.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        binding.pager.setAdapter(pagerAdapter);
        binding.pager.setCurrentItem(2);
        binding.pager.setPagingEnabled(false);

        // The root is set visible only after mainData has arrived and the pager is filled.
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * The active tab gets a rounded rectangle in its own TabColors entry, and every inactive tab
     * gets TabColors.inactive. A new drawable is built on each call, so tabs never share a
     * background.
     */
    private void styleTab(AppCompatTextView tab, boolean active) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(getResources().getDimension(ChargeDimens.tabCornerRadius));

        if (active) {
            if (tab == binding.irancellTab) {
                drawable.setColor(ContextCompat.getColor(this, TabColors.irancell));
            } else if (tab == binding.mciTab) {
                drawable.setColor(ContextCompat.getColor(this, TabColors.mci));
            } else if (tab == binding.rightelTab) {
                drawable.setColor(ContextCompat.getColor(this, TabColors.rightel));
            }
        } else {
            drawable.setColor(ContextCompat.getColor(this, TabColors.inactive));
        }

        tab.setBackground(drawable);
    }

    /**
     * Text colors are the inverse of styleTab. The active tab's text uses TabColors.inactive over
     * its colored background, and inactive tabs use their own color. color stays 0 only for a tab
     * other than the three bound here.
     */
    private void setTabTextColor(AppCompatTextView tab, boolean active) {
        int color = 0;

        if (active) {
            color = TabColors.inactive;
        } else {
            if (tab == binding.irancellTab) {
                color = TabColors.irancell;
            } else if (tab == binding.mciTab) {
                color = TabColors.mci;
            } else if (tab == binding.rightelTab) {
                color = TabColors.rightel;
            }
        }

        tab.setTextColor(ContextCompat.getColor(this, color));
    }

    private void setClickListeners() {
        binding.irancellTab.setOnClickListener(this);
        binding.mciTab.setOnClickListener(this);
        binding.rightelTab.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.archiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.backButton) {
            onBackPressed();
        } else if (v == binding.irancellTab) {
            // Tab id and page index must stay paired as in setupPager: 10 to 2, 11 to 1, 12 to 0.
            selectTab(10);
            binding.pager.setCurrentItem(2, true);
        } else if (v == binding.mciTab) {
            selectTab(11);
            binding.pager.setCurrentItem(1, true);
        } else if (v == binding.rightelTab) {
            selectTab(12);
            binding.pager.setCurrentItem(0, true);
        } else if (v == binding.archiveButton) {
            startActivity(new Intent(this, ArchiveActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChargeScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setClickListeners();

        new MainDataLoadTask().execute();
    }

    /**
     * Performs one load of MainData. An AsyncTask instance can execute only once, which is why
     * onRetry creates a fresh task.
     */
    private class MainDataLoadTask extends AsyncTask<Object, Void, MainData>
            implements RequestManager.RequestListener {

        private LoadingDialog dialog;

        private ChargeApi repository;

        @Override
        public void onCancel(MessageDialog dialog) {
            // The parameter shadows the loading-dialog field, so this closes the error dialog. The
            // screen then finishes, since it has no data to show.
            dialog.dismiss();

            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();

            new MainDataLoadTask().execute();
        }

        @Override
        public void onError(Exception ex, int code, String message, String info, MessageDialog dialog) {
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the pager
            // is not built from a failed load. Here dialog is the error dialog and this.dialog is
            // the loading dialog; nothing is shown if the activity is finishing.
            cancel(true);

            if (!isFinishing()) {
                this.dialog.dismiss();

                // An unauthorized response ends the session instead of offering a retry
                if (code == 401)
                    CredentialManager.logout(MainActivity.this);
                else
                    dialog.show();
            }
        }

        @Override
        protected MainData doInBackground(Object... params) {
            return repository.fetchChargeList();
        }

        @Override
        protected void onPostExecute(MainData response) {
            super.onPostExecute(response);

            // mainData must be set before setupPager, which reads it.
            mainData = response;

            setupPager();

            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new LoadingDialog(MainActivity.this, false);
            dialog.show();

            // The ChargeApi that doInBackground calls is created here. It is handed to
            // RequestManager with this task as listener, and onError, onRetry and onCancel are the
            // listener's callbacks.
            repository = new ChargeApi(getApplicationContext(), "main");

            RequestManager requestManager = RequestManager.with(MainActivity.this);
            requestManager.setRequest(repository);
            requestManager.setListener(this);
            requestManager.start();
        }
    }
}
