/*
 * Shared steps for the shell's tests, as a person takes them through the screens: signing in and
 * launching to home, typing and tapping by view id, and waiting for loading to end, for message
 * dialogs and for toasts. Each screen change goes through next, which waits for the started
 * intent, checks its class and starts it.
 */
package features.iranapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;


import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.support.AppTest;
import features.iranapp.modules.main.MainActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.SharedPrefs;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

/** Helpers of the shell's tests: a person's steps through the screens. */
public abstract class ShellTest extends AppTest {
    protected static final String PHONE = "09121234567";

    /** Waits until no request's loading dialog shows. */
    protected static void awaitLoaded() {
        // Also true when no dialog has been shown, since a null latest dialog fails the instanceof
        // test.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Waits for the activity to start the next screen, checks its class and opens it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = awaitNextActivity(from);
        // The class is asserted before the cast, so a wrong screen fails here rather than with a
        // cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) start(intent);
    }

    /** Signed in as PHONE (if not yet), the wallet guide seen or not, from the launcher to home. */
    protected MainActivity home(boolean guideSeen) {
        // signIn runs only without a token, so a test that already signed in keeps its own
        // session.
        if (!CredentialManager.hasToken(context)) {
            signIn(PHONE);
        }
        // true marks the wallet guide as seen; false lets home show the guide's message dialog.
        new SharedPrefs(context).putBoolean("CREDIT_DIALOG_SHOW", guideSeen);
        return next(launch(), MainActivity.class);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        // Idling after the click lets handlers the click posted run before the test continues.
        a.findViewById(id).performClick();
        idle();
    }

    /** Waits for a message dialog (not the loading one) to show. */
    protected static MessageDialog awaitMessage() {
        // Waits past the loading dialog, which is not a MessageDialog, until a message dialog is
        // the latest and showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    protected static boolean shows(Dialog dialog, String text) {
        return withText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Waits for a toast with this text; the toast's own view, restyled by ToastBuilder, shows it. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        View view = ShadowToast.getLatestToast().getView();
        // The toast's view must carry a GradientDrawable background and show the same text in its
        // message view, so the restyling is checked too.
        assertTrue(view.getBackground() instanceof GradientDrawable);
        assertEquals(text, ((TextView) view.findViewById(android.R.id.message)).getText().toString());
    }

    /** A browser whose activity views web links and that offers the custom tabs service. */
    protected void installCustomTabsBrowser() {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.example.browser";
        // The package is installed first, then an activity whose filter accepts http and https
        // views in the default category, so resolving a web link finds this browser.
        pm.installPackage(browser);
        ComponentName activity = new ComponentName(browser.packageName, "com.example.browser.Browser");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        view.addDataScheme("https");
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, view);
        // A service answering the custom tabs action lets a lookup for a custom tabs provider find
        // the same package.
        ComponentName service = new ComponentName(browser.packageName, "com.example.browser.Tabs");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }
}
