/*
 * Exposes the generated ID of the app dialog theme under the name DialogStyle.
 */
package core.base;

import app.core.R;

/** The dialog theme. */
public final class StyleRes {
    public static final int DialogStyle = R.style.AppDialogTheme;
}
