/*
 * Its one R.style id comes from app.core.R, so renaming ParkSheetTheme breaks this build.
 */
package app.park;

import app.core.R;

/** Theme of the car choice sheet. */
public final class ParkStyles {
    public static final int sheetTheme = R.style.ParkSheetTheme;
}
