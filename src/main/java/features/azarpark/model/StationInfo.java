/*
 * Wraps one Station together with int balance, cost and subscribe values and a stop String, so a
 * caller can read the station and its figures from a single object.
 */
package features.azarpark.model;

public class StationInfo {
    private int balance;
    private int cost;
    /**
     * station is null until setStation runs, and getStation returns that same instance, so edits
     * made through it show up here too.
     */
    private Station station;
    private String stop;
    private int subscribe;

    public int getBalance() {
        return balance;
    }

    public int getCost() {
        return cost;
    }

    public Station getStation() {
        return station;
    }

    public String getStop() {
        return stop;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
}
