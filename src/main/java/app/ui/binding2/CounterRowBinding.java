/*
 * Binds the counter-row layout: inflate builds the tree from LayoutIds.counterRow, optionally
 * attaches it to a parent, and calls bind. bind requires a single child, the label under
 * ViewIds.counterLabel. The root serves both as getRoot's value and as the container field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CounterRowBinding {
    private final LinearLayoutCompat root;

    /**
     * Same object as root: bind casts the root view once and passes it to both constructor slots.
     */
    public final LinearLayoutCompat container;

    public final AppCompatTextView label;

    private CounterRowBinding(@NonNull LinearLayoutCompat root, @NonNull LinearLayoutCompat container,
                              @NonNull AppCompatTextView label) {
        this.root = root;
        this.container = container;
        this.label = label;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static CounterRowBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.counterRow, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CounterRowBinding bind(@NonNull View rootView) {
        int id;
        // This cast runs before the label lookup, so a root that is not a LinearLayoutCompat
        // throws ClassCastException even when the label exists.
        LinearLayoutCompat container = (LinearLayoutCompat) rootView;

        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            id = ViewIds.counterLabel;
            AppCompatTextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            return new CounterRowBinding((LinearLayoutCompat) rootView, container, label);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
