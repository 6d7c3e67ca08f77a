/*
 * Callers pass a prepared CustomTabsIntent and their own fallback for devices with no Custom Tabs
 * browser.
 */
package shared.common.utils.browser;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a page in a Custom Tab of a browser that offers them, else hands it to the fallback.
 */
public class CustomTabLauncher {

    public static void launch(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, Fallback fallback) {
        // With null as the package list, the library prefers the default browser if it supports
        // Custom Tabs and otherwise picks any browser that does. It returns null when none does.
        String browser = CustomTabsClient.getPackageName(activity, null);
        if (browser == null) {
            fallback.openUri(activity, uri);
        } else {
            // Setting the package opens the tab in the browser just found rather than letting the
            // system choose.
            customTabsIntent.intent.setPackage(browser);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    public interface Fallback {
        void openUri(Activity activity, Uri uri);
    }
}
