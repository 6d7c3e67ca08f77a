package app.core;

/** Tint of the success icon. */
public final class ColorIds {
    public static final int success = R.color.success;
}
