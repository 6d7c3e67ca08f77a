/*
 * Draws the prompt's background as a filled circle that grows from the focal shape's centre toward
 * a resting centre chosen in prepare. prepare computes origin and maxRadius once from the focal
 * bounds, the text bounds and the screen bounds. update then runs each animation frame and
 * interpolates center, radius and paint alpha from those stored values, while draw and contains
 * read only the interpolated state. setColour must run before update so that the base alpha is
 * known. prepare reads the focal's bounds, so the focal must be prepared first.
 */
package app.ripple.circle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptText;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptUtils;

public class RippleCircle extends PromptBackground {

    // Resting centre, full radius and base alpha
    PointF origin;
    /**
     * Radius reached at radiusProgress 1; it is set only in prepare.
     */
    float maxRadius;
    /**
     * Alpha of the colour given to setColour; update scales it each frame, so an alpha set
     * directly on the paint is overwritten on the next frame.
     */
    int alpha;

    // Interpolated values
    PointF center;
    /**
     * Written by update and read by both contains and draw, so hit testing follows the circle as
     * drawn.
     */
    float radius;

    Paint paint;

    public RippleCircle() {
        paint = new Paint();
        paint.setAntiAlias(true);
        center = new PointF();
        origin = new PointF();
    }

    @Override
    public boolean contains(float x, float y) {
        return PromptUtils.isPointInCircle(x, y, center, radius);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    public void prepare(PromptOptions state, boolean expanding, Rect bounds) {
        PromptText promptText = state.getPromptText();
        RectF outerRimGenerated = state.getPromptFocal().getBounds();
        float cx = outerRimGenerated.centerX();
        float cy = outerRimGenerated.centerY();
        float outerCircleRadius = state.getFocalPadding();
        RectF targetRect = promptText.getBounds();
        float touchTargetRimPadding = state.getTextPadding();

        // Shrink the bounds by 88dp on every side
        RectF modBounds = new RectF(bounds);
        // 88 dp converted to pixels through the display density; with density 2.0 this is a 176 px
        // inset on each side.
        float inset = 88 * state.getResourceFinder().getResources().getDisplayMetrics().density;
        modBounds.inset(inset, inset);
        // Taken when the focal centre lies strictly inside the inset area on at least one axis;
        // only a centre outside it on both axes, near a corner, reaches the else branch.
        if ((cx > modBounds.left && cx < modBounds.right) || (cy > modBounds.top && cy < modBounds.bottom)) {
            // Angle on the shape derived from the centre's horizontal position over the target
            float width = targetRect.width();
            // Reduces to (cx - targetRect.left + width / 2) / width * 90: with width 200 and the
            // centre 100 px right of the text's left edge, (100 + 100) / 200 * 90 = 90. A
            // zero-width text rectangle divides by zero.
            float pos = 100 / width * (cx - targetRect.left + width / 2) / 100 * 90;
            // With pos 90, text starting above the focal gives 180 - 90 = 90 degrees and text
            // below gives 270 degrees.
            if (targetRect.top < outerRimGenerated.top) {
                pos = 180 - pos;
            } else {
                pos = 180 + pos;
            }
            // Point at that angle from the focal's centre, pushed out by the focal padding.
            PointF anchor = state.getPromptFocal().calculateAngleEdgePoint(pos, outerCircleRadius);
            float a1 = anchor.x;
            float b1 = anchor.y;
            float r1 = targetRect.left - touchTargetRimPadding;
            // The text's top when the text starts above the focal, otherwise its bottom.
            float s1 = targetRect.top < outerRimGenerated.top ? targetRect.top : targetRect.bottom;
            float r2 = targetRect.right + touchTargetRimPadding;
            // Reaches past the focal's right edge plus padding when the focal extends right of the
            // padded text, otherwise equals r2.
            float s2 = outerRimGenerated.right > r2 ? outerRimGenerated.right + outerCircleRadius : r2;

            // Centre of the circle through (r1, s1), the anchor point and (s2, s1)
            double d1 = Math.pow(r1, 2.0) + Math.pow(s1, 2.0);
            double s = (Math.pow(a1, 2.0) + Math.pow(b1, 2.0) - d1) / 2.0;
            double t = (d1 - Math.pow(s2, 2.0) - Math.pow(s1, 2.0)) / 2.0;
            float dx1 = a1 - r1;
            float dy1 = s1 - s1;
            float dx2 = r1 - s2;
            float dy2 = b1 - s1;
            double determinant = dx1 * dy1 - dx2 * dy2;
            double inverse = 1.0 / determinant;
            float pointX = (float) ((dy1 * s - dy2 * t) * inverse);
            float pointY = (float) ((t * dx1 - s * dx2) * inverse);
            origin.set(pointX, pointY);

            // Distance from the origin to the padded text corner (r1, s1), so the fully grown
            // circle reaches that corner.
            maxRadius = (float) Math.sqrt(Math.pow(r1 - origin.x, 2.0) + Math.pow(s1 - origin.y, 2.0));
        } else {
            // Keep the ripple centred and size it to cover the target
            origin.set(cx, cy);
            float targetRadius = Math.max(
                    Math.abs(targetRect.right - cx),
                    Math.abs(targetRect.left - cx)
            ) + touchTargetRimPadding;
            float outerCircleCanvasRadius = outerRimGenerated.height() / 2 + outerCircleRadius + targetRect.height();
            // Hypotenuse of the horizontal and vertical reaches; 120 and 160 give sqrt(14400 +
            // 25600) = 200.
            maxRadius = (float) Math.sqrt(Math.pow(targetRadius, 2.0) + Math.pow(outerCircleCanvasRadius, 2.0));
        }
        // Gives draw and contains a valid centre before the first update.
        center.set(origin);
    }

    @Override
    public void setColour(int color) {
        paint.setColor(color);
        // Kept because update multiplies it by alphaProgress every frame.
        alpha = Color.alpha(color);
        paint.setAlpha(alpha);
    }

    @Override
    public void update(PromptOptions state, float radiusProgress, float alphaProgress) {
        // Centre of the ripple shape's bounds
        RectF rect = state.getPromptFocal().getBounds();
        // Progress 0 puts the centre on the focal centre and progress 1 on origin; a focal centre
        // x of 100, origin x of 300 and progress 0.5 give 200.
        float centerX = rect.centerX();
        float centerY = rect.centerY();

        // Update interpolated values
        radius = radiusProgress * maxRadius;
        paint.setAlpha((int) (alphaProgress * alpha));
        center.set(
                centerX + (origin.x - centerX) * radiusProgress,
                centerY + (origin.y - centerY) * radiusProgress
        );
    }
}
