/*
 * Serializable holder of an int id, a name, a ready_ts String and a list of ServiceItem entries,
 * each kept exactly as its setter received it.
 */
package features.azarpark.model;

import java.io.Serializable;
import java.util.List;

public class Service implements Serializable {

    private int id;
    private String name;
    /**
     * items is null until setItems runs, and getItems returns that same list rather than a copy.
     */
    private List<ServiceItem> items;
    private String ready_ts;

    public int getId() {
        return id;
    }

    public List<ServiceItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getReady_ts() {
        return ready_ts;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReady_ts(String ready_ts) {
        this.ready_ts = ready_ts;
    }
}
