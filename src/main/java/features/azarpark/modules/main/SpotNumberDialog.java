/*
 * Dialog that asks for a spot number and passes it as an int to the subclass's onNumberEntered, or
 * shows a toast when the field is empty.
 */
package features.azarpark.modules.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.AnimIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StyleIds;

import shared.common.utils.ToastBuilder;

public abstract class SpotNumberDialog extends Dialog implements View.OnClickListener {
    private AppCompatEditText spotNumberInput;

    public SpotNumberDialog(Activity activity) {
        super(activity, StyleIds.dialogTheme);
    }

    private void bindViews() {
        spotNumberInput = findViewById(ResourceIds.spotNumberField);

        // The container plays the dialogEnter animation each time the dialog's views are created.
        findViewById(ResourceIds.spotNumberContainer).startAnimation(AnimationUtils.loadAnimation(getContext(), AnimIds.dialogEnter));
        findViewById(ResourceIds.spotNumberConfirmButton).setOnClickListener(this);
        findViewById(ResourceIds.spotNumberCancelButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.spotNumberConfirmButton) {
            if (spotNumberInput.length() > 0) {
                // The dialog closes before the callback runs. The text is read with
                // Integer.parseInt, so the field must hold digits that fit an int; for example
                // "042" is delivered as 42.
                dismiss();
                onNumberEntered(Integer.parseInt(spotNumberInput.getText().toString()));
            } else {
                ToastBuilder toast = ToastBuilder.create(getContext());
                toast.setMessage("شماره جایگاه را وارد کنید.");
                toast.show();
            }
        } else if (view.getId() == ResourceIds.spotNumberCancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialogSpotNumber);

        bindViews();
    }

    /**
     * Implemented by the creator to act on the entered number; called on the main thread after the
     * dialog is dismissed.
     */
    public abstract void onNumberEntered(int spotNumber);
}
