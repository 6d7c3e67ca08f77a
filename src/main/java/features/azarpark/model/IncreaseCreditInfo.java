/*
 * Holds the payment page URL as a plain string with a getter only. It stays null until filled.
 */
package features.azarpark.model;

/** The payment page for a parking credit increase. */
public class IncreaseCreditInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
