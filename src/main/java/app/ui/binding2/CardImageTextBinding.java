/*
 * Wraps one card layout. inflate builds the view tree from LayoutIds.cardImageText and hands it to
 * bind. bind checks that the root is a CardView, looks up two image views and two text views by
 * ID, and stores them in final fields. Callers then read the public fields and getRoot directly.
 * Nothing is cached between instances, so each inflate or bind call does a fresh lookup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CardImageTextBinding {
    @NonNull
    private final CardView root;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView descriptionText;

    /**
     * Only rootView is stored as the root field; bind passes the same CardView as both of the
     * first two arguments.
     */
    private CardImageTextBinding(@NonNull CardView rootView, @NonNull CardView root, @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage, @NonNull AppCompatTextView firstText, @NonNull
            AppCompatTextView secondText) {
        this.root = rootView;
        this.image = firstImage;
        this.iconImage = secondImage;
        this.nameText = firstText;
        this.descriptionText = secondText;
    }

    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardImageTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView lets the inflater take layout
        // params from parent, while the returned view stays the card itself rather than parent.
        View root = inflater.inflate(LayoutIds.cardImageText, parent, false);
        if (attachToParent) parent.addView(root);
        return CardImageTextBinding.bind(root);
    }

    @NonNull
    public static CardImageTextBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a break out of this labeled block leaves the
        // ID of the first view not found, and the code after the block turns it into a resource
        // name.
        missingId:
        {
            // This cast runs before any lookup, so a root that is not a CardView fails with
            // ClassCastException instead of the missing-view error.
            CardView root = (CardView) rootView;

            id = ViewIds.firstImage;
            AppCompatImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.secondImage;
            AppCompatImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            // nameText is looked up under ViewIds.areaItemId, so the layout must give that view
            // this ID.
            id = ViewIds.areaItemId;
            AppCompatTextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.secondText;
            AppCompatTextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            return new CardImageTextBinding(root, root, firstImage, secondImage, firstText, secondText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
