/*
 * Mutable Serializable record of one car: int amounts and ids, text fields, and a nested
 * LastCharge reached through getLast_charge. Each setter stores its argument unchanged and each
 * getter returns it, with no checks and no derived values.
 */
package features.azarpark.model;

import java.io.Serializable;

public class Car implements Serializable {
    private int balance;
    private int car_id;
    private String car_name;
    private int car_no;
    private String car_word;
    private int city_id;
    private int id;
    /**
     * is_owner is an int, not a boolean, so any int value is kept as given; until it is set, it
     * reads 0.
     */
    private int is_owner;
    /**
     * Holds null until setLast_charge is called, so callers reading nested values must check it
     * first.
     */
    private LastCharge last_charge;
    /**
     * balance and unpayed are separate ints; neither is computed from the other or from
     * last_charge.
     */
    private int unpayed;
    private String url;

    public int getBalance() {
        return balance;
    }

    public int getCar_id() {
        return car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public int getCar_no() {
        return car_no;
    }

    public String getCar_word() {
        return car_word;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getId() {
        return id;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public LastCharge getLast_charge() {
        return last_charge;
    }

    public int getUnpayed() {
        return unpayed;
    }

    public String getUrl() {
        return url;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setCar_no(int car_no) {
        this.car_no = car_no;
    }

    public void setCar_word(String car_word) {
        this.car_word = car_word;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_owner(int is_owner) {
        this.is_owner = is_owner;
    }

    public void setLast_charge(LastCharge last_charge) {
        this.last_charge = last_charge;
    }

    public void setUnpayed(int unpayed) {
        this.unpayed = unpayed;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
