package app.ids;

/**
 * Resource ID constant.
 */
public final class FlagIds {
    public static final int value = 2131820629;
}
