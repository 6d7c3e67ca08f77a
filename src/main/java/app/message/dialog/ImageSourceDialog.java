/*
 * A three-button dialog that subclasses complete by implementing the three handlers. The
 * constructor only stores the message and the extra-button flag. onCreate inflates
 * ThreeButtonBinding, sets it as the content and wires the buttons, and onClick then routes each
 * button's id to its handler.
 */
package app.message.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.StyleIds;
import app.resources.ViewIds;
import app.ui.binding2.ThreeButtonBinding;

/**
 * Asks where an image comes from: the camera (first button), the gallery (second) and, when asked
 * for, a third action (remove). Clicks go to the abstract handlers, which get the dialog so they
 * can close it.
 */
public abstract class ImageSourceDialog extends Dialog implements View.OnClickListener {
    private ThreeButtonBinding binding;

    private String message;

    /**
     * Fixed at construction. When false, the remove button keeps whatever visibility its layout
     * gives it and has no listener, so a tap on it reaches no handler.
     */
    private boolean hasExtraButton;

    public ImageSourceDialog(AppCompatActivity context, String message, boolean hasExtraButton) {
        super(context, StyleIds.wideDialogTheme);
        this.message = message;
        this.hasExtraButton = hasExtraButton;
    }

    private void bindContent() {
        binding.messageText.setText(message);

        // The third button gets a listener only when it is requested.
        if (hasExtraButton) {
            binding.removeButton.setVisibility(View.VISIBLE);
            binding.removeButton.setOnClickListener(this);
        }

        binding.galleryButton.setOnClickListener(this);
        binding.cameraButton.setOnClickListener(this);
    }

    /**
     * The ids compared are ViewIds constants. They must equal the ids of cameraButton,
     * galleryButton and removeButton in the binding's layout, or a tap fails all three tests and
     * nothing happens.
     */
    @Override
    public void onClick(View view) {
        // The dialog never dismisses itself here. Each handler decides whether to close it.
        if (view.getId() == ViewIds.primaryButtonId)
            onCameraClick(this);
        else if (view.getId() == ViewIds.secondaryButtonId)
            onGalleryClick(this);
        else if (view.getId() == ViewIds.optionalButtonId)
            onRemoveClick(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is null until onCreate runs, so bindContent cannot be called earlier.
        binding = ThreeButtonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindContent();
    }

    public abstract void onRemoveClick(ImageSourceDialog dialog);
    public abstract void onGalleryClick(ImageSourceDialog dialog);
    public abstract void onCameraClick(ImageSourceDialog dialog);
}
