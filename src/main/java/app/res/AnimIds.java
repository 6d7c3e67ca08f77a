/*
 * Three fields are literal numbers that must match the packaged resources. dialogEnter alone is
 * read from R, so only it follows regenerated ids.
 */
package app.res;

import app.core.R;

/**
 * Each field is a compile-time constant that callers compile into their own code, so a changed
 * value takes effect only after they are rebuilt.
 */
public final class AnimIds {

    public static final int markerBounce = 0x7f01001d;
    public static final int attrSecond = 0x7f010028;
    public static final int attrThird = 0x7f010029;
    public static final int dialogEnter = R.anim.park_dialog_enter;
}
