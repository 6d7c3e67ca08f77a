/*
 * Binds a FrameLayout root holding two image views from LayoutIds.frameImages. inflate builds the
 * tree, and bind looks up both images by ID, throwing on the first one that is absent. The second
 * image is exposed as removeButton.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class FrameImagesBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView removeButton;

    /**
     * The view found under frameFirstImage becomes image and the one under frameSecondImage
     * becomes removeButton; swapping these arguments would swap the fields.
     */
    private FrameImagesBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage) {
        this.root = rootView;
        this.image = firstImage;
        this.removeButton = secondImage;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameImagesBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.frameImages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FrameImagesBinding.bind(root);
    }

    @NonNull
    public static FrameImagesBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block carries the last assigned id to the resource-name lookup below,
        // which builds the NullPointerException message.
        missingId:
        {
            id = ViewIds.frameFirstImage;
            AppCompatImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.frameSecondImage;
            AppCompatImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            // The cast comes after both lookups, so a root other than a FrameLayout throws
            // ClassCastException only here.
            return new FrameImagesBinding((FrameLayout) rootView, firstImage, secondImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
