/*
 * Groups a list of ActivePark entries, each tying a Car to a park id, with a list of Station
 * entries, an int pay_needed and payment and error Strings. The getters hand back the same List
 * objects that were given to the setters, so a caller that modifies a returned list also changes
 * this object's state.
 */
package features.azarpark.model;

import java.util.List;

public class MainData {
    /**
     * Both lists start as null, not as empty lists, until their setters run.
     */
    private List<ActivePark> active_parks;
    private String error_dialog;
    private String pay_msg;
    private int pay_needed;
    private String pay_url;
    private List<Station> stations;

    public List<ActivePark> getActive_parks() {
        return active_parks;
    }

    public String getError_dialog() {
        return error_dialog;
    }

    public String getPay_msg() {
        return pay_msg;
    }

    public int getPay_needed() {
        return pay_needed;
    }

    public String getPay_url() {
        return pay_url;
    }

    public List<Station> getStations() {
        return stations;
    }

    public void setActive_parks(List<ActivePark> active_parks) {
        this.active_parks = active_parks;
    }

    public void setError_dialog(String error_dialog) {
        this.error_dialog = error_dialog;
    }

    public void setPay_msg(String pay_msg) {
        this.pay_msg = pay_msg;
    }

    public void setPay_needed(int pay_needed) {
        this.pay_needed = pay_needed;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setStations(List<Station> stations) {
        this.stations = stations;
    }
}
