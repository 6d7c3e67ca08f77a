/*
 * Gives typed access to the list screen's views under a LinearLayoutCompat root. bind finds four
 * required children, a button, an image, a footer and a RecyclerView, and throws naming the first
 * missing one. inflate creates the layout and then binds it. Unlike the card and dialog bindings,
 * it keeps every view it checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * View binding for the list screen layout.
 */
public final class ListScreenBinding {
    /**
     * Returned by getRoot; bind casts the root to LinearLayoutCompat.
     */
    private final LinearLayoutCompat rootView;
    public final AppCompatButton actionButton;
    public final AppCompatImageView image;
    /**
     * Typed as a plain View, so any view class carrying footer_view satisfies bind.
     */
    public final View footerView;
    public final RecyclerView recyclerView;

    private ListScreenBinding(LinearLayoutCompat rootView, AppCompatButton actionButton,
                              AppCompatImageView image, View footerView,
                              RecyclerView recyclerView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.image = image;
        this.footerView = footerView;
        this.recyclerView = recyclerView;
    }

    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /** Inflates the layout without a parent and without attaching it. */
    public static ListScreenBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the root's layout_ attributes wait for
        // whatever container later adds it.
        return inflate(inflater, null, false);
    }

    /** Inflates the layout with explicit parent and attachToRoot. */
    public static ListScreenBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is false so the inflated list root, not the parent, reaches bind; with
        // attachToParent true the parent must be non-null.
        View root = inflater.inflate(LayoutIds.list_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the existing root without inflation (use when already inflated). */
    public static ListScreenBinding bind(View root) {
        int missingId;

        missingId = ResourceIds.action_button;
        AppCompatButton actionButton = root.findViewById(missingId);
        if (actionButton == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.list_image;
        AppCompatImageView image = root.findViewById(missingId);
        if (image == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.footer_view;
        View footerView = root.findViewById(missingId);
        // Only presence is checked here, because a plain View cannot fail on its class.
        if (footerView == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        missingId = ResourceIds.recycler_view;
        RecyclerView recyclerView = root.findViewById(missingId);
        if (recyclerView == null) { throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId)); }

        // The cast throws ClassCastException if root is not a LinearLayoutCompat.
        return new ListScreenBinding((LinearLayoutCompat)root, actionButton, image, footerView, recyclerView);
    }
}
