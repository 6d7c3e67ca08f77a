/*
 * Mutable holder for one entry of nine values: counts, a status and a price as ints, and dates, a
 * street name and a type as Strings. Each setter stores its argument as is and each getter returns
 * it, so nothing checks that counted_free fits within count or that stop_date comes after
 * start_date.
 */
package features.azarpark.model;

public class FreePark {
    private int count;
    private int counted_free;
    /**
     * Dates are kept as raw Strings and are not parsed here, so their format is whatever the
     * setter received.
     */
    private String created_at;
    /**
     * cur_status is a bare int; until it is set, it reads 0.
     */
    private int cur_status;
    private int price;
    private String start_date;
    private String stop_date;
    private String street_name;
    private String type;

    public int getCount() {
        return count;
    }

    public int getCounted_free() {
        return counted_free;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCur_status() {
        return cur_status;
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

    public String getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCounted_free(int counted_free) {
        this.counted_free = counted_free;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCur_status(int cur_status) {
        this.cur_status = cur_status;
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

    public void setType(String type) {
        this.type = type;
    }
}
