/*
 * Holds two lists, bussiness and categories, each null until its setter runs; unlike Business it
 * does not implement Serializable. The bussiness spelling is part of its getter and setter names.
 */
package features.city_tour.model;

import java.util.List;

public class MainData {

    private List<Business> bussiness;
    private List<Category> categories;

    public MainData() {
    }

    public List<Business> getBussiness() {
        return bussiness;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setBussiness(List<Business> bussiness) {
        this.bussiness = bussiness;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
