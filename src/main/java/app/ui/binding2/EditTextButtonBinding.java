/*
 * Binds a layout whose root is a NestedScrollView holding a button and an edit text. inflate
 * builds the tree from LayoutIds.editTextButton and delegates to bind. bind finds both children by
 * ID and wraps them, together with the root, in an immutable holder.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class EditTextButtonBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final AppCompatEditText editText;

    private EditTextButtonBinding(@NonNull NestedScrollView rootView, @NonNull AppCompatButton button, @NonNull AppCompatEditText editText) {
        this.root = rootView;
        this.button = button;
        this.editText = editText;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static EditTextButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                boolean attachToParent) {
        // The view is inflated unattached so that parent still supplies layout params, and
        // attaching it afterwards keeps the returned view as the layout's own root.
        View root = inflater.inflate(LayoutIds.editTextButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return EditTextButtonBinding.bind(root);
    }

    @NonNull
    public static EditTextButtonBinding bind(@NonNull View rootView) {
        int id;
        // When a break fires, id still holds the ID being searched for, so the message after the
        // block names the first missing view; the button is checked before the edit text.
        missingId:
        {
            id = ViewIds.button;
            AppCompatButton button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.editText;
            AppCompatEditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so a root of the wrong type
            // surfaces as ClassCastException, not as a missing view.
            return new EditTextButtonBinding((NestedScrollView) rootView, button, editText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
