/*
 * Binds a LinearLayoutCompat row holding one image and two text views from
 * LayoutIds.linearImageTwoText. inflate creates the tree, and bind resolves the three children by
 * ID, throwing with the first missing ID's resource name. The views are exposed as doneIcon,
 * pointText and titleText.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class LinearImageTwoTextBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final AppCompatImageView doneIcon;

    @NonNull
    public final AppCompatTextView pointText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Arguments map by position: image to doneIcon, firstText to pointText and secondText to
     * titleText.
     */
    private LinearImageTwoTextBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView image, @NonNull AppCompatTextView firstText, @NonNull
            AppCompatTextView secondText) {
        this.root = rootView;
        this.doneIcon = image;
        this.pointText = firstText;
        this.titleText = secondText;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static LinearImageTwoTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating unattached and adding afterwards returns the row itself rather than parent,
        // which is the view that bind needs.
        View root = inflater.inflate(LayoutIds.linearImageTwoText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LinearImageTwoTextBinding.bind(root);
    }

    @NonNull
    public static LinearImageTwoTextBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup break out with id still set to the ID it
        // searched for. The order is the image, then the first text, then the second text.
        missingId:
        {
            id = ViewIds.image;
            AppCompatImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.imageTwoFirstText;
            AppCompatTextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.imageTwoSecondText;
            AppCompatTextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            // The root cast comes last, so all three lookups are tried before a wrong root type
            // throws.
            return new LinearImageTwoTextBinding((LinearLayoutCompat) rootView, image, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
