package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Binds info_block. titleText and subtitleText are read from the detail_text and footer_text ids,
 * the same ones FormScreenBinding uses for its detail and footer views.
 */
public final class InfoBlockBinding {
    public static InfoBlockBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        int layoutId = LayoutIds.info_block;
        // The view is inflated detached, then added by hand. A null parent with attachToParent
        // true throws.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public final LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Both text views are required. A missing one throws NullPointerException naming its resource.
     */
    public static InfoBlockBinding bind(View rootView) {
        int idTitle = ViewIds.detail_text;
        AppCompatTextView titleText = rootView.findViewById(idTitle);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idTitle)));
        }

        int idSubtitle = ViewIds.footer_text;
        AppCompatTextView subtitleText = rootView.findViewById(idSubtitle);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSubtitle)));
        }

        LinearLayoutCompat layoutRoot = (LinearLayoutCompat) rootView;
        return new InfoBlockBinding(layoutRoot, titleText, subtitleText);
    }

    private final LinearLayoutCompat root;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    private InfoBlockBinding(
            LinearLayoutCompat root,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText
    ) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
