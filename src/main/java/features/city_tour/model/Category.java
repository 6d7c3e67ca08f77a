/*
 * Forms a tree through sub_categories, whose elements are themselves Category objects. Java
 * serialization of a category covers the whole tree, but it also needs the list's runtime class to
 * be Serializable. Check sub_categories for null or empty before walking it.
 */
package features.city_tour.model;

import java.io.Serializable;
import java.util.List;

/**
 * A business category. Top-level categories carry their subcategories; a subcategory carries its
 * icon and its parent's name.
 */
public class Category implements Serializable {

    private int id;
    private String name;
    private String icon;
    private String parent_name;
    private List<Category> sub_categories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getParent_name() {
        return parent_name;
    }

    public List<Category> getSub_categories() {
        return sub_categories;
    }
}
