/*
 * A literal style id, not an R reference, so it follows no change in the generated ids.
 */
package app.ids;

/**
 * Resource ID constant.
 */
public final class StyleIds {
    public static final int value = 2131886314;
}
