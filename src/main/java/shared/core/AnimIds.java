/*
 * Exposes the city_slide_up animation resource id as one constant.
 */
package shared.core;

import app.core.R;

/** The slide-up of the city map's business card. */
public final class AnimIds {
    public static final int slideUp = R.anim.city_slide_up;
}
