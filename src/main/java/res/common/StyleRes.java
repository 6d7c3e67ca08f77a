/*
 * Exposes the generated style ID of the guide prompt theme.
 */
package res.common;

import app.core.R;

/** Theme of the tap-target guides (MaterialTapTargetPrompt). */
public final class StyleRes {
    public static final int showcase = R.style.GuidePromptTheme;
}
