/*
 * Gathers the view IDs looked up on the web view screen and in empty-state views. title and back
 * are shared names, so these constants match any layout that uses the same IDs.
 */
package res.common;

import app.core.R;

/** View ids of the web view screen and of empty-state views. */
public final class IdRes {
    public static final int creditLink = R.id.credit_link;
    public static final int swipeRefresh = R.id.swipe_refresh;
    public static final int title = R.id.title;
    public static final int webView = R.id.web_view;
    public static final int back = R.id.back;
    public static final int stateImage = R.id.state_image;
    public static final int stateText = R.id.state_text;
}
