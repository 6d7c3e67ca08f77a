/*
 * Binds the charge footer layout's button, icon and RecyclerView to typed fields. inflate builds
 * the layout without attaching it, adds it to the parent only when asked, and passes the root to
 * bind. bind looks up each view by id in order and throws a NullPointerException naming the first
 * one it cannot find. Unlike the card and row bindings, there is no single-argument inflate.
 */
package app.charge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;

public final class ChargeFooterBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final RecyclerView itemList;

    private ChargeFooterBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatButton actionButton, @NonNull AppCompatImageView icon,
            @NonNull RecyclerView itemList) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.icon = icon;
        this.itemList = itemList;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and then adding by hand keeps the returned root as the footer's own view,
        // not the parent; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(ChargeLayouts.chargeFooter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeFooterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The list binding reads this same actionButton id for its submit button.
            id = ChargeIds.actionButton;
            AppCompatButton actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = ChargeIds.icon;
            AppCompatImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = ChargeIds.itemList;
            RecyclerView itemList = rootView.findViewById(id);
            if (itemList == null) {
                break missingId;
            }

            // The cast requires a LinearLayoutCompat root; any other root type raises
            // ClassCastException.
            return new ChargeFooterBinding((LinearLayoutCompat) rootView, actionButton, icon,
                    itemList);
        }
        // The message carries the resource name of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
