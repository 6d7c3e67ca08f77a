/*
 * Serializable record of one street entry: car number and word, city id, area and street name,
 * price, creation, start and stop date Strings, and a list of Plan entries. Each setter stores its
 * argument as is and each getter returns it, so nothing ties the dates together or links the price
 * to the plans.
 */
package features.azarpark.model;

import java.io.Serializable;
import java.util.List;

public class Street implements Serializable {
    private String area;
    private int car_no;
    private String car_word;
    private int city_id;
    /**
     * created_at, start_date and stop_date are raw Strings, and nothing here parses or orders
     * them.
     */
    private String created_at;
    private int id;
    /**
     * plans is null until setPlans runs, and getPlans returns that same list, so adding to it
     * changes this Street.
     */
    private List<Plan> plans;
    private int price;
    private String start_date;
    private String stop_date;
    private String street_name;

    public String getArea() {
        return area;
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

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public int getPrice() {
        return price;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStop_date() {
        return stop_date;
    }

    public String getStreet_name() {
        return street_name;
    }

    public void setArea(String area) {
        this.area = area;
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

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }
}
