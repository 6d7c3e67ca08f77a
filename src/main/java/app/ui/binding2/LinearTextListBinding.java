/*
 * Binds a row with a LinearLayoutCompat root that holds an inner LinearLayoutCompat container and
 * five text views, inflated from LayoutIds.linearTextList. bind resolves the container first and
 * then the texts in order, stopping at the first absent ID and reporting its resource name. The
 * constructor then assigns each found view to a named public field by position.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class LinearTextListBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final LinearLayoutCompat replyContainer;

    @NonNull
    public final AppCompatTextView commentText;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView replyButton;

    @NonNull
    public final AppCompatTextView replyText;

    @NonNull
    public final AppCompatTextView timeText;

    /**
     * Text arguments are assigned in order: firstText to commentText, secondText to nameText,
     * thirdText to replyButton, fourthText to replyText and fifthText to timeText. Reordering
     * either these parameters or the lookups in bind reassigns the fields.
     */
    private LinearTextListBinding(@NonNull LinearLayoutCompat rootView,
                                  @NonNull LinearLayoutCompat container,
                                  @NonNull AppCompatTextView firstText,
                                  @NonNull AppCompatTextView secondText,
                                  @NonNull AppCompatTextView thirdText,
                                  @NonNull AppCompatTextView fourthText,
                                  @NonNull AppCompatTextView fifthText) {
        this.root = rootView;
        this.replyContainer = container;
        this.commentText = firstText;
        this.nameText = secondText;
        this.replyButton = thirdText;
        this.replyText = fourthText;
        this.timeText = fifthText;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static LinearTextListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                boolean attachToParent) {
        // With attachToRoot false the inflater returns the row and applies parent's layout params;
        // attaching is done by hand so the return value stays the row.
        View root = inflater.inflate(LayoutIds.linearTextList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LinearTextListBinding.bind(root);
    }

    @NonNull
    public static LinearTextListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so when a lookup returns null the break leaves the failed
        // ID for the message. For example, if only fifthText is absent, every earlier lookup
        // passes and the message names the resource for ViewIds.fifthText.
        missingId:
        {
            id = ViewIds.textListContainer;
            // The container is required even though it is a layout, not a text view; binding fails
            // if it is absent.
            LinearLayoutCompat container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.firstText;
            AppCompatTextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            // secondText and thirdText use ViewIds.areaItemId and ViewIds.replyButtonId, not IDs
            // named after the fields. Changing those IDs in the layout breaks these lookups.
            id = ViewIds.areaItemId;
            AppCompatTextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.replyButtonId;
            AppCompatTextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            id = ViewIds.fourthText;
            AppCompatTextView fourthText = rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }

            id = ViewIds.fifthText;
            AppCompatTextView fifthText = rootView.findViewById(id);
            if (fifthText == null) {
                break missingId;
            }

            // The cast comes after all six lookups, so a root of another type throws
            // ClassCastException only once every child has been found.
            return new LinearTextListBinding((LinearLayoutCompat) rootView, container, firstText, secondText, thirdText, fourthText, fifthText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
