/*
 * Bundles a CustomerDetail, an AppVersion, a support string and a long ts into one object, with a
 * getter and setter for each.
 */
package features.iranapp.model;

public class SplashData {

    /**
     * The nested customer and ver references are null until set, so callers must handle that
     * before calling their getters.
     */
    private CustomerDetail customer;
    private String support;
    private long ts;
    private AppVersion ver;

    public CustomerDetail getCustomer() {
        return this.customer;
    }

    public String getSupport() {
        return this.support;
    }

    public long getTs() {
        return this.ts;
    }

    public AppVersion getVer() {
        return this.ver;
    }

    public void setCustomer(CustomerDetail customer) {
        this.customer = customer;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setVer(AppVersion ver) {
        this.ver = ver;
    }
}
