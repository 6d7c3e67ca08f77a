package app.message.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ColorIds;
import app.resources.ViewIds;
import app.ui.binding2.ThreeButtonBinding;

/**
 * Dialog with a message and up to three buttons. Clicks go to the abstract handlers, which get the
 * dialog so they can close it.
 */
public abstract class MessageDialog extends Dialog implements View.OnClickListener {
    private ThreeButtonBinding binding;

    private String message;

    private boolean hasExtraButton;

    public MessageDialog(AppCompatActivity context, String message, boolean hasExtraButton) {
        super(context, ColorIds.colorAccentId);
        this.message = message;
        this.hasExtraButton = hasExtraButton;
    }

    private void bindContent() {
        binding.textView.setText(message);

        // The third button gets a listener only when it is requested.
        if (hasExtraButton) {
            binding.buttonThree.setVisibility(View.VISIBLE);
            binding.buttonThree.setOnClickListener(this);
        }

        binding.buttonTwo.setOnClickListener(this);
        binding.buttonOne.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog never dismisses itself here. Each handler decides whether to close it.
        if (view.getId() == ViewIds.primaryButtonId)
            onPrimaryClicked(this);
        else if (view.getId() == ViewIds.secondaryButtonId)
            onSecondaryClicked(this);
        else if (view.getId() == ViewIds.optionalButtonId)
            onOptionalClicked(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is null until onCreate runs, so bindContent cannot be called earlier.
        binding = ThreeButtonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindContent();
    }

    public abstract void onOptionalClicked(MessageDialog dialog);
    public abstract void onSecondaryClicked(MessageDialog dialog);
    public abstract void onPrimaryClicked(MessageDialog dialog);
}
