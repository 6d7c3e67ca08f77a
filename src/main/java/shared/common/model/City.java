/*
 * Holds read-only city data. lat and lng are doubles and read 0.0 until filled.
 */
package shared.common.model;

/** A city with its centre point. */
public class City {
    private int id;
    private String name;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
