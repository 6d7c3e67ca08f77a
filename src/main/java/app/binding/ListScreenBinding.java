/*
 * Gives typed access to the list_screen layout, binding the same four ids and exposing the same
 * three public fields as ListPanelBinding; only the inflated layout differs. inflate delegates to
 * bind, which throws a NullPointerException naming the first required id not found and then casts
 * the root to LinearLayoutCompat.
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

public final class ListScreenBinding {
    public static ListScreenBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        int layoutId = LayoutIds.list_screen;
        // parent is passed only so the inflater can derive layout params from it; attaching is
        // left to the explicit addView, which throws if attachToParent is true and parent is null.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public final LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Lookups go list_button, card_container, recycler_view, spinner, and the first absent one
     * ends binding, so either every field is set or no binding object is created.
     */
    public static ListScreenBinding bind(View rootView) {
        int idButton = ViewIds.list_button;
        AppCompatButton buttonPrimary = rootView.findViewById(idButton);
        if (buttonPrimary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idButton)));
        }

        int idCardContainer = ViewIds.card_container;
        CardView cardContainer = rootView.findViewById(idCardContainer);
        if (cardContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idCardContainer)));
        }

        int idRecycler = ViewIds.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(idRecycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idRecycler)));
        }

        int idSpinner = ViewIds.spinner;
        AppCompatSpinner spinnerView = rootView.findViewById(idSpinner);
        if (spinnerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSpinner)));
        }

        // The cast comes after every lookup, so a wrong root type shows up as ClassCastException
        // only when all four children exist.
        LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;
        // Arguments are matched to the constructor by position, so reordering either side swaps
        // which view each field holds.
        return new ListScreenBinding(rootLayout, buttonPrimary, cardContainer, recyclerView, spinnerView);
    }

    private final LinearLayoutCompat root;
    public final AppCompatButton button;
    public final RecyclerView recyclerView;
    public final AppCompatSpinner spinner;

    private ListScreenBinding(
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
