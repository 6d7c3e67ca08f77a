/*
 * Startup screen that checks Google Play Services, loads splash data from the server and routes
 * the user onward. When the services are available, onCreate creates the prefs and session stores
 * and starts a SplashLoader. The loader shows a spinner and fetches data in the background. On
 * success it stores server time, support phone and customer fields, then picks a forced update
 * dialog, an optional update dialog or openNextScreen. Request errors arrive through the
 * RequestListener callbacks, which log out, show a retry dialog or close the activity.
 * openNextScreen picks intro, main or mobile entry from a stored flag and a saved token.
 */
package features.iranapp.modules.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.core.databinding.SplashBinding;
import app.api.ApiClient;
import features.iranapp.model.SplashData;
import features.iranapp.modules.account.InsertMobileActivity;
import features.iranapp.modules.intro.IntroActivity;
import features.iranapp.modules.main.MainActivity;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.ProfileStore;
import shared.common.utils.SharedPrefs;
import shared.common.widgets.MessageDialog;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set in onCreate before anything else; the loader's callbacks read it to show and hide the
     * loading view.
     */
    private SplashBinding binding;
    /**
     * Both stores are assigned only on the Play Services success path; the error path leaves them
     * null and never reaches the loader or openNextScreen.
     */
    private SharedPrefs prefs;
    private ProfileStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupStatusBar();

        // Playservice available
        int checkPlayService = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS, such as a missing, outdated or disabled install, takes
        // the error branch.
        if (checkPlayService == ConnectionResult.SUCCESS) {

            // Security Play Service
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Exceptions are printed and swallowed so startup continues even if the security
                // provider cannot be installed.
                try {
                    com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // instantiate objects
            prefs = new SharedPrefs(this);
            session = new ProfileStore(this);

            // get splash data
            new SplashLoader().execute();


        } else {
            // Records a non-fatal report before showing the blocking error dialog.
            com.google.firebase.crashlytics.FirebaseCrashlytics
                    .getInstance()
                    .recordException(new Exception("Google Play Services Error"));

            showPlayServicesError();
        }
    }

    /**
     * Runs one splash request, with onPreExecute on the UI thread, doInBackground on a worker
     * thread and onPostExecute back on the UI thread; it also acts as the RequestManager listener.
     */
    private class SplashLoader extends AsyncTask<Object, Void, SplashData>
        implements RequestManager.RequestListener {

        private ApiClient apiClient;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            binding.loading.setVisibility(View.VISIBLE);

            // apiClient must be assigned here because AsyncTask runs onPreExecute before
            // doInBackground reads it.
            apiClient = new ApiClient(getApplicationContext(), "splash");

            RequestManager requestManager = RequestManager.with(SplashActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);

            requestManager.start();
        }

        @Override
        protected SplashData doInBackground(Object... objects) {
            // Runs off the UI thread; its return value becomes the argument of onPostExecute.
            return apiClient.fetchSplashData();
        }

        @Override
        protected void onPostExecute(SplashData data) {
            super.onPostExecute(data);

            // Skips all writes and navigation once the activity is finishing, for example after
            // the user left during the request.
            if (!isFinishing()) {

                // save time on preferences
                prefs.putLong("SERVER_TIME", (data.getTs() * 1000L));
                // SERVER_TIME holds the server ts times 1000 in long arithmetic, so ts
                // 1,700,000,000 is stored as 1,700,000,000,000; LOCAL_TIME stores the device clock
                // read at the same moment.
                prefs.putLong("LOCAL_TIME", System.currentTimeMillis());

                // save support phone on preferences
                prefs.putString("SUPPORT_PHONE", data.getSupport());

                // save name,mobile,balance and score on preferences
                session.setName(data.getCustomer().getName());
                // The customer fields are copied into the session store one by one, so
                // data.getCustomer() must be non-null here.
                session.setMobile(data.getCustomer().getPhone_number());
                session.setIranAppCredit(data.getCustomer().getBalance());
                session.setAzarParkCredit(data.getCustomer().getAzarpark_balance());
                session.setScore(data.getCustomer().getScore());

                // Hides the spinner before any dialog or navigation. The next check tests getEss
                // first: ess 47 shows the forced dialog whatever not_ess is, ess 46 with not_ess
                // 50 shows the optional one, and both at 46 or lower opens the next screen.
                binding.loading.setVisibility(View.GONE);

                // ask for update or open next screen
                if (data.getVer().getEss() > 46)
                    showUpdateDialog(true);

                else if (data.getVer().getNot_ess() > 46)
                    showUpdateDialog(false);

                else
                    openNextScreen();
            }
        }

        /**
         * cancel(true) marks the task cancelled, so onPostExecute does not run for it. A 401 code
         * logs out through CredentialManager; any other code shows the dialog passed in.
         */
        @Override
        public void onError(Exception e, int code, String title, String message,
                      MessageDialog dialog) {

            this.cancel(true);

            if (!isFinishing()) {

                binding.loading.setVisibility(View.GONE);

                if (code == 401)
                    CredentialManager.logout(SplashActivity.this);
                else
                    dialog.show();
            }
        }

        @Override
        public void onRetry(MessageDialog dialog) {

            dialog.dismiss();
            // An AsyncTask instance can execute only once, so a retry starts a fresh SplashLoader
            // with its own ApiClient and request.
            new SplashLoader().execute();  // reload
        }

        @Override
        public void onCancel(MessageDialog dialog) {

            dialog.dismiss();
            // Cancelling the error dialog closes the splash screen without loading.
            finish();
        }
    }

    /*
        setup status bar color and icon style
     */
    private void setupStatusBar() {

        // setStatusBarColor needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // set status bar color
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.statusBar));
        }

        // clear light status bar flag so the status bar icons stay light
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            View decor = getWindow().getDecorView();
            // Masks out only the light-status-bar bit and keeps every other flag already set on
            // the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /*
    show play services unavailable dialog
     */
    private void showPlayServicesError() {

        MessageDialog dialog = MessageDialog.create(SplashActivity.this);
        // Not cancelable, so the exit button is the only way out, and it dismisses the dialog and
        // finishes the activity.
        dialog.setCancelable(false);
        dialog.setIcon(DrawableRes.playServicesError, ColorRes.warning);
        dialog.setTitleText("Google Play Services");
        dialog.setMessage("به دلیل نصب نبودن و یا بروز نبودن Google Play Services امکان استفاده از اپلیکیشن نمونه وجود ندارد.");
        dialog.setNegativeButton("خروج", d -> dismissAndQuit(d));
        dialog.show();
    }

    /*
        show update dialog
     */
    private void showUpdateDialog(boolean forceUpdate) {

        MessageDialog dialog = MessageDialog.create(this);
        dialog.setCancelable(false);
        dialog.setTitleText("بروزرسانی");
        dialog.setMessage("نسخه ی جدیدی از نرم افزار منتشر شده است. برای استفاده از امکانات جدید بروزرسانی کنید.");
        dialog.setPositiveButton("بروزرسانی", d -> openStore(d));

        // For an optional update the negative button continues to openNextScreen; for a forced
        // update it closes the activity, so the only paths left are updating or leaving.
        if (!forceUpdate)
            dialog.setNegativeButton("بازگشت", d -> dismissAndProceed(d));
        else
            dialog.setNegativeButton("خروج", d -> dismissAndFinish(d));

        dialog.show();
    }

    private void dismissAndQuit(MessageDialog d) {

        d.dismiss();
        finish();
    }

    /**
     * Used by the optional update dialog to carry on with normal startup.
     */
    private void dismissAndProceed(MessageDialog d) {

        d.dismiss();
        openNextScreen();
    }

    private void dismissAndFinish(MessageDialog d) {

        d.dismiss();
        finish();
    }

    private void openStore(MessageDialog d) {

        // Builds a market URI from this app's package name; the chooser lets the user pick which
        // installed app opens it, and the dialog stays shown.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
        Intent chooser = Intent.createChooser(intent, "بروزرسانی از");
        startActivity(chooser);
    }


    /*
        open next screen (intro, mobile entry, main)
     */
    private void openNextScreen() {

        // not has been passed intro screen ?
        if (!prefs.getBoolean("IRAN_APP_INTRO_PASSED", false))
            startActivity(new Intent(this, IntroActivity.class));

        else {

            // check for token
            if (CredentialManager.hasToken(this))
                startActivity(new Intent(this, MainActivity.class));
            else
                startActivity(new Intent(this, InsertMobileActivity.class));
        }

        // Reached in every branch, so the splash screen leaves the back stack whether intro (flag
        // false or unset), main (token saved) or mobile entry (no token) was started.
        finish();
    }
}
