/*
 * Binds the charge list layout, a scrollable screen with a submit button, mobile number input,
 * icon and item list, to typed fields. inflate always inflates unattached, optionally adds the
 * root to parent, and then bind resolves the views by id in a fixed order. The first missing view
 * ends the lookup with a NullPointerException that names its resource.
 */
package app.charge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;

public final class ChargeListBinding {
    /**
     * A NestedScrollView here, unlike the LinearLayoutCompat roots of the other charge bindings.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final AppCompatEditText mobileInput;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final RecyclerView itemList;

    private ChargeListBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton submitButton, @NonNull AppCompatEditText mobileInput,
            @NonNull AppCompatImageView icon, @NonNull RecyclerView itemList) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.mobileInput = mobileInput;
        this.icon = icon;
        this.itemList = itemList;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ChargeLayouts.chargeList, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The submit button is found under actionButton, the same id the footer binding reads.
            id = ChargeIds.actionButton;
            AppCompatButton submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = ChargeIds.mobileInput;
            AppCompatEditText mobileInput = rootView.findViewById(id);
            if (mobileInput == null) {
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

            // Throws ClassCastException if the layout root is not a NestedScrollView.
            return new ChargeListBinding((NestedScrollView) rootView, submitButton, mobileInput,
                    icon, itemList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
