/*
 * Exposes the raw resource ID of the city map's style JSON under the name mapStyleId.
 */
package app.resources;

import app.core.R;

/** The city map's style. */
public final class RawIds {
    public static final int mapStyleId = R.raw.style_json;
}
