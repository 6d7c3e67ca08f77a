/*
 * R.drawable ids from app.core.R. selectedIcon and defaultIcon are the two marker states. The four
 * placeholder fields point at four distinct drawables, so changing one affects only the views that
 * use it.
 */
package app.resources;

import app.core.R;

/** Drawables of the city guide: map markers, image placeholders, empty state and success icon. */
public final class DrawableIds {
    public static final int selectedIcon = R.drawable.city_marker_selected;
    public static final int defaultIcon = R.drawable.city_marker;
    public static final int placeholderLarge = R.drawable.city_placeholder_large;
    public static final int imagePlaceholder = R.drawable.city_placeholder_image;
    public static final int thumbnailPlaceholder = R.drawable.city_placeholder_thumbnail;
    public static final int defaultImage = R.drawable.city_placeholder_default;
    public static final int noBusinessImage = R.drawable.city_no_business;
    public static final int success = R.drawable.ic_success;
}
