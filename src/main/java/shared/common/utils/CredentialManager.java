/*
 * Keeps the login token and a second token under the AZAR_PARK_TOKEN key in the "credential_data"
 * preferences store. Each call opens a new SharedPrefs, so the class holds no state of its own.
 * Both getters return an empty string when nothing is stored. logout first wipes the store, then
 * opens the login screen through the application's navigator, then shows a toast asking the user
 * to sign in again.
 */
package shared.common.utils;

import android.content.Context;

import app.AppComponentProvider;

public class CredentialManager {
    private static final String CREDENTIAL_DATA = "credential_data";
    private static final String TOKEN = "token";
    private static final String AZAR_PARK_TOKEN = "azar_park_token";

    public static void clear(Context context) {
        new SharedPrefs(context, CREDENTIAL_DATA).clear();
    }

    public static String getAzarParkToken(Context context) {
        return new SharedPrefs(context, CREDENTIAL_DATA).getString(AZAR_PARK_TOKEN, "");
    }

    public static String getToken(Context context) {
        return new SharedPrefs(context, CREDENTIAL_DATA).getString(TOKEN, "");
    }

    /**
     * This reads with a null default, unlike getToken, so a token saved as an empty string still
     * counts as present.
     */
    public static boolean hasToken(Context context) {
        return new SharedPrefs(context, CREDENTIAL_DATA).getString(TOKEN, null) != null;
    }

    public static void logout(Context context) {
        CredentialManager.clear(context);
        ((AppComponentProvider)context.getApplicationContext())
                .getNavigator()
                .openLogin(context, true);
        ToastBuilder.create(context).setMessage("لطفا مجددا وارد حساب کاربری خود شوید.").show();
    }

    public static void saveAzarParkToken(Context context, String token) {
        new SharedPrefs(context, CREDENTIAL_DATA).putString(AZAR_PARK_TOKEN, token);
    }

    public static void saveToken(Context context, String token) {
        new SharedPrefs(context, CREDENTIAL_DATA).putString(TOKEN, token);
    }
}
