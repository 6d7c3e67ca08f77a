/*
 * Binds a layout holding a TabLayout and a CustomViewPager to typed fields. inflate inflates
 * unattached, optionally adds the root to parent, and passes it to bind. bind finds the tabs and
 * then the pager by id, and throws a NullPointerException naming whichever is missing first.
 */
package app.charge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.tabs.TabLayout;

import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;

import shared.common.widgets.CustomViewPager;

public final class ChargeTabsBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final CustomViewPager pager;

    private ChargeTabsBinding(@NonNull LinearLayoutCompat rootView, @NonNull TabLayout tabs,
            @NonNull CustomViewPager pager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.pager = pager;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation keeps the returned view as this layout's root; attachToParent true
        // then needs a non-null parent.
        View root = inflater.inflate(ChargeLayouts.chargeTabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeTabsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = ChargeIds.tabs;
            TabLayout tabs = rootView.findViewById(id);
            if (tabs == null) {
                break missingId;
            }

            id = ChargeIds.pager;
            CustomViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, or the cast throws ClassCastException.
            return new ChargeTabsBinding((LinearLayoutCompat) rootView, tabs, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
