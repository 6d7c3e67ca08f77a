/*
 * Holds typed references to the drawer menu's card and its four item rows, all found once by bind.
 * The caller passes an already inflated root view. bind looks up each child ID in turn and either
 * returns a binding whose fields are all non-null or throws. The fields are final, so a binding
 * stays tied to the view tree it was made from, and a new tree needs a new bind call.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import app.resources.ViewIds;

/**
 * Binds the drawer menu (its root, card and four items). It has no inflate method.
 */
public final class DrawerMenuBinding {
    @NonNull
    public final NestedScrollView root;

    @NonNull

    public final CardView card;

    @NonNull
    public final LinearLayoutCompat createBusinessItem;

    @NonNull
    public final LinearLayoutCompat myBusinessesItem;

    @NonNull
    public final LinearLayoutCompat supportCallItem;

    @NonNull
    public final LinearLayoutCompat rulesItem;

    private DrawerMenuBinding(@NonNull NestedScrollView viewsPanel, @NonNull CardView card, @NonNull LinearLayoutCompat firstLayout, @NonNull LinearLayoutCompat secondLayout, @NonNull LinearLayoutCompat thirdLayout, @NonNull LinearLayoutCompat fourthLayout) {
        this.root = viewsPanel;
        this.card = card;
        this.createBusinessItem = firstLayout;
        this.myBusinessesItem = secondLayout;
        this.supportCallItem = thirdLayout;
        this.rulesItem = fourthLayout;
    }

    /**
     * Lookups run in field order and stop at the first missing view. That view's resource name
     * goes into the NullPointerException message.
     */
    @NonNull
    public static DrawerMenuBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup jumps out of this labelled block to the one shared throw below it.
        // Because id always holds the last ID tried, the message names the view that was missing.
        // Reaching the return means all five child views were found.
        missingId:
        {
            id = ViewIds.card;
            // A view of another type under this ID throws ClassCastException.
            CardView card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.createBusinessId;
            LinearLayoutCompat firstLayout = rootView.findViewById(id);
            if (firstLayout == null) {
                break missingId;
            }

            id = ViewIds.myBusinessesId;
            LinearLayoutCompat secondLayout = rootView.findViewById(id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ViewIds.supportCallId;
            LinearLayoutCompat thirdLayout = rootView.findViewById(id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = ViewIds.rulesId;
            LinearLayoutCompat fourthLayout = rootView.findViewById(id);
            if (fourthLayout == null) {
                break missingId;
            }

            // This cast only checks the root type, and it fails with ClassCastException even when
            // every child was found.
            return new DrawerMenuBinding((NestedScrollView) rootView, card, firstLayout, secondLayout, thirdLayout, fourthLayout);
        }

        // getResourceName returns the full package:type/entry name, so the message points straight
        // at the missing entry in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
