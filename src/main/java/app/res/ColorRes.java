/*
 * Seventeen R.color ids from app.core.R. accent, colorPrimary and primary point at resources
 * without the park_ prefix; all the others use park_ names.
 */
package app.res;

import app.core.R;

/** Colours of the parking screens. */
public final class ColorRes {
    public static final int accent = R.color.accent;
    public static final int activeIcon = R.color.park_active_icon;
    /**
     * The two balance fields keep snake_case names, unlike most of their neighbours; callers refer
     * to them exactly as written.
     */
    public static final int balance_negative = R.color.park_balance_negative;
    public static final int balance_positive = R.color.park_balance_positive;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int dark = R.color.park_dark;
    public static final int dialogTint = R.color.park_dialog_tint;
    public static final int highlight = R.color.park_highlight;
    public static final int inactiveIcon = R.color.park_inactive_icon;
    public static final int light = R.color.park_light;
    public static final int parkConfirm = R.color.park_confirm;
    public static final int primary = R.color.primary;
    /**
     * selectedTabText and unselectedTabText are two separate colour resources, so a tab's text
     * colour has to be switched between them by code.
     */
    public static final int selectedTabText = R.color.park_selected_tab_text;
    public static final int success = R.color.park_success;
    public static final int toolbar = R.color.park_toolbar;
    public static final int unselectedTabText = R.color.park_unselected_tab_text;
    public static final int warning = R.color.park_warning;
}
