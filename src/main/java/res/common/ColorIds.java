/*
 * Re-exports colour resource ids from the app's generated R class as int constants, so callers can
 * use these names instead of referring to R.color directly.
 */
package res.common;

import app.core.R;

/** Colours of the web view, toasts and tap-target guides. */
public final class ColorIds {
    public static final int primary = R.color.primary;
    /**
     * The constant is named secondary but holds the accent colour resource.
     */
    public static final int secondary = R.color.accent;
    public static final int toastBackground = R.color.toast_background;
    /**
     * Numbered toast background variants, each a separate colour resource.
     */
    public static final int toastBackgroundStyle2 = R.color.toast_background_style2;
    public static final int toastBackgroundStyle3 = R.color.toast_background_style3;
    public static final int toastBackgroundStyle4 = R.color.toast_background_style4;
    public static final int toastBackgroundStyle5 = R.color.toast_background_style5;
    public static final int toastForeground = R.color.toast_foreground;
}
