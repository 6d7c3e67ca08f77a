/*
 * Two R.color ids from app.core.R, both city_ resources.
 */
package app.resources;

import app.core.R;

/** Text colours of a selected and an unselected list row. */
public final class Colors {
    public static final int selectedText = R.color.city_selected_text;
    public static final int defaultText = R.color.city_default_text;
}
