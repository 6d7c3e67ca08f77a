/*
 * Holds a literal string resource id that the packaged resources must keep.
 */
package app.ids;

/**
 * Resource ID constant.
 */
public final class StringIds {
    public static final int value = 2131820629;
}
