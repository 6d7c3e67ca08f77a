package app.ids;

/**
 * Resource ID constant.
 */
public final class ItemIds {
    public static final int value = 2131099683;
}
