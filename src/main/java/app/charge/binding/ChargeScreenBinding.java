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
    public final AppCompatButton payButton;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView amountText;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final CustomViewPager pager;

    private ChargeScreenBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatButton payButton, @NonNull AppCompatImageView logoImage,
            @NonNull LinearLayoutCompat root, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView amountText, @NonNull AppCompatTextView hintText,
            @NonNull CustomViewPager pager) {
        this.rootView = rootView;
        this.payButton = payButton;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.amountText = amountText;
        this.hintText = hintText;
        this.pager = pager;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargeScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ChargeLayouts.chargeScreen, parent, false);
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
            id = ChargeIds.payButton;
            AppCompatButton payButton = rootView.findViewById(id);
            if (payButton == null) {
                break missingId;
            }

            id = ChargeIds.firstImage;
            AppCompatImageView logoImage = rootView.findViewById(id);
            if (logoImage == null) {
                break missingId;
            }

            LinearLayoutCompat root = (LinearLayoutCompat) rootView;

            id = ChargeIds.titleText;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = ChargeIds.screenAmountText;
            AppCompatTextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }

            id = ChargeIds.hintText;
            AppCompatTextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = ChargeIds.pager;
            CustomViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            return new ChargeScreenBinding((LinearLayoutCompat) rootView, payButton, logoImage,
                    root, titleText, amountText, hintText, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
