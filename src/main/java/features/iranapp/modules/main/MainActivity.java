/*
 * Runs the home screen, which shows the user's name, score and two credit balances, a two-column
 * grid of service modules and a bottom sheet of links and actions. onCreate binds the views,
 * creates the shared ProfileStore, SharedPrefs and number format, fills the grid and may fetch a
 * wallet guide, and onResume rewrites the profile texts. Clicks go out to other activities, Custom
 * Tabs, system intents or modules provided by the application. Two AsyncTask subclasses load data
 * behind a loading dialog and report failures through the RequestManager listener callbacks.
 */
package features.iranapp.modules.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.core.Colors;
import app.core.Dimens;
import app.core.Drawables;
import app.core.Strings;
import app.ids.ViewIds;
import app.adapter.ModuleAdapter;
import app.core.databinding.MainBinding;
import app.api.ApiClient;

import app.AppComponentProvider;

import features.iranapp.model.Module;
import features.iranapp.model.RefreshTokenResponse;
import features.iranapp.model.WalletGuide;
import features.iranapp.modules.finance.credit_management.CreditManagementActivity;
import features.iranapp.modules.profile.ProfileActivity;

import lib.permissions.runtime.core.PermissionCallback;
import lib.permissions.runtime.core.request.PermissionRequest;

import lib.base.network.request.RequestManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.GridSpacingItemDecoration;
import shared.common.utils.ProfileStore;
import shared.common.utils.RtlGridLayoutManager;
import shared.common.utils.SharedPrefs;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

