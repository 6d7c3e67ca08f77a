/*
 * Read the direction from type, not from amount. created_at is kept as an unparsed string.
 */
package features.azarpark.model;

/** One line of the parking account: type 1 is a credit, -1 a debit. */
public class Transaction {
    private String created_at;
    private int amount;
    private int type;
    private String type_text;

    public String getCreated_at() {
        return created_at;
    }

    public int getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public String getType_text() {
        return type_text;
    }
}
