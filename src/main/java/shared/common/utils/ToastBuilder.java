/*
 * Builds a styled Toast through a fluent builder. create() sets the defaults: short duration, the
 * body font, the toastTextSize dimension, background style 1 and no icon. setMessage supplies the
 * text. show() takes the view that Toast.makeText produced and restyles its padding, background,
 * text size, font, centring, optional icon and colour before showing it. setMessage is the only
 * public setter, so the other fields keep their constructor values.
 */
package shared.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import res.common.ColorIds;
import res.common.DimenRes;
import res.common.FontRes;

public class ToastBuilder {
    public static ToastBuilder create(Context context) {
        return new ToastBuilder(context);
    }

    private Context context;
    private String message;
    private int duration;
    /**
     * Only styles 2 to 5 draw a distinct background; any other value, including the default 1,
     * uses the plain background colour.
     */
    private int backgroundStyle;
    /**
     * backgroundRes, iconRes and textColor are resource ids, and 0 means not set.
     */
    private int backgroundRes;
    private int iconRes;
    private int textColor;
    /**
     * Holds a dimension resource id, not a size in pixels.
     */
    private int textSize;
    private Typeface typeface;

    private ToastBuilder(Context context) {
        this.context = context;
        typeface = ResourcesCompat.getFont(context, FontRes.body);
        duration = Toast.LENGTH_SHORT;
        textColor = 0;
        textSize = DimenRes.toastTextSize;
        backgroundRes = 0;
        backgroundStyle = 1;
        iconRes = 0;
    }

    // styles 2 to 5 get their own color and a stroke, any other style the plain background
    private GradientDrawable createBackground(int style) {
        GradientDrawable background = new GradientDrawable();
        // The corner radius reuses the toastSpacing dimension. setAlpha(225) out of 255 leaves the
        // background slightly translucent.
        background.setCornerRadius(context.getResources().getDimension(DimenRes.toastSpacing));
        background.setAlpha(225);

        switch (style) {
            case 2:
                background.setColor(ContextCompat.getColor(context, ColorIds.toastBackgroundStyle2));
                background.setStroke(context.getResources().getDimensionPixelSize(DimenRes.toastStrokeWidth),
                        ContextCompat.getColor(context, ColorIds.toastForeground));
                break;
            case 3:
                background.setColor(ContextCompat.getColor(context, ColorIds.toastBackgroundStyle3));
                background.setStroke(context.getResources().getDimensionPixelSize(DimenRes.toastStrokeWidth),
                        ContextCompat.getColor(context, ColorIds.toastForeground));
                break;
            case 4:
                background.setColor(ContextCompat.getColor(context, ColorIds.toastBackgroundStyle4));
                background.setStroke(context.getResources().getDimensionPixelSize(DimenRes.toastStrokeWidth),
                        ContextCompat.getColor(context, ColorIds.toastForeground));
                break;
            case 5:
                background.setColor(ContextCompat.getColor(context, ColorIds.toastBackgroundStyle5));
                background.setStroke(context.getResources().getDimensionPixelSize(DimenRes.toastStrokeWidth),
                        ContextCompat.getColor(context, ColorIds.toastForeground));
                break;
            default:
                background.setColor(ContextCompat.getColor(context, ColorIds.toastBackground));
        }

        return background;
    }
    /**
     * Every branch returns the same colour id, so the text colour does not change with the style.
     */
    private int defaultTextColor(int style) {
        switch (style) {
            case 2:
                return ColorIds.toastForeground;
            case 3:
                return ColorIds.toastForeground;
            case 4:
                return ColorIds.toastForeground;
            case 5:
                return ColorIds.toastForeground;
            default:
                return ColorIds.toastForeground;
        }
    }
    public void show() {
        Toast toast = Toast.makeText(context, message, duration);

        View layout = toast.getView();
        // The framework id android.R.id.message finds the message TextView inside the toast's
        // standard view.
        TextView messageTextView = layout.findViewById(android.R.id.message);

        // Horizontal padding uses toastSpacing and vertical padding uses toastPaddingVertical,
        // each rounded to whole pixels.
        layout.setPadding(context.getResources().getDimensionPixelSize(DimenRes.toastSpacing),
                context.getResources().getDimensionPixelSize(DimenRes.toastPaddingVertical),
                context.getResources().getDimensionPixelSize(DimenRes.toastSpacing),
                context.getResources().getDimensionPixelSize(DimenRes.toastPaddingVertical));

        // A background resource, when set, takes precedence over the drawn style background.
        if (backgroundRes != 0) layout.setBackgroundResource(backgroundRes);
        else layout.setBackground(createBackground(backgroundStyle));

        // getDimension turns the dimension id into pixels, and COMPLEX_UNIT_PX stops setTextSize
        // from scaling the value again.
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(textSize));
        messageTextView.setTypeface(typeface);
        messageTextView.setGravity(Gravity.CENTER);
        if (iconRes != 0) {
            // The third argument of setCompoundDrawablesWithIntrinsicBounds is the right drawable,
            // so the icon sits to the right of the text.
            messageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
            messageTextView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(DimenRes.toastIconPadding));
        }
        // When no text colour is set, the colour id for the current background style is resolved
        // instead.
        if (textColor != 0)
            messageTextView.setTextColor(ContextCompat.getColor(context, textColor));
        else
            messageTextView.setTextColor(ContextCompat.getColor(context, defaultTextColor(backgroundStyle)));

        toast.show();
    }

    public ToastBuilder setMessage(String message) {
        this.message = message;
        return this;
    }
}
