/*
 * Binds a layout whose root is itself a text view, so the text field and getRoot return the same
 * AppCompatTextView. There are no child lookups and no missing-view error.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.LayoutIds;

public final class SingleTextBinding {
    @NonNull
    private final AppCompatTextView root;

    @NonNull
    public final AppCompatTextView text;

    private SingleTextBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text) {
        this.root = rootView;
        this.text = text;
    }

    @NonNull
    public AppCompatTextView getRoot() {
        return root;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                            boolean attachToParent) {
        // Inflated from LayoutIds.singleText unattached, then added to parent only when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.singleText, parent, false);
        if (attachToParent) parent.addView(root);
        return SingleTextBinding.bind(root);
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        // Null input throws a NullPointerException named rootView; a root that is not an
        // AppCompatTextView throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        AppCompatTextView text = (AppCompatTextView) rootView;

        return new SingleTextBinding((AppCompatTextView) rootView, text);
    }
}
