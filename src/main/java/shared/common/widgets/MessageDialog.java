/*
 * Inflates one layout, looks up its five views once in the constructor, and lets each setter fill
 * one view and make it visible; both button setters share one helper that hands the caller's
 * listener this dialog.
 */
package shared.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.R;
import lib.base.StyleRes;

/**
 * The app's message dialog: an optional tinted icon, a title, a message and up to two buttons,
 * each handed the dialog when clicked. Parts that are not set stay hidden.
 */
public class MessageDialog extends Dialog {
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button positive;
    private final Button negative;

    private MessageDialog(Context context) {
        // The theme goes to the superclass before the layout is set, so the layout is inflated
        // under it.
        super(context, StyleRes.dialogTheme);
        setContentView(R.layout.dialog_message);
        // These lookups must follow setContentView, since they search the layout it inflated.
        icon = findViewById(R.id.message_icon);
        title = findViewById(R.id.message_title);
        message = findViewById(R.id.message_text);
        positive = findViewById(R.id.message_positive);
        negative = findViewById(R.id.message_negative);
    }

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    public void setIcon(int drawableRes, int colorRes) {
        icon.setImageResource(drawableRes);
        // colorRes is a resource id, resolved through the dialog's context before it tints the
        // image.
        icon.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
        icon.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        show(title, text);
    }

    public void setMessage(String text) {
        show(message, text);
    }

    public void setPositiveButton(String label, OnClickListener listener) {
        setButton(positive, label, listener);
    }

    public void setNegativeButton(String label, OnClickListener listener) {
        setButton(negative, label, listener);
    }

    private void setButton(Button button, String label, OnClickListener listener) {
        show(button, label);
        // Each call replaces the button's earlier listener; the listener runs only on click, so it
        // must be non-null by then.
        button.setOnClickListener(v -> listener.onClick(this));
    }

    /**
     * Buttons also pass through here, since Button is a TextView.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public interface OnClickListener {
        void onClick(MessageDialog dialog);
    }
}
