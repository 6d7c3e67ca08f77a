/*
 * Holds read-only plan data. The class is Serializable, so a plan can travel inside an Intent or
 * Bundle as one object. The ints read 0 until filled.
 */
package features.azarpark.model;

import java.io.Serializable;

/** A subscription plan of a street. */
public class Plan implements Serializable {
    private int id;
    private String name;
    private int days;
    private int price;
    private String detail;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public int getPrice() {
        return price;
    }

    public String getDetail() {
        return detail;
    }
}
