package lib.base;

import app.core.R;

/** Dialog theme of the parking wallet dialogs. */
public final class StyleIds {
    public static final int dialog_theme = R.style.AppDialogTheme;
}
