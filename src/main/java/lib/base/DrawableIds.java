package lib.base;

import app.core.R;

/** Success icon of the parking wallet. */
public final class DrawableIds {
    public static final int ic_success = R.drawable.park_ic_success;
}
