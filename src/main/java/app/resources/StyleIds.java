package app.resources;

import app.core.R;

/** The theme of the city guide's bottom sheets. */
public final class StyleIds {
    public static final int bottomSheetThemeId = R.style.CityBottomSheetTheme;
}
