/*
 * Being assigned in a static block, it is not a compile-time constant, so callers never inline it.
 */
package app.res2;

/**
 * Resource id read once, when the class loads.
 */
public final class DimenIds {
    public static final int tabCornerRadius;

    static {
        tabCornerRadius = R.dimen.charge_tab_corner_radius;
    }
}
