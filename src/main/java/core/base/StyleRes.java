package core.base;

import app.core.R;

/** Dialog themes. */
public final class StyleRes {
    public static final int DialogStyle = R.style.AppDialogTheme;
    public static final int theme = R.style.AppDialogTheme;
}
