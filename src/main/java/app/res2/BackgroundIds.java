/*
 * Holds drawable resource ids for normal, selected and disabled item backgrounds, assigned once
 * when the class loads.
 */
package app.res2;

public final class BackgroundIds {
    public static final int normalBackground;
    public static final int selectedBackground;
    public static final int disabledBackground;

    static {
        normalBackground = R.drawable.shape_rectangle_gray;
        selectedBackground = R.drawable.shape_rectangle_green_bright;
        disabledBackground = R.drawable.shape_rectangle_gray_dark;
    }
}
