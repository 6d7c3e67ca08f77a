/*
 * Describes one charge with an int amount, an int type next to a type_text String, a pay-type
 * String and a creation-time String, all set and read through plain accessors.
 */
package features.azarpark.model;

public class LastCharge {
    private int amount;
    private String car_acc_pay_type;
    private String created_at;
    /**
     * type and type_text are stored separately, so nothing keeps the number and the text in step;
     * setting one leaves the other as it was.
     */
    private int type;
    private String type_text;

    public int getAmount() {
        return amount;
    }

    public String getCar_acc_pay_type() {
        return car_acc_pay_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getType() {
        return type;
    }

    public String getType_text() {
        return type_text;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCar_acc_pay_type(String car_acc_pay_type) {
        this.car_acc_pay_type = car_acc_pay_type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }
}
