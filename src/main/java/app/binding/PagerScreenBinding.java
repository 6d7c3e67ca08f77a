/*
 * Gives typed access to the pager_screen layout: a back image, two tab text views and a
 * CustomViewPager under a LinearLayoutCompat root. Both inflate overloads inflate
 * LayoutIds.pager_screen and hand the root to bind. bind requires each of the four ids to be found
 * and throws a NullPointerException naming the first one missing.
 */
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

public final class PagerScreenBinding {
    /**
     * With no parent, the root gets no container layout params and stays unattached until the
     * caller adds it.
     */
    public static PagerScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PagerScreenBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        int layoutId = LayoutIds.pager_screen;
        // parent is passed only for layout params; attaching is done by the explicit addView,
        // which needs a non-null parent.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public final LinearLayoutCompat getRoot() {
        return root;
    }

    public static PagerScreenBinding bind(View rootView) {
        int idBack = ViewIds.back_button;
        AppCompatImageView backButton = rootView.findViewById(idBack);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idBack)));
        }

        // Unlike the other bindings, the root is cast right after back_button is checked, so a
        // root of another type throws ClassCastException before the tab and pager lookups run.
        LinearLayoutCompat layout = (LinearLayoutCompat) rootView;
        int idIrancell = ViewIds.irancell_tab;
        AppCompatTextView irancellTab = rootView.findViewById(idIrancell);
        if (irancellTab == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idIrancell)));
        }

        int idMci = ViewIds.mci_tab;
        AppCompatTextView mciTab = rootView.findViewById(idMci);
        if (mciTab == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idMci)));
        }

        int idPager = ViewIds.view_pager;
        // findViewById returns its generic type, so the view found under view_pager is cast to
        // CustomViewPager at this assignment; a view of another class would throw
        // ClassCastException here.
        CustomViewPager pager = rootView.findViewById(idPager);
        if (pager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idPager)));
        }

        return new PagerScreenBinding(layout, backButton, layout, irancellTab, mciTab, pager);
    }

    private final LinearLayoutCompat root;
    public final AppCompatImageView backButton;
    public final AppCompatTextView irancellTab;
    public final AppCompatTextView mciTab;
    public final CustomViewPager viewPager;

    private PagerScreenBinding(
            LinearLayoutCompat root,
            AppCompatImageView backButton,
            LinearLayoutCompat rootRef,
            AppCompatTextView irancellTab,
            AppCompatTextView mciTab,
            CustomViewPager viewPager
    ) {
        this.root = root;
        this.backButton = backButton;
        this.irancellTab = irancellTab;
        this.mciTab = mciTab;
        this.viewPager = viewPager;
    }
}
