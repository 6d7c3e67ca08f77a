/*
 * Holds an id, a display name and a point given as double latitude and longitude. The class is
 * Serializable, so an area can be handed between components as one object.
 */
package features.city_tour.model;

import java.io.Serializable;

/**
 * An area of the city that search can return; choosing it moves the map to its point.
 */
public class Area implements Serializable {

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
