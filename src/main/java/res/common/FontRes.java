/*
 * Exposes two font resource IDs, title and body, which callers turn into typefaces at run time.
 */
package res.common;

import app.core.R;

/** Fonts of the toasts and tap-target guides. */
public final class FontRes {
    public static final int title = R.font.title;
    public static final int body = R.font.body;
}
