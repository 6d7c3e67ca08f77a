/*
 * Holds R.color ids, not ARGB values; callers resolve them, for example with
 * ContextCompat.getColor, before use.
 */
package app.core;

/** Colour resources of the app shell. */
public final class Colors {
    public static final int introBackground = R.color.intro_background;
    public static final int mainStatusBar = R.color.main_status_bar;
    public static final int browserToolbar = R.color.browser_toolbar;
    public static final int guideIconTint = R.color.wallet_guide_tint;
}
