package app.resources;

public final class DrawableIds2 {
    /**
     * Fixed resource id; it must stay in step with the packaged resources.
     */
    public static final int drawableId = 2131230722;

}
