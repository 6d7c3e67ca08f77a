/*
 * Gives three R.color resource ids shorter names; each field simply holds the matching R constant.
 */
package app.resources;

import app.core.R;

public final class ColorIds {

    public static final int done = R.color.city_progress_done;

    public static final int pendingTitle = R.color.city_progress_pending_title;

    public static final int pendingPoint = R.color.city_progress_pending_point;
}
