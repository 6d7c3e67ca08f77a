/*
 * Everything is read-only except service_id, which the caller sets after the item is built to tie
 * it back to the service it was listed under. Until then service_id reads 0.
 */
package features.azarpark.model;

import java.io.Serializable;

/** One purchasable item of a service; service_id is filled in by the app, not sent by the server. */
public class ServiceItem implements Serializable {
    private int id;
    private String item;
    private String text;
    private int price;
    private int service_id;

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getText() {
        return text;
    }

    public int getPrice() {
        return price;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }
}
