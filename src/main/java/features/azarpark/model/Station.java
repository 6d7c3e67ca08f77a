/*
 * Serializable description of one station: an int id, a position as lat and lng doubles, price and
 * free count as ints, and area, street and old_name Strings. StationInfo and MainData both hold
 * Station objects, so a change to this class affects both of them.
 */
package features.azarpark.model;

import java.io.Serializable;

public class Station implements Serializable {
    /**
     * active is an int rather than a boolean, so any int value is stored as given; until it is
     * set, it reads 0.
     */
    private int active;
    private String area;
    private int free_count;
    private int id;
    /**
     * Unset coordinates read 0.0.
     */
    private double lat;
    private double lng;
    private String old_name;
    private int price;
    private String street_name;

    public int getActive() {
        return active;
    }

    public String getArea() {
        return area;
    }

    public int getFree_count() {
        return free_count;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getOld_name() {
        return old_name;
    }

    public int getPrice() {
        return price;
    }

    public String getStreet_name() {
        return street_name;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setFree_count(int free_count) {
        this.free_count = free_count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOld_name(String old_name) {
        this.old_name = old_name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }
}
