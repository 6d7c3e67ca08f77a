/*
 * Binds the views of the charge card layout to typed fields, so callers reach the back button,
 * operator logo and four texts without their own lookups. inflate builds the layout and hands the
 * root to bind. bind checks the views in a fixed order and fails on the first one missing, naming
 * its resource. The root must be a LinearLayoutCompat for the cast in bind to succeed.
 */
package app.charge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;

public final class ChargeCardBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView operatorLogo;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatTextView mobileText;

    @NonNull
    public final AppCompatTextView amountText;

    @NonNull
    public final AppCompatTextView chargeIdText;

    private ChargeCardBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView operatorLogo,
            @NonNull AppCompatTextView messageText, @NonNull AppCompatTextView mobileText,
            @NonNull AppCompatTextView amountText, @NonNull AppCompatTextView chargeIdText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.operatorLogo = operatorLogo;
        this.messageText = messageText;
        this.mobileText = mobileText;
        this.amountText = amountText;
        this.chargeIdText = chargeIdText;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargeCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand, so bind receives the
        // layout's own root rather than the parent.
        View root = inflater.inflate(ChargeLayouts.chargeCard, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The ids firstImage, icon, thirdText and fourthText are also read by the row binding,
            // so the two layouts use the same ids for these views.
            id = ChargeIds.firstImage;
            AppCompatImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = ChargeIds.icon;
            AppCompatImageView operatorLogo = rootView.findViewById(id);
            if (operatorLogo == null) {
                break missingId;
            }

            id = ChargeIds.cardFirstText;
            AppCompatTextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            id = ChargeIds.cardSecondText;
            AppCompatTextView mobileText = rootView.findViewById(id);
            if (mobileText == null) {
                break missingId;
            }

            id = ChargeIds.thirdText;
            AppCompatTextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }

            id = ChargeIds.fourthText;
            AppCompatTextView chargeIdText = rootView.findViewById(id);
            if (chargeIdText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is another type of view.
            return new ChargeCardBinding((LinearLayoutCompat) rootView, backButton, operatorLogo,
                    messageText, mobileText, amountText, chargeIdText);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
