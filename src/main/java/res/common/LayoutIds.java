/*
 * Exposes the web view screen's layout ID.
 */
package res.common;

import app.core.R;

/** Layout of the web view screen. */
public final class LayoutIds {
    public static final int activityWebView = R.layout.activity_web_view;
}
