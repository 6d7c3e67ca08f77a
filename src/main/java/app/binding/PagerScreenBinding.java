package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.res2.LayoutIds;
import app.res2.ViewIds;

import shared.common.widgets.CustomViewPager;

/**
 * Holds the views of the pager_screen layout, found once so callers avoid repeated lookups.
 */
public final class PagerScreenBinding {
    public static PagerScreenBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container until it is added
        // to one.
        return inflate(inflater, null, false);
    }

    public static PagerScreenBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        int layoutId = LayoutIds.pager_screen;
        // The view is inflated detached and added by hand below. With attachToParent true, parent
        // must not be null.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public final LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Each required view is checked in turn. The first missing one throws NullPointerException
     * naming its resource. The root must be a LinearLayoutCompat, or the cast throws
     * ClassCastException.
     */
    public static PagerScreenBinding bind(View rootView) {
        int idImage = ViewIds.image;
        AppCompatImageView imageView = rootView.findViewById(idImage);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idImage)));
        }

        // This cast runs after the image check, so a missing image is reported before a root of
        // the wrong type.
        LinearLayoutCompat layout = (LinearLayoutCompat) rootView;
        int idTitle = ViewIds.pager_title;
        AppCompatTextView titleText = rootView.findViewById(idTitle);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idTitle)));
        }

        int idSubtitle = ViewIds.pager_subtitle;
        AppCompatTextView subtitleText = rootView.findViewById(idSubtitle);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSubtitle)));
        }

        int idPager = ViewIds.view_pager;
        CustomViewPager pager = rootView.findViewById(idPager);
        if (pager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idPager)));
        }

        return new PagerScreenBinding(layout, imageView, layout, titleText, subtitleText, pager);
    }

    private final LinearLayoutCompat root;
    public final AppCompatImageView image;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final CustomViewPager viewPager;

    private PagerScreenBinding(
            LinearLayoutCompat root,
            AppCompatImageView image,
            LinearLayoutCompat rootRef,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            CustomViewPager viewPager
    ) {
        this.root = root;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }
}
