/*
 * Holds one string with a getter only. It stays null until filled.
 */
package features.azarpark.model;

/** The payment page of a subscription purchase. */
public class SubscribeResponse {
    private String pay_url;

    public String getPay_url() {
        return pay_url;
    }
}
