package app.resources;

public final class DimensionIds {
    /**
     * Fixed resource id; it must stay in step with the packaged resources.
     */
    public static final int dimensionId = 2131099683;

}
