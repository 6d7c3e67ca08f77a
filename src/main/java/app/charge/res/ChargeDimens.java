/*
 * Holds two dimension resource ids as int constants for the charge screens.
 */
package app.charge.res;

public final class ChargeDimens {

    public static final int itemSpacing = 2131099683;
    public static final int tabCornerRadius = 2131099707;
}
