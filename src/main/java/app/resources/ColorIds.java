package app.resources;

import app.core.R;

/**
 * Fixed colour resource ids; they must match the packaged resources.
 */
public final class ColorIds {

    public static final int colorPrimaryId = 2131886308;

    public static final int colorAccentId = 2131886314;

    public static final int done = R.color.city_progress_done;

    public static final int pendingTitle = R.color.city_progress_pending_title;

    public static final int pendingPoint = R.color.city_progress_pending_point;
}
