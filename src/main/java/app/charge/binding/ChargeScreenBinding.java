/*
 * Binds the main charge screen, with its archive and back buttons, three operator tab labels and a
 * CustomViewPager, to typed fields. inflate always inflates unattached, adds the root to parent
 * only when attachToParent is true, and hands it to bind. bind checks each required view in order.
 * At the first missing one it throws a NullPointerException carrying that view's resource name, so
 * a layout change that drops or renames an id fails at bind time rather than later.
 */
package app.charge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;

import shared.common.widgets.CustomViewPager;

public final class ChargeScreenBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatButton archiveButton;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatTextView irancellTab;

    @NonNull
    public final AppCompatTextView mciTab;

    @NonNull
    public final AppCompatTextView rightelTab;

    @NonNull
    public final CustomViewPager pager;

    private ChargeScreenBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatButton archiveButton, @NonNull AppCompatImageView backButton,
            @NonNull LinearLayoutCompat root, @NonNull AppCompatTextView irancellTab,
            @NonNull AppCompatTextView mciTab, @NonNull AppCompatTextView rightelTab,
            @NonNull CustomViewPager pager) {
        this.rootView = rootView;
        this.archiveButton = archiveButton;
        this.backButton = backButton;
        this.irancellTab = irancellTab;
        this.mciTab = mciTab;
        this.rightelTab = rightelTab;
        this.pager = pager;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargeScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ChargeLayouts.chargeScreen, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeScreenBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = ChargeIds.archiveButton;
            AppCompatButton archiveButton = rootView.findViewById(id);
            if (archiveButton == null) {
                break missingId;
            }

            // The back button is found under firstImage, the same id the card and row bindings use
            // for theirs.
            id = ChargeIds.firstImage;
            AppCompatImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            // The root is cast before the tab lookups, so a root of another type throws
            // ClassCastException even when every view exists.
            LinearLayoutCompat root = (LinearLayoutCompat) rootView;

            id = ChargeIds.irancellTab;
            AppCompatTextView irancellTab = rootView.findViewById(id);
            if (irancellTab == null) {
                break missingId;
            }

            id = ChargeIds.mciTab;
            AppCompatTextView mciTab = rootView.findViewById(id);
            if (mciTab == null) {
                break missingId;
            }

            id = ChargeIds.rightelTab;
            AppCompatTextView rightelTab = rootView.findViewById(id);
            if (rightelTab == null) {
                break missingId;
            }

            // The tabs binding reads this same pager id.
            id = ChargeIds.pager;
            CustomViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            return new ChargeScreenBinding((LinearLayoutCompat) rootView, archiveButton, backButton,
                    root, irancellTab, mciTab, rightelTab, pager);
        }
        // Resolves the id of the first missing view to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
