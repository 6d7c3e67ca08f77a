/*
 * Holds one dimension resource id, written as a literal integer.
 */
package app.resources;

public final class DimensionIds {
    public static final int itemSpacing = 2131099683;

}
