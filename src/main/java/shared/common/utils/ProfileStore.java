/*
 * Stores the user's profile (name, mobile, score, three credit amounts and the chosen city) in the
 * "profile_data" preferences store, with one key per getter/setter pair. Each setter commits at
 * once through SharedPrefs, and clear() wipes the whole store. Numbers read as 0 and strings as
 * null when nothing has been saved.
 */
package shared.common.utils;

import android.content.Context;

public class ProfileStore {
    private SharedPrefs prefs;

    public ProfileStore(Context context) {
        prefs = new SharedPrefs(context, "profile_data");
    }

    public void clear() {
        prefs.clear();
    }

    public int getAzarParkCredit() {
        return prefs.getInt("azar_park_credit", 0);
    }

    public int getCarsCredit() {
        return prefs.getInt("cars_credit", 0);
    }

    public int getCityId() {
        return prefs.getInt("city_id", 0);
    }

    /**
     * Coordinates are stored as strings because SharedPreferences has no double type.
     * String.valueOf in the setter and parseDouble here return exactly the same double, and the
     * "0" default gives 0.0 when no city has been saved.
     */
    public double getCityLat() {
        return Double.parseDouble(prefs.getString("city_lat", "0"));
    }

    public double getCityLng() {
        return Double.parseDouble(prefs.getString("city_lng", "0"));
    }

    public String getCityName() {
        return prefs.getString("city_name", null);
    }

    public int getIranAppCredit() {
        return prefs.getInt("iran_app_credit", 0);
    }

    public String getMobile() {
        return prefs.getString("mobile", null);
    }

    public String getName() {
        return prefs.getString("name", null);
    }

    public int getScore() {
        return prefs.getInt("score", 0);
    }

    public void setAzarParkCredit(int amount) {
        prefs.putInt("azar_park_credit", amount);
    }

    public void setCarsCredit(int amount) {
        prefs.putInt("cars_credit", amount);
    }

    public void setCityId(int id) {
        prefs.putInt("city_id", id);
    }

    public void setCityLat(double lat) {
        prefs.putString("city_lat", String.valueOf(lat));
    }

    public void setCityLng(double lng) {
        prefs.putString("city_lng", String.valueOf(lng));
    }

    public void setCityName(String name) {
        prefs.putString("city_name", name);
    }

    public void setIranAppCredit(int amount) {
        prefs.putInt("iran_app_credit", amount);
    }

    public void setMobile(String mobile) {
        prefs.putString("mobile", mobile);
    }

    public void setName(String name) {
        prefs.putString("name", name);
    }

    public void setScore(int score) {
        prefs.putInt("score", score);
    }
}
