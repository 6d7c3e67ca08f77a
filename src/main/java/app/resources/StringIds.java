package app.resources;

public final class StringIds {
    /**
     * Fixed resource id; it must stay in step with the packaged resources.
     */
    public static final int stringId = 2131755008;

}
