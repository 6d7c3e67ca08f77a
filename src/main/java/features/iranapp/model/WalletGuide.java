/*
 * Wraps a single string value with a getter only.
 */
package features.iranapp.model;

public class WalletGuide {
    private String value;

    public String getValue() {
        return this.value;
    }
}
