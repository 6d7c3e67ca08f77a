package app.res2;

/**
 * Colours of the internet package screens.
 */
public final class ResIds {
    public static final int tabColorFirst = R.color.internet_tab_irancell;
    public static final int tabColorSecond = R.color.internet_tab_mci;
    public static final int tabColorNeutral = R.color.internet_tab_neutral;
    public static final int accentColor = R.color.internet_accent;
    public static final int dialogIcon = R.color.internet_dialog_icon;
}
