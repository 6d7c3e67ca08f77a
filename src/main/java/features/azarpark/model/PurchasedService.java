/*
 * Keeps the fields as plain values with getters only. Time and phone stay unparsed strings, and
 * amount is a bare int, so formatting them is left to the screens that show them.
 */
package features.azarpark.model;

/** The service ordered during the current park; text is its status. */
public class PurchasedService {
    private int id;
    private String name;
    private String text;
    private int amount;
    private String time;
    private String phone;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getPhone() {
        return phone;
    }
}
