/*
 * Maps one name onto the generated R id, so callers read DrawableIds.noPlans.
 */
package app.azarpark;

import app.core.R;

/** Image of the empty plans list. */
public final class DrawableIds {
    public static final int noPlans = R.drawable.park_empty_plans;
}
