/*
 * Exposes the app's dialog theme style resource id as a constant.
 */
package lib.base;

import app.core.R;

/** Dialog theme. */
public final class StyleRes {
    public static final int dialogTheme = R.style.AppDialogTheme;
}
