/*
 * Branch on status first, because each status fills a different set of fields.
 */
package features.internet_package.model;

/**
 * The answer to a package purchase: status 0 with the payment url, or status 1 with the wallet's
 * new balance and the score.
 */
public class BuyPackageResponse {

    private int status, balance, score;
    private String url;

    public int getBalance() {
        return balance;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
