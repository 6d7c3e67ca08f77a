package app.resources;

/**
 * Fixed colour resource ids; they must match the packaged resources.
 */
public final class ColorIds {

    public static final int colorPrimaryId = 2131886308;

    public static final int colorAccentId = 2131886314;
}
