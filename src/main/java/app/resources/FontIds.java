/*
 * Holds one literal font resource id rather than an R reference.
 */
package app.resources;

public final class FontIds {
    /**
     * Fixed resource id; it must stay in step with the packaged resources.
     */
    public static final int body = 2131230722;

}
