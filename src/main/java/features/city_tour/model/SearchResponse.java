/*
 * Holds three result lists, areas, businesses and categories, with plain getters and setters and
 * no logic; each list is null until set, so a caller that iterates one has to handle null.
 */
package features.city_tour.model;

import java.util.List;

public class SearchResponse {

    private List<Area> areas;
    private List<Business> businesses;
    private List<Category> categories;

    public SearchResponse() {
    }

    public List<Area> getAreas() {
        return areas;
    }

    public List<Business> getBusinesses() {
        return businesses;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
