/*
 * An R.dimen id; getDimensionPixelSize turns it into a pixel size.
 */
package app.core;

/** Dimension resources of the home screen. */
public final class Dimens {
    public static final int moduleGridSpacing = R.dimen.module_grid_spacing;
}
