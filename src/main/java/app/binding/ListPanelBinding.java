/*
 * Gives typed access to the list_panel layout. inflate inflates LayoutIds.list_panel and passes
 * the root to bind. bind requires four children (list_button, card_container, recycler_view and
 * spinner) to be found beneath the root before it casts the root to LinearLayoutCompat. The
 * button, RecyclerView and spinner are exposed as public final fields, and the root through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class ListPanelBinding {
    public static ListPanelBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        int layoutId = LayoutIds.list_panel;
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // attaching it; the explicit addView attaches it only when asked, and then needs parent to
        // be non-null.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public final LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * The check order decides which id the NullPointerException names when several are missing,
     * e.g. list_button before spinner; getResourceName turns the numeric id into its resource name
     * for the message.
     */
    public static ListPanelBinding bind(View rootView) {
        int idButtonPrimary = ViewIds.list_button;
        AppCompatButton buttonPrimary = rootView.findViewById(idButtonPrimary);
        if (buttonPrimary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idButtonPrimary)));
        }

        int idCard = ViewIds.card_container;
        CardView cardContainer = rootView.findViewById(idCard);
        if (cardContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idCard)));
        }

        int idRecycler = ViewIds.recycler_view;
        RecyclerView recycler = rootView.findViewById(idRecycler);
        if (recycler == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idRecycler)));
        }

        int idSpinner = ViewIds.spinner;
        AppCompatSpinner spinnerView = rootView.findViewById(idSpinner);
        if (spinnerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSpinner)));
        }

        // A root that is not a LinearLayoutCompat throws ClassCastException here, and only after
        // all four lookups have passed.
        LinearLayoutCompat layoutRoot = (LinearLayoutCompat) rootView;
        return new ListPanelBinding(layoutRoot, buttonPrimary, cardContainer, recycler, spinnerView);
    }

    private final LinearLayoutCompat root;
    public final AppCompatButton button;
    public final RecyclerView recyclerView;
    public final AppCompatSpinner spinner;

    private ListPanelBinding(
            LinearLayoutCompat root,
            AppCompatButton button,
            CardView cardContainer,
            RecyclerView recyclerView,
            AppCompatSpinner spinner
    ) {
        this.root = root;
        this.button = button;
        this.recyclerView = recyclerView;
        this.spinner = spinner;
    }
}
