/*
 * Binds a NestedScrollView root that holds a LinearLayoutCompat container and a RecyclerView,
 * inflated from LayoutIds.recyclerList. bind looks up the container, then the list, and throws
 * naming the first missing ID. Callers reach the list through the recyclerView field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class RecyclerListBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final LinearLayoutCompat container;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerListBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayoutCompat container, @NonNull RecyclerView recyclerView) {
        this.root = rootView;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached so that parent only supplies layout params; addView
        // attaches it when requested, and the method still returns a binding for this layout's
        // root.
        View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RecyclerListBinding.bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        int id;
        // On a break, id holds the ID of the view that was not found, and the code after the block
        // turns it into its resource name.
        missingId:
        {
            id = ViewIds.container;
            LinearLayoutCompat container = rootView.findViewById(id);
            if (container == null) break missingId;

            id = ViewIds.recyclerView;
            RecyclerView recylerView = rootView.findViewById(id);
            if (recylerView == null) break missingId;

            // The NestedScrollView cast happens only after both lookups succeed.
            return new RecyclerListBinding((NestedScrollView) rootView, container, recylerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
