package app.res2;

/**
 * Resource id read once, when the class loads.
 */
public final class IconIds {
    public static final int iconResource;

    static {
        iconResource = R.dimen.charge_tab_corner_radius;
    }
}
