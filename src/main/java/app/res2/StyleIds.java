/*
 * Exposes the app theme style resource id, set once at class load.
 */
package app.res2;

public final class StyleIds {
    public static final int themeStyle;

    static {
        themeStyle = R.style.PersianAppTheme;
    }
}
