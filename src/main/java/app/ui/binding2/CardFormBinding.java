/*
 * Wraps the form-card layout: inflate builds the view tree from LayoutIds.cardForm, optionally
 * attaches it to a parent, and passes the root to bind. bind looks up fourteen child views by id
 * in a fixed order. At the first one findViewById cannot find, it stops and throws a
 * NullPointerException naming that id's resource. When every lookup succeeds, the private
 * constructor keeps the root and seven of the views as final fields, so a returned binding holds
 * non-null references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CardFormBinding {
    /**
     * Root of the inflated tree, cast to LinearLayoutCompat in bind and handed out by getRoot to
     * be used as screen content or added to a parent.
     */
    private final LinearLayoutCompat root;

    public final AppCompatButton submitButton;

    public final ConstraintLayout emptyImageLayout;

    public final CardView imageLayout;

    /**
     * Bound to the view found under ViewIds.firstInput.
     */
    public final AppCompatEditText titleInput;

    /**
     * Bound to the view found under ViewIds.thirdInput.
     */
    public final AppCompatEditText descriptionInput;

    /**
     * Bound to the view under ViewIds.image, while imageView below comes from ViewIds.formImage.
     */
    public final AppCompatImageView backButton;

    public final AppCompatImageView imageView;

    /**
     * Only the root and seven of the fourteen views are stored. The rest are passed in so that
     * bind requires them, so a layout that drops any of them fails to bind even though no field
     * refers to it.
     */
    private CardFormBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatImageView leadingImage,
                            @NonNull AppCompatTextView leadingText, @NonNull AppCompatButton button,
                            @NonNull ConstraintLayout layout, @NonNull CardView card,
                            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
                            @NonNull AppCompatEditText firstInput,
                            @NonNull AppCompatEditText secondInput, @NonNull FrameLayout frame,
                            @NonNull AppCompatImageView firstImage,
                            @NonNull AppCompatImageView secondImage,
                            @NonNull AppCompatImageView trailingImage,
                            @NonNull AppCompatTextView trailingText) {
        this.root = root;
        this.submitButton = button;
        this.emptyImageLayout = layout;
        this.imageLayout = card;
        this.titleInput = firstInput;
        this.descriptionInput = secondInput;
        this.backButton = firstImage;
        this.imageView = secondImage;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static CardFormBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardFormBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching false lets the inflater build LayoutParams suited to the
        // parent's type. Attachment is left to the explicit addView below, and bind then works on
        // the root either way.
        View root = inflater.inflate(LayoutIds.cardForm, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardFormBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was missing.
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // Lookups run in this order, so only the first gap is reported. For example, a layout
            // lacking both ViewIds.button and ViewIds.trailingText fails with ViewIds.button in
            // the message.
            id = ViewIds.leadingImage;
            AppCompatImageView leadingImage = rootView.findViewById(id);
            if (leadingImage == null) {
                break missingId;
            }

            id = ViewIds.leadingText;
            AppCompatTextView leadingText = rootView.findViewById(id);
            if (leadingText == null) {
                break missingId;
            }

            id = ViewIds.button;
            AppCompatButton button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.formLayout;
            ConstraintLayout layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }

            id = ViewIds.formCard;
            CardView card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            AppCompatTextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.firstInput;
            AppCompatEditText firstInput = rootView.findViewById(id);
            if (firstInput == null) {
                break missingId;
            }

            id = ViewIds.thirdInput;
            AppCompatEditText secondInput = rootView.findViewById(id);
            if (secondInput == null) {
                break missingId;
            }

            id = ViewIds.frame;
            FrameLayout frame = rootView.findViewById(id);
            if (frame == null) {
                break missingId;
            }

            id = ViewIds.image;
            AppCompatImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.formImage;
            AppCompatImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            id = ViewIds.trailingImage;
            AppCompatImageView trailingImage = rootView.findViewById(id);
            if (trailingImage == null) {
                break missingId;
            }

            id = ViewIds.trailingText;
            AppCompatTextView trailingText = rootView.findViewById(id);
            if (trailingText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayoutCompat. Any other root type
            // throws ClassCastException here instead of the missing-view exception.
            return new CardFormBinding((LinearLayoutCompat) rootView, leadingImage, leadingText, button,
                    layout, card, titleText, subtitleText, firstInput, secondInput, frame, firstImage,
                    secondImage, trailingImage, trailingText);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
