/*
 * Carries two ints, amount and credit, set and read through plain accessors; both read 0 until
 * they are set.
 */
package features.azarpark.model;

public class PurchaseServiceResponse {
    private int amount;
    private int credit;

    public int getAmount() {
        return amount;
    }

    public int getCredit() {
        return credit;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}
