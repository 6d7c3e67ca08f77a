/*
 * Gives the bottom-sheet theme through its generated ID and the wide dialog theme as a fixed
 * integer literal.
 */
package app.resources;

import app.core.R;

/** Themes of the city guide's bottom sheets and dialogs. */
public final class StyleIds {
    public static final int cityBottomSheetTheme = R.style.CityBottomSheetTheme;

    public static final int wideDialogTheme = 2131886314;
}
