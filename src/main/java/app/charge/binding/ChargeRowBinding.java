/*
 * Binds the charge row layout, with back, copy and operator images and pin, price and charge id
 * texts, to typed fields. Both inflate overloads end in bind, which resolves each view by id in a
 * fixed order. bind stops at the first missing view with a NullPointerException naming it. The
 * layout shares the ids firstImage, icon, thirdText and fourthText with the card layout, so either
 * binding finds those views under the same ids.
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

public final class ChargeRowBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView copyButton;

    @NonNull
    public final AppCompatImageView operatorLogo;

    @NonNull
    public final AppCompatTextView pinText;

    @NonNull
    public final AppCompatTextView priceText;

    @NonNull
    public final AppCompatTextView chargeIdText;

    private ChargeRowBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView copyButton,
            @NonNull AppCompatImageView operatorLogo, @NonNull AppCompatTextView pinText,
            @NonNull AppCompatTextView priceText, @NonNull AppCompatTextView chargeIdText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.copyButton = copyButton;
        this.operatorLogo = operatorLogo;
        this.pinText = pinText;
        this.priceText = priceText;
        this.chargeIdText = chargeIdText;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeRowBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false returns the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargeRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned root is the row itself; any adding to parent is done
        // explicitly afterwards.
        View root = inflater.inflate(ChargeLayouts.chargeRow, parent, false);
        // parent must be non-null on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = ChargeIds.firstImage;
            AppCompatImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = ChargeIds.secondImage;
            AppCompatImageView copyButton = rootView.findViewById(id);
            if (copyButton == null) {
                break missingId;
            }

            id = ChargeIds.icon;
            AppCompatImageView operatorLogo = rootView.findViewById(id);
            if (operatorLogo == null) {
                break missingId;
            }

            // Uses rowFirstText, where the card layout uses cardFirstText for its first text.
            id = ChargeIds.rowFirstText;
            AppCompatTextView pinText = rootView.findViewById(id);
            if (pinText == null) {
                break missingId;
            }

            // priceText is found under thirdText, the id the card binding uses for its amount
            // text.
            id = ChargeIds.thirdText;
            AppCompatTextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = ChargeIds.fourthText;
            AppCompatTextView chargeIdText = rootView.findViewById(id);
            if (chargeIdText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayoutCompat.
            return new ChargeRowBinding((LinearLayoutCompat) rootView, backButton, copyButton,
                    operatorLogo, pinText, priceText, chargeIdText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
