/*
 * Binds the info_block layout to a holder of its root and two text views. inflate inflates
 * LayoutIds.info_block and hands the root to bind. bind requires both ids to resolve beneath the
 * root and the root to be a LinearLayoutCompat, and throws NullPointerException or
 * ClassCastException otherwise. The root stays private behind getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Binds info_block. priceText and nameText are read from the detail_text and footer_text ids,
 * the same ones FormScreenBinding uses for its detail and footer views.
 */
public final class InfoBlockBinding {
    public static InfoBlockBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        int layoutId = LayoutIds.info_block;
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // attaching it; attachToParent true with a null parent throws from addView.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public final LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * detail_text is checked first, so if both ids are missing the exception message names
     * detail_text.
     */
    public static InfoBlockBinding bind(View rootView) {
        int idPrice = ViewIds.detail_text;
        AppCompatTextView priceText = rootView.findViewById(idPrice);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idPrice)));
        }

        int idName = ViewIds.footer_text;
        AppCompatTextView nameText = rootView.findViewById(idName);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idName)));
        }

        LinearLayoutCompat layoutRoot = (LinearLayoutCompat) rootView;
        return new InfoBlockBinding(layoutRoot, priceText, nameText);
    }

    private final LinearLayoutCompat root;
    public final AppCompatTextView priceText;
    public final AppCompatTextView nameText;

    private InfoBlockBinding(
            LinearLayoutCompat root,
            AppCompatTextView priceText,
            AppCompatTextView nameText
    ) {
        this.root = root;
        this.priceText = priceText;
        this.nameText = nameText;
    }
}
