/*
 * Two literal style ids and one R reference. ImageSourceDialog passes wideDialogTheme as its
 * theme.
 */
package app.res;

import app.core.R;

/**
 * These compile-time constants are inlined into callers; after changing one, recompile every class
 * that reads it.
 */
public final class StyleIds {

    public static final int cityBottomSheetTheme = 0x7f1200e4;
    /**
     * cityBottomSheetTheme and wideDialogTheme are not adjacent (0x7f1200e4 and 0x7f1200ea), so
     * neither can be derived from the other by adding one.
     */
    public static final int wideDialogTheme = 0x7f1200ea;
    /**
     * The only theme here that follows regenerated ids.
     */
    public static final int dialogTheme = R.style.AppDialogTheme;
}
