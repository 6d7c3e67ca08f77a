/*
 * Wraps one SharedPreferences file: the app's default file, or a named store in private mode. It
 * offers typed getters, plus writers that each open an editor, write one value and commit
 * synchronously. Every write and clear() returns commit's result, which is true when the change
 * reached storage.
 */
package shared.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefs {
    private SharedPreferences prefs;

    /**
     * The default file is separate from every named store, so a key written through one
     * constructor is not seen through the other.
     */
    public SharedPrefs(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    public SharedPrefs(Context context, String storeName) {
        this.prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public boolean clear() {
        return prefs.edit()
                .clear()
                .commit();
    }

    public Boolean getBoolean(String key, boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
    /**
     * The Long arguments are unboxed when passed to SharedPreferences, so a null default here, or
     * a null value in putLong, throws NullPointerException.
     */
    public Long getLong(String key, Long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value)
    {
        return prefs.edit()
                .putBoolean(key, value)
                .commit();
    }
    public boolean putInt(String key, int value) {
        return prefs.edit()
                .putInt(key, value)
                .commit();
    }
    public boolean putLong(String key, Long value) {
        return prefs.edit()
                .putLong(key, value)
                .commit();
    }
    public boolean putString(String key, String value) {
        return prefs.edit()
                .putString(key, value)
                .commit();
    }
}
