/*
 * Exposes the toast dimension resource IDs. These are IDs, so callers turn them into pixels
 * through Resources, for example with getDimensionPixelSize.
 */
package res.common;

import app.core.R;

/** Dimensions of the toasts. */
public final class DimenRes {
    public static final int toastTextSize = R.dimen.toast_text_size;
    public static final int toastSpacing = R.dimen.toast_spacing;
    public static final int toastStrokeWidth = R.dimen.toast_stroke_width;
    public static final int toastPaddingVertical = R.dimen.toast_padding_vertical;
    public static final int toastIconPadding = R.dimen.toast_icon_padding;
}
