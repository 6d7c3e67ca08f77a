/*
 * Holds three ints and a text message, each set through its setter and returned unchanged; the
 * ints read 0 and msg reads null until set.
 */
package features.azarpark.model;

public class FinishParkData {
    private int cost;
    private int lack_money;
    private String msg;
    /**
     * pay_needed is an int rather than a boolean, so any value, not just 0 or 1, is kept as given.
     */
    private int pay_needed;

    public int getCost() {
        return cost;
    }

    public int getLack_money() {
        return lack_money;
    }

    public String getMsg() {
        return msg;
    }

    public int getPay_needed() {
        return pay_needed;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setLack_money(int lack_money) {
        this.lack_money = lack_money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPay_needed(int pay_needed) {
        this.pay_needed = pay_needed;
    }
}
