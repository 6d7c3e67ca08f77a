/*
 * Binds the crop screen layout from LayoutIds.cropScreen: inflate creates the tree, optionally
 * attaches it, and passes the root to bind. bind finds the button, the CropImageView and the image
 * by id, in that order. The first lookup that returns null ends the labeled block and throws a
 * NullPointerException naming that id. Otherwise the three views and the root go into final
 * fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CropScreenBinding {
    private final LinearLayoutCompat root;

    public final AppCompatButton confirmButton;

    public final CropImageView cropView;

    /**
     * Taken from the view under ViewIds.image, the same id that the card-form and editor bindings
     * use for their back buttons.
     */
    public final AppCompatImageView backButton;

    private CropScreenBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatButton button,
                              @NonNull CropImageView cropView, @NonNull AppCompatImageView image) {
        this.root = root;
        this.confirmButton = button;
        this.cropView = cropView;
        this.backButton = image;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static CropScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container-derived LayoutParams and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropScreenBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams. Attaching
        // happens separately below.
        View root = inflater.inflate(LayoutIds.cropScreen, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CropScreenBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            id = ViewIds.button;
            AppCompatButton button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.cropView;
            CropImageView cropView = rootView.findViewById(id);
            if (cropView == null) {
                break missingId;
            }

            id = ViewIds.image;
            AppCompatImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayoutCompat.
            return new CropScreenBinding((LinearLayoutCompat) rootView, button, cropView, image);
        }
        // Reached only through a break, with id still holding the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
