/*
 * Builds and shows a MaterialTapTargetPrompt that spotlights one view, through a fluent builder
 * obtained from create(). The setters only fill fields, and nothing appears until show(view) runs.
 * A flag in the "guides" preferences store, keyed by the target view's resource entry name,
 * remembers which prompts have been shown. With showOnce(), that flag limits the prompt for a
 * given view id to one showing across launches.
 */
package shared.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;

import res.common.ColorIds;
import res.common.FontRes;
import res.common.StyleRes;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

public class ShowcaseBuilder {
    public static ShowcaseBuilder create(Activity activity) {
        return new ShowcaseBuilder(activity);
    }

    private Activity activity;
    private SharedPrefs prefs;
    private String title, subtitle;
    private boolean showOnce;
    private int circleColor;
    private int overlayColor;
    private MaterialTapTargetPrompt.PromptStateChangeListener listener;

    private ShowcaseBuilder(Activity activity) {
        this.activity = activity;
        prefs = new SharedPrefs(activity.getApplicationContext(), "guides");
        circleColor = ContextCompat.getColor(activity.getApplicationContext(), ColorIds.primary);
        // The overlay is black with alpha 0xAF, about 69 percent opaque.
        overlayColor = Color.parseColor("#AF000000");
    }

    public boolean wasShown(int id) {
        // getResourceEntryName throws Resources.NotFoundException for an id it cannot resolve,
        // such as View.NO_ID, so the target view needs an id from resources.
        return prefs.getBoolean(activity.getResources().getResourceEntryName(id), false);
    }

    public ShowcaseBuilder setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        return this;
    }

    public ShowcaseBuilder showOnce() {
        showOnce = true;
        return this;
    }

    public ShowcaseBuilder setListener(MaterialTapTargetPrompt.PromptStateChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public ShowcaseBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShowcaseBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public void show(View view) {
        // Without showOnce the prompt appears on every call. With it, the prompt is skipped when
        // this view's flag is already true.
        if (!showOnce || !wasShown(view.getId())) {
            PromptOptions<MaterialTapTargetPrompt.Builder> tapTarget = new MaterialTapTargetPrompt.Builder(activity, StyleRes.showcase);
            tapTarget.setTarget(view);
            tapTarget.setCaptureTouchEventOnFocal(true);
            tapTarget.setPrimaryText(title);
            tapTarget.setSecondaryText(subtitle);
            tapTarget.setPrimaryTextTypeface(ResourcesCompat.getFont(activity, FontRes.title));
            tapTarget.setSecondaryTextTypeface(ResourcesCompat.getFont(activity, FontRes.body));
            tapTarget.setFocalColour(circleColor);
            tapTarget.setSecondaryTextGravity(GravityCompat.START);
            tapTarget.setBackgroundColour(overlayColor);

            if(listener != null) tapTarget.setPromptStateChangeListener(listener);
            tapTarget.show();
            // The flag is written on every showing, even when showOnce is off, so a later showOnce
            // call for the same view skips the prompt.
            prefs.putBoolean(activity.getResources().getResourceEntryName(view.getId()), true);
        }
    }
}
