/*
 * Switches a screen into a state, such as empty or error. The builder collects views to hide,
 * views to show, an image and a text. apply() then writes the image and text into the stateImage
 * and stateText views found under the first shown view, and after that updates the visibility of
 * both lists. showViews must be given at least one view before apply, because apply reads
 * visibleViews.get(0).
 */
package shared.common.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import res.common.IdRes;

public class ViewStateBuilder {

    public static ViewStateBuilder create() {
        return new ViewStateBuilder();
    }

    private List<View> hiddenViews = new ArrayList<>();
    private List<View> visibleViews = new ArrayList<>();
    private int imageRes;
    private String text;
    private ViewStateBuilder() {}


    public void apply() {
        // findViewById searches the view itself and its descendants, so the first shown view must
        // be or contain both state views.
        AppCompatImageView imageView = visibleViews.get(0).findViewById(IdRes.stateImage);
        AppCompatTextView textView = visibleViews.get(0).findViewById(IdRes.stateText);

        // With imageRes 0 the image is hidden, so an image from an earlier state does not stay.
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // If no text was set, this clears the text view.
        textView.setText(text);

        // Hidden views are processed before shown ones, so a view passed to both lists ends up
        // visible.
        for (View view : hiddenViews) view.setVisibility(View.GONE);
        for (View view : visibleViews) view.setVisibility(View.VISIBLE);
    }

    public ViewStateBuilder hideViews(View... views) {
        hiddenViews.addAll(Arrays.asList(views));
        return this;
    }

    public ViewStateBuilder setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public ViewStateBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ViewStateBuilder showViews(View... views) {
        visibleViews.addAll(Arrays.asList(views));
        return this;
    }
}
