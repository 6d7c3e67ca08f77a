/*
 * Gives typed access to the detail card's views. bind looks up seven required children under an
 * already inflated CardView root and throws on the first one it cannot find, naming its resource.
 * inflate creates the layout and then calls bind. Only the root and three text views are kept. The
 * icon, label, caption and guideline are looked up only so that a layout lacking them fails at
 * bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * View binding for the detail card layout.
 */
public final class CardDetailBinding {
    /**
     * The root cast to CardView, returned by getRoot.
     */
    private final CardView rootView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;

    /**
     * Takes all seven views but stores only three, so the other four are checked by bind and then
     * dropped.
     */
    private CardDetailBinding(CardView rootView, AppCompatImageView iconView, AppCompatTextView labelView,
                              AppCompatTextView captionView, Guideline guideline,
                              AppCompatTextView titleText, AppCompatTextView subtitleText,
                              AppCompatTextView valueText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    public CardView getRoot() {
        return rootView;
    }

    /** Inflates the layout with explicit parent and attachToRoot. */
    public static CardDetailBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating with attachToRoot false still applies the parent's layout params, but returns
        // the card itself. With true, inflate would return the parent, and bind would search the
        // wrong root.
        View root = inflater.inflate(LayoutIds.card_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the existing root without inflation (use when already inflated). */
    public static CardDetailBinding bind(View root) {
        // Holds the id being checked, so the exception text reports exactly the view that was not
        // found.
        int missingId;

        missingId = ResourceIds.card_icon;
        AppCompatImageView iconView = root.findViewById(missingId);
        // The message ends with getResourceName's full form, package:id/entry, so a missing icon
        // names card_icon.
        if (iconView == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.card_label;
        AppCompatTextView labelView = root.findViewById(missingId);
        if (labelView == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.card_caption;
        AppCompatTextView captionView = root.findViewById(missingId);
        if (captionView == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.card_guideline;
        Guideline guideline = root.findViewById(missingId);
        if (guideline == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.detail_title_text;
        AppCompatTextView titleText = root.findViewById(missingId);
        if (titleText == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.detail_subtitle_text;
        AppCompatTextView subtitleText = root.findViewById(missingId);
        if (subtitleText == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        // card_text fills valueText here, while CardInfoBinding binds the same id to subtitleText.
        missingId = ResourceIds.card_text;
        AppCompatTextView valueText = root.findViewById(missingId);
        if (valueText == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        // Throws ClassCastException if root is not a CardView, so bind must receive the card's own
        // root view.
        return new CardDetailBinding((CardView)root, iconView, labelView, captionView, guideline, titleText, subtitleText, valueText);
    }
}
