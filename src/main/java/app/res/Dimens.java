/*
 * A literal dimen id; getDimensionPixelSize turns it into pixels.
 */
package app.res;

/**
 * This compile-time constant is copied into every caller, so editing it has no effect until those
 * callers are recompiled.
 */
public final class Dimens {

    public static final int itemSpacing = 0x7f060023;
}