import androidx.browser.customtabs.CustomTabsIntent;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, ModuleAdapter.OnModuleClickListener {

    /**
     * Created in setupRuntimeData. It is read by the support-call action and for the wallet-guide
     * flag, so it must exist before promptWalletGuideIfNeeded runs.
     */
    private SharedPrefs prefs;
    /**
     * Controls the sheet found in initViews. Its expanded or collapsed state decides what Back,
     * the toggle button and the overlay do.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Dimming layer whose visibility and alpha follow the sheet's slide offset; tapping it
     * collapses the sheet.
     */
    private View overlayView;
    private AppCompatTextView versionText;

    private AppCompatTextView userNameText;
    private AppCompatTextView scoreText;
    private AppCompatTextView rialBalanceText;
    private AppCompatTextView parkingBalanceText;

    private ModuleAdapter modulesAdapter;
    private MainBinding binding;

    @Override
    public void onModuleClick(Module item) {
        // Modules are matched by the id they were built with in buildModules. Starting this module
        // needs the Application object to implement AppComponentProvider, or the cast throws
        // ClassCastException. This check stands apart from the else-if chain below, which is still
        // evaluated for the same item.
        if (item.getId() == ViewIds.moduleSimCharge) {
            ((AppComponentProvider) getApplicationContext()).getChargeModule().start(this);
        }

        // Web-based services open in a Custom Tab through openInBrowser, and two of these ids
        // share one URL.
        if (item.getId() == ViewIds.moduleInternet) {
            openInBrowser("https://charge.sep.ir/charge");
        } else if (item.getId() == ViewIds.moduleFlight) {
            openInBrowser("" +
                    "https://travel.example/fa/flights");
        } else if (item.getId() == ViewIds.moduleBus) {
            openInBrowser("" +
                    "https://travel.example/fa/Bus");
        } else if (item.getId() == ViewIds.moduleHotel) {
            openInBrowser("https://travel.example/fa/hotels");
        } else if (item.getId() == ViewIds.moduleInsurance) {
            openInBrowser("https://insurance.example");
        } else if (item.getId() == ViewIds.moduleBills) {
            openInBrowser("https://charge.sep.ir/charge");
        } else if (item.getId() == ViewIds.moduleCarServices) {
            // Car services only shows an informational dialog, and its single button closes it.
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleText("خدمات خودرو");
            dialog.setMessage("پس از پارک خودرو در پارکینگ نمونه میتوانید از خدمات حین پارک استفاده کنید.");
            dialog.setNegativeButton("بازگشت", Dialog::dismiss);
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet. It leaves the screen when the sheet is in any
        // other state, including while it is dragging or settling.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.bottomSheetOverlay) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (v.getId() == ViewIds.creditManagementButton) {
            startActivity(new Intent(this, CreditManagementActivity.class));
        } else if (v.getId() == ViewIds.profileButton) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (v.getId() == ViewIds.parkButton) {
            // Fine and coarse location are requested together. The granted path and the denied
            // path both start RefreshTokenTask, so the park flow continues either way and a denial
            // only adds a toast.
            PermissionRequest permissionRequest = new PermissionRequest(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            );

            permissionRequest.setOnGranted(
                    new PermissionCallback() {
                        @Override
                        public void onResult(String[] permissions) {
                            new RefreshTokenTask().execute();
                        }
                    });
            permissionRequest.setOnDenied(this::onPermissionsDenied);
            permissionRequest.request(this);
        } else if (v.getId() == ViewIds.extraModuleButton) {
            ((AppComponentProvider) getApplicationContext()).getExtraModule().start(this);
        } else if (v.getId() == ViewIds.bottomSheetToggle) {
            // Only the two resting states toggle; a tap while the sheet is dragging or settling
            // does nothing.
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (v.getId() == ViewIds.howToButton) {
            // The three info pages reuse WebViewActivity and differ only in the URL extra.
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL" , "https://app.example/how")
                    .putExtra("SHOW_MDADE" , false));
        } else if (v.getId() == ViewIds.supportCallButton) {
            // ACTION_DIAL opens the dialer with the stored support number filled in and does not
            // place the call.
            startActivity(new Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:" + prefs.getString(
                            "SUPPORT_PHONE" , ""
                    ))));
        } else if (v.getId() == ViewIds.shareButton) {
            // Opens a chooser for sharing a plain-text link to the app, with the subject left
            // unset.
            ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(this);
            shareBuilder.setChooserTitle("معرفی برنامه نمونه به دوستان");
            shareBuilder.setType("text/plain");
            shareBuilder.setSubject(null);
            shareBuilder.setText("https://cafebazaar.ir/app/com.example.parking");
            shareBuilder.startChooser();
        } else if (v.getId() == ViewIds.termsButton) {
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL" , "https://app.example/terms")
                    .putExtra("SHOW_MDADE" , false));
        } else if (v.getId() == ViewIds.aboutButton) {
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL" , "https://app.example/about")
                    .putExtra("SHOW_MDADE" , false));
        } else if (v.getId() == ViewIds.walletGuideLink) {
            // Unlike the automatic prompt in onCreate, tapping the link fetches and shows the
            // guide even when it was already confirmed.
            new WalletGuideTask().execute();
        } else if (v.getId() == ViewIds.instagramButton) {
            startActivity(new Intent(Intent.ACTION_VIEW).
                    setData(Uri.parse("https://instagram.com/sample.page")));
        } else if (v.getId() == ViewIds.telegramButton) {
            startActivity(new Intent(Intent.ACTION_VIEW).
                    setData(Uri.parse("https://t.me/sample_channel")));
        } else if (v.getId() == ViewIds.extraButton) {
            ((AppComponentProvider) getApplicationContext()).getInternetModule().start(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setupRuntimeData must run before promptWalletGuideIfNeeded, which reads prefs, and
        // before onResume, which reads session and numberFormat. initViews must run before
        // populateModules, which uses the adapter and the version label it binds.
        applyStatusBarColor();
        setupRuntimeData();
        initViews();
        populateModules();
        promptWalletGuideIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The profile texts are read again from the ProfileStore on every resume, not once in
        // onCreate, so they are rewritten whenever this screen comes back to the front. Balances
        // go through the locale's NumberFormat; for example, 1250000 becomes 1,250,000 under an
        // English locale.
        userNameText.setText(session.getName());
        scoreText.setText("(امتیاز : " + session.getScore() + ")");
        rialBalanceText.setText("اعتبار برنامه نمونه : " + numberFormat.format(session.getIranAppCredit()) + " تومان");
        parkingBalanceText.setText("اعتبار پارکینگ نمونه : " + numberFormat.format(session.getAzarParkCredit()) + " تومان");
    }

    private void initViews() {
        TextView exploreLink = findViewById(ViewIds.walletGuideLink);
        userNameText = findViewById(ViewIds.userName);
        scoreText = findViewById(ViewIds.userScore);
        rialBalanceText = findViewById(ViewIds.walletCredit);
        parkingBalanceText = findViewById(ViewIds.parkingCredit);
        versionText = findViewById(ViewIds.versionLabel);
        overlayView = findViewById(ViewIds.bottomSheetOverlay);

        // OR-ing in the underline flag keeps the paint flags already set on the link.
        exploreLink.setPaintFlags(exploreLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        modulesAdapter = new ModuleAdapter();
        modulesAdapter.setOnModuleClickListener(this);
        // The grid has two columns, and nested scrolling is turned off so the list does not run
        // its own nested scroll inside the surrounding layout.
        binding.modulesList.setNestedScrollingEnabled(false);
        binding.modulesList.setLayoutManager(new RtlGridLayoutManager(this, 2));
        binding.modulesList.addItemDecoration(new GridSpacingItemDecoration(2, (int) getResources().getDimension(Dimens.moduleGridSpacing), true, 0));
        binding.modulesList.setAdapter(modulesAdapter);

        bottomSheet = BottomSheetBehavior.from(findViewById(ViewIds.bottomSheet));
        bottomSheet.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        // The overlay is hidden at offset 0, the collapsed position, and otherwise
                        // uses the slide offset as its alpha: 0.5 at halfway and fully opaque at 1
                        // when expanded.
                        overlayView.setVisibility(slideOffset == 0 ? View.GONE : View.VISIBLE);
                        overlayView.setAlpha(slideOffset);
                    }

                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {

                    }
                }
        );

        // Every clickable view goes to the single onClick, which tells them apart by id.
        exploreLink.setOnClickListener(this);
        overlayView.setOnClickListener(this);

        findViewById(ViewIds.creditManagementButton).setOnClickListener(this);
        findViewById(ViewIds.profileButton).setOnClickListener(this);
        findViewById(ViewIds.parkButton).setOnClickListener(this);
        findViewById(ViewIds.extraModuleButton).setOnClickListener(this);
        findViewById(ViewIds.bottomSheetToggle).setOnClickListener(this);
        findViewById(ViewIds.howToButton).setOnClickListener(this);
        findViewById(ViewIds.supportCallButton).setOnClickListener(this);
        findViewById(ViewIds.shareButton).setOnClickListener(this);
        findViewById(ViewIds.termsButton).setOnClickListener(this);
        findViewById(ViewIds.aboutButton).setOnClickListener(this);
        findViewById(ViewIds.instagramButton).setOnClickListener(this);
        findViewById(ViewIds.telegramButton).setOnClickListener(this);
        findViewById(ViewIds.extraButton).setOnClickListener(this);
    }

    private void applyStatusBarColor() {
        // The status bar color can only be set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, Colors.mainStatusBar));
        }
    }

    private void setupRuntimeData() {
        // NumberFormat.getInstance uses the default locale, so the balance digits and grouping
        // follow the device setting.
        numberFormat = NumberFormat.getInstance();
        session = new ProfileStore(this);
        prefs = new SharedPrefs(this);
    }

    private List<Module> buildModules() {
        // The list order is the grid order, and each id needs a matching branch in onModuleClick
        // to do anything on tap.
        List<Module> items = new ArrayList<>();

        items.add(new Module(ViewIds.moduleSimCharge, "شارژ سیم کارت", Drawables.icSimCharge, 0));
        items.add(new Module(ViewIds.moduleInternet, "بسته اینترنت", Drawables.icInternet, 0));
        items.add(new Module(ViewIds.moduleFlight, "بلیط هواپیما", Drawables.icFlight, 0));
        items.add(new Module(ViewIds.moduleBus, "بلیط اتوبوس", Drawables.icBus, 0));
        items.add(new Module(ViewIds.moduleHotel, "رزرو هتل", Drawables.icHotel, 0));
        items.add(new Module(ViewIds.moduleInsurance, "خدمات بیمه", Drawables.icInsurance, 0));
        items.add(new Module(ViewIds.moduleBills, "پرداخت قبوض", Drawables.icBills, 0));
        items.add(new Module(ViewIds.moduleCarServices, "خدمات خودرو", Drawables.icCarServices, 0));

        return items;
    }

    private void promptWalletGuideIfNeeded() {
        // The flag defaults to false and is only set in confirmGuide. The guide is therefore
        // fetched each time this screen is created until the user presses its positive button, and
        // closing it any other way leaves the flag unset.
        if (!prefs.getBoolean("CREDIT_DIALOG_SHOW", false)) {
            new WalletGuideTask().execute();
        }
    }

    private void onPermissionsDenied(String[] permissions) {
        // A denial does not block parking: after the notice, the token refresh runs exactly as it
        // does on grant.
        Toast.makeText(
                MainActivity.this, getString(Strings.locationPermissionNotice), Toast.LENGTH_SHORT).show();
        new RefreshTokenTask().execute();
    }

    private void openInBrowser(String url) {
        // The Custom Tab keeps the URL bar visible, shows the page title and uses the browser
        // toolbar color for both toolbars. The lambda given to CustomTabLauncher opens the URI
        // with a plain ACTION_VIEW intent, and CustomTabLauncher decides when it is used.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(false);
        builder.setToolbarColor(ContextCompat.getColor(this, Colors.browserToolbar));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, Colors.browserToolbar));

        CustomTabLauncher.launch(
                MainActivity.this,
                builder.build(), Uri.parse(url),
                (activity, uri) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, uri)));
    }

    private void populateModules() {
        // The version label is set from a fixed string here rather than read from the package.
        versionText.setText("نسخه 3.9");
        modulesAdapter.setModules(buildModules());
        // notifyDataSetChanged redraws the grid after setModules swaps in the list, and then the
        // container that holds the grid is made visible.
        modulesAdapter.notifyDataSetChanged();
        findViewById(ViewIds.modulesContainer).setVisibility(View.VISIBLE);
    }

    /**
     * Created in setupRuntimeData together with numberFormat, and onResume needs both to be set.
     */
    private ProfileStore session;
    private NumberFormat numberFormat;

    /**
     * Refreshes the park token and then starts the park module. As with any AsyncTask, each
     * instance can execute only once, which is why a retry builds a new one.
     */
    private class RefreshTokenTask extends AsyncTask
            <Object, Void, RefreshTokenResponse> implements
            RequestManager.RequestListener {
        /**
         * Created in onPreExecute and used by doInBackground. AsyncTask runs onPreExecute first on
         * the main thread, so the field is set before the background call reads it.
         */
        private ApiClient request;
        private LoadingDialog progressDialog;

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new RefreshTokenTask().execute();
        }

        @Override
        public void onError(
                Exception e, int errorStatus, String errorTitle,
                String errorMessage, MessageDialog dialog) {
            // cancel(true) stops AsyncTask from delivering onPostExecute, so a failed request
            // neither saves a token nor opens the park module. The finishing check keeps dialogs
            // off a closing activity, and a 401 status logs the user out instead of showing the
            // retry dialog.
            cancel(true);

            if (!isFinishing()) {
                progressDialog.dismiss();
                if (errorStatus == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        protected RefreshTokenResponse doInBackground(Object... objects) {
            return request.fetchRefreshToken();
        }

        @Override
        protected void onPostExecute(RefreshTokenResponse response) {
            super.onPostExecute(response);

            // The new key is stored before the loading dialog closes and the park module starts.
            CredentialManager.saveAzarParkToken(
                    MainActivity.this.getApplicationContext(),
                    response.getApi_key());

            progressDialog.dismiss();
            ((AppComponentProvider) getApplicationContext()).getParkModule().start(MainActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(
                    MainActivity.this, false);
            progressDialog.show();

            request = new ApiClient(
                    getApplicationContext(),
                    "azar_park_token");

            RequestManager requestManager = RequestManager.with(MainActivity
                    .this);
            requestManager.setRequest(request);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Fetches the wallet guide text and shows it in a dialog. It follows the same load, error and
     * retry pattern as RefreshTokenTask, except that cancelling its error dialog closes this
     * screen.
     */
    private class WalletGuideTask extends AsyncTask
            <Object, Void, WalletGuide> implements
            RequestManager.RequestListener {
        private ApiClient request;
        private LoadingDialog progressDialog;

        private void confirmGuide(MessageDialog dialog) {
            // This positive-button path is the only place the guide is recorded as seen, which
            // stops the automatic prompt in onCreate.
            prefs.putBoolean("CREDIT_DIALOG_SHOW", true);
            dialog.dismiss();
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            // Cancelling the error dialog here finishes MainActivity as well, not only the dialog.
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new WalletGuideTask().execute();
        }

        @Override
        public void onError(
                Exception e, int errorStatus, String errorTitle,
                String errorMessage, MessageDialog dialog) {
            // As in RefreshTokenTask, cancel(true) keeps onPostExecute from running after a
            // failure.
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (errorStatus == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        protected WalletGuide doInBackground(Object... objects) {
            return request.fetchWalletGuide();
        }

        @Override
        protected void onPostExecute(WalletGuide response) {
            super.onPostExecute(response);

            progressDialog.dismiss();

            MessageDialog dialog = MessageDialog.create(MainActivity.this);
            dialog.setCancelable(false);
            dialog.setIcon(Drawables.icWalletGuide, Colors.guideIconTint);
            dialog.setMessage(response.getValue());

            dialog.setPositiveButton("متوجه شدم", (d) -> {
                confirmGuide(d);
            });

            // This call replaces the earlier false, so the dialog that is shown can be dismissed
            // without pressing the button, and the flag then stays unset.
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(
                    MainActivity.this, false);
            progressDialog.show();

            // The request is set up the same way as in RefreshTokenTask, with a different key
            // passed to ApiClient.
            request = new ApiClient(
                    getApplicationContext(),
                    "wallet_guide");

            RequestManager requestManager = RequestManager.with(MainActivity
                    .this);
            requestManager.setRequest(request);
            requestManager.setListener(this);
            requestManager.start();
        }
    }
}
