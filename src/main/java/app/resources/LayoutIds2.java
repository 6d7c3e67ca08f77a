/*
 * Holds one layout resource id, written as a literal integer.
 */
package app.resources;

public final class LayoutIds2 {
    public static final int layoutId = 2131820629;

}
