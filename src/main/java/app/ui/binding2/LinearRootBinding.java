/*
 * Holds only the LinearLayout root inflated from LayoutIds.linearRoot. bind does no child lookups,
 * so it never throws the missing-view error the other bindings use.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.resources.LayoutIds;

public final class LinearRootBinding {
    @NonNull
    private final LinearLayout root;

    private LinearRootBinding(@NonNull LinearLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearRootBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.linearRoot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LinearRootBinding.bind(root);
    }

    @NonNull
    public static LinearRootBinding bind(@NonNull View rootView) {
        // bind fails fast with a NullPointerException named rootView on null input, and with
        // ClassCastException if the root is not a LinearLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LinearRootBinding((LinearLayout)rootView);
    }
}
