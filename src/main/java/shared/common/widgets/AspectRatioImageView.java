/*
 * Only the height is forced. The width still comes from the parent's spec as usual.
 */
package shared.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width in the 5:3 ratio that the business images are
 * cropped to.
 */
public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is width × 3 / 5 in whole pixels, rounded down. For example, a width of 1000
        // gives 600, a width of 501 gives 300, and an UNSPECIFIED spec with size 0 gives 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 3 / 5, MeasureSpec.EXACTLY));
    }
}
