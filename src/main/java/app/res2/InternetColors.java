/*
 * Five R.color ids taken from the R class of app.res2, which needs no import here. They are ids,
 * so callers resolve them to colours first.
 */
package app.res2;

/**
 * Colours of the internet package screens.
 */
public final class InternetColors {
    public static final int irancellTab = R.color.internet_tab_irancell;
    public static final int mciTab = R.color.internet_tab_mci;
    public static final int neutralTab = R.color.internet_tab_neutral;
    public static final int accentColor = R.color.internet_accent;
    public static final int dialogIconTint = R.color.internet_dialog_icon;
}
