/*
 * Carries the API key a token refresh returns, with a getter only.
 */
package features.iranapp.model;

public class RefreshTokenResponse {
    private String api_key;

    public String getApi_key() {
        return this.api_key;
    }
}
