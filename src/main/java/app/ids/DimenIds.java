/*
 * A fixed numeric id, not an R reference, so it must match the packaged resources.
 */
package app.ids;

/**
 * Resource ID constant.
 */
public final class DimenIds {
    public static final int value = 2131099683;
}
