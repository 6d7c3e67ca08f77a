/*
 * Binds the single AppCompatTextView inflated from LayoutIds.textView. The root view is the text
 * view, so the text field and getRoot hold the same object and bind needs no ID lookups.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.LayoutIds;

public final class TextViewBinding {
    @NonNull
    private final AppCompatTextView root;

    @NonNull
    public final AppCompatTextView text;

    private TextViewBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text) {
        this.root = rootView;
        this.text = text;
    }

    @NonNull
    public AppCompatTextView getRoot() {
        return root;
    }

    @NonNull
    public static TextViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                          boolean attachToParent) {
        // attachToRoot is false so the returned view is the text view itself, added to parent
        // afterwards only when asked.
        View root = inflater.inflate(LayoutIds.textView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TextViewBinding.bind(root);
    }

    @NonNull
    public static TextViewBinding bind(@NonNull View rootView) {
        // Throws a NullPointerException named rootView for null input; any other root must be an
        // AppCompatTextView, or the cast below throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        AppCompatTextView text = (AppCompatTextView) rootView;

        return new TextViewBinding((AppCompatTextView) rootView, text);
    }
}
