/*
 * Gives typed access to the input dialog's views under a LinearLayoutCompat root. bind checks four
 * required children, confirm and cancel buttons, an icon and an edit field, and throws naming the
 * first one missing. Both inflate overloads end in bind, so a layout without these ids fails at
 * once. The icon is checked but not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * View binding for the input dialog layout.
 */
public final class DialogInputBinding {
    /**
     * The cast root returned by getRoot.
     */
    private final LinearLayoutCompat rootView;
    public final AppCompatButton confirmButton;
    public final AppCompatButton cancelButton;
    public final AppCompatEditText inputField;

    /**
     * iconView is accepted for the check in bind but not stored, so callers cannot reach the icon
     * through this binding.
     */
    private DialogInputBinding(LinearLayoutCompat rootView, AppCompatButton confirmButton,
                               AppCompatButton cancelButton, AppCompatImageView iconView,
                               AppCompatEditText inputField) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.inputField = inputField;
    }

    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /** Inflates the layout without a parent and without attaching it. */
    public static DialogInputBinding inflate(LayoutInflater inflater) {
        // With a null parent, inflation has no parent to create layout params from, so the root's
        // layout_ attributes are not applied until something adds it to a container.
        return inflate(inflater, null, false);
    }

    /** Inflates the layout with explicit parent and attachToRoot. */
    public static DialogInputBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // Returns the inflated root, not the parent, because attachToRoot is false; a true
        // attachToParent then adds it by hand and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.dialog_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the existing root without inflation (use when already inflated). */
    public static DialogInputBinding bind(View root) {
        int missingId;

        missingId = ResourceIds.confirm_button;
        AppCompatButton confirmButton = root.findViewById(missingId);
        // The message includes the full resource name, such as package:id/confirm_button, taken
        // from missingId.
        if (confirmButton == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.cancel_button;
        AppCompatButton cancelButton = root.findViewById(missingId);
        if (cancelButton == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.dialog_icon;
        AppCompatImageView iconView = root.findViewById(missingId);
        if (iconView == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.input_field;
        AppCompatEditText inputField = root.findViewById(missingId);
        if (inputField == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        // Throws ClassCastException unless root is a LinearLayoutCompat.
        return new DialogInputBinding((LinearLayoutCompat)root, confirmButton, cancelButton, iconView, inputField);
    }
}
