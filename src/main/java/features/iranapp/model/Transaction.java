/*
 * Time is kept as an unparsed string, and the direction comes from type, not from the sign of
 * amount.
 */
package features.iranapp.model;

/**
 * One wallet transaction: type 1 is a credit, -1 a debit; amount in toman.
 */
public class Transaction {
    private int amount;
    private String time;
    private int type;
    private String type_text;

    public int getAmount() {
        return this.amount;
    }

    public String getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public String getType_text() {
        return this.type_text;
    }
}
