/*
 * lat and lng are the only fields with setters, so a caller can give coordinates to a hit that has
 * only description and place_id. Unset coordinates read 0.0, which is also a real point, so 0.0
 * alone does not show they are missing.
 */
package features.city_tour.model;

import java.io.Serializable;

/**
 * A place: a search hit (description and place_id) or a point chosen on the map (lat and lng).
 */
public class PickedLocation implements Serializable {

    private String description;
    private String place_id;
    private double lat;
    private double lng;

    public String getDescription() {
        return description;
    }

    public String getPlace_id() {
        return place_id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
