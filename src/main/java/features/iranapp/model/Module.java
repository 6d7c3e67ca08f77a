/*
 * Groups an id, a name and two int values named as icon and badge resource ids; the constructor
 * sets all four, and setters can replace each later.
 */
package features.iranapp.model;

public class Module {

    private int badgeResId;
    private int iconResId;
    private int id;
    private String name;

    /**
     * Parameters come in the order id, name, icon, badge, which is not the field order, so
     * swapping the two int arguments still compiles.
     */
    public Module(int id, String name, int iconResId, int badgeResId) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.badgeResId = badgeResId;
    }

    public int getBadgeResId() {
        return this.badgeResId;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setBadgeResId(int badgeResId) {
        this.badgeResId = badgeResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
