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
    public final AppCompatImageView firstImage;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final AppCompatTextView thirdText;

    @NonNull
    public final AppCompatTextView fourthText;

    private ChargeCardBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
            @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
            @NonNull AppCompatTextView thirdText, @NonNull AppCompatTextView fourthText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargeCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ChargeLayouts.chargeCard, parent, false);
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
            id = ChargeIds.firstImage;
            AppCompatImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = ChargeIds.icon;
            AppCompatImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            id = ChargeIds.cardFirstText;
            AppCompatTextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = ChargeIds.cardSecondText;
            AppCompatTextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            id = ChargeIds.thirdText;
            AppCompatTextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            id = ChargeIds.fourthText;
            AppCompatTextView fourthText = rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }

            return new ChargeCardBinding((LinearLayoutCompat) rootView, firstImage, secondImage,
                    firstText, secondText, thirdText, fourthText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
