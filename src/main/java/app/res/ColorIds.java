package app.res;

/**
 * This compile-time constant is copied into every caller, so editing it has no effect until those
 * callers are recompiled.
 */
public final class ColorIds {

    public static final int colorPrimary = 0x7f060023;
}
