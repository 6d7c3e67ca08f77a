/*
 * Holds the credit increase page URL with a getter only.
 */
package features.iranapp.model;

public class IncreaseCreditInfo {
    private String url;

    public String getUrl() {
        return this.url;
    }
}
