/*
 * A lazily created shared instance turns a view into an ARGB_8888 bitmap of the size the view asks
 * for, so the bitmap can stand in for the view wherever only an image is accepted.
 */
package shared.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view that has no parent (e.g. a freshly inflated marker) into a bitmap: the view is
 * measured at its own size and laid out first.
 */
public class BitmapUtils {
    private static BitmapUtils instance;

    public static BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    public Bitmap toBitmap(View view) {
        // With UNSPECIFIED in both directions the view measures at its own wanted size, not at any
        // parent's size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, …) keeps createBitmap from throwing when a view measures 0 by 0. Such a view
        // gives a blank 1×1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
