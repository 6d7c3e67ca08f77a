/*
 * Binds a LinearLayoutCompat row with two image views and five text views, inflated from
 * LayoutIds.linearImageText. bind checks seven IDs in a fixed order, stops at the first absent one
 * and reports its resource name. It then passes each found view to the constructor, which maps it
 * to a named public field by position. The ID order in bind and the parameter order in the
 * constructor must therefore stay aligned.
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

public final class LinearImageTextBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView viewButton;

    @NonNull
    public final AppCompatTextView editButton;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView phoneText;

    @NonNull
    public final AppCompatTextView viewCountText;

    /**
     * The fourth parameter, root, is not stored. Text arguments map in order: first to viewButton,
     * second to editButton, third to nameText, fourth to phoneText and fifth to viewCountText.
     */
    private LinearImageTextBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage, @NonNull LinearLayoutCompat root, @NonNull AppCompatTextView firstText, @NonNull
            AppCompatTextView secondText, @NonNull AppCompatTextView thirdText, @NonNull AppCompatTextView fourthText, @NonNull AppCompatTextView fifthText) {
        this.root = rootView;
        this.image = firstImage;
        this.icon = secondImage;
        this.viewButton = firstText;
        this.editButton = secondText;
        this.nameText = thirdText;
        this.phoneText = fourthText;
        this.viewCountText = fifthText;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.root;
    }

    @NonNull
    public static LinearImageTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is false so the returned view is the row itself, with layout params taken
        // from parent; addView then attaches it when asked.
        View root = inflater.inflate(LayoutIds.linearImageText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LinearImageTextBinding.bind(root);
    }

    @NonNull
    public static LinearImageTextBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id before searching, so on a break the code after this block knows
        // which required view is absent; the first missing one in order wins.
        missingId:
        {
            id = ViewIds.firstImage;
            AppCompatImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.imageSecond;
            AppCompatImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            // This cast sits between the lookups. If both images are found but the root is not a
            // LinearLayoutCompat, ClassCastException is thrown before any text view is checked.
            LinearLayoutCompat root = (LinearLayoutCompat) rootView;

            id = ViewIds.viewBusinessId;
            AppCompatTextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.editBusinessId;
            AppCompatTextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            // nameText comes from ViewIds.areaItemId, the same ID that CardImageTextBinding uses
            // for its nameText.
            id = ViewIds.areaItemId;
            AppCompatTextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            id = ViewIds.fourthCaption;
            AppCompatTextView fourthText = rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }

            id = ViewIds.fifthCaption;
            AppCompatTextView fifthText = rootView.findViewById(id);
            if (fifthText == null) {
                break missingId;
            }

            // rootView is cast again here and passed both as the stored root and as the fourth
            // argument.
            return new LinearImageTextBinding((LinearLayoutCompat) rootView, firstImage, secondImage, root, firstText, secondText, thirdText, fourthText, fifthText);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
