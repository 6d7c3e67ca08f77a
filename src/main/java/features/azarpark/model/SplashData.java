/*
 * Holds an active-park flag, two int balances, a City, a name, two further text fields and a long
 * ts, all stored and returned unchanged by plain accessors.
 */
package features.azarpark.model;

import shared.common.model.City;

public class SplashData {
    /**
     * The boolean's getter is named isActive_park rather than getActive_park, so anything that
     * looks properties up by name must expect the is prefix.
     */
    private boolean active_park;
    private int balance;
    private int cars_balance;
    /**
     * city is null until setCity runs.
     */
    private City city;
    private String name;
    private String supp;
    private String text;
    /**
     * ts is a long, unlike the int fields around it, so it can hold values beyond the int range.
     */
    private long ts;

    public int getBalance() {
        return balance;
    }

    public int getCars_balance() {
        return cars_balance;
    }

    public City getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getSupp() {
        return supp;
    }

    public String getText() {
        return text;
    }

    public long getTs() {
        return ts;
    }

    public boolean isActive_park() {
        return active_park;
    }

    public void setActive_park(boolean active_park) {
        this.active_park = active_park;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCars_balance(int cars_balance) {
        this.cars_balance = cars_balance;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupp(String supp) {
        this.supp = supp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
