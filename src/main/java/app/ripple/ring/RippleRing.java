/*
 * Acts as the prompt's focal shape: a circle of baseRadius around the target's centre, with an
 * optional expanding dot drawn beneath it. Either prepare overload fixes center and a square
 * bounds of side 2 * baseRadius. update then rebuilds the circle path and the paint alpha each
 * frame, and updateRipple sets the dot's radius and alpha. setBaseRadius must be called before
 * prepare, since bounds are built from it. update must run before draw, because draw uses the path
 * that update creates.
 */
package app.ripple.ring;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptUtils;

public class RippleRing extends PromptFocal {

    // Default values
    float baseRadius;

    // Radii and alpha values
    float dotRadius;
    /**
     * Current ring radius set by update; contains tests against it.
     */
    float radius;
    /**
     * Dot alpha from updateRipple, applied only while the dot is drawn.
     */
    int alpha;
    int baseAlpha;

    Paint paint;
    PointF center;
    RectF bounds;
    /**
     * Null until the first update, and replaced by a new Path on every update.
     */
    Path path;

    public RippleRing() {
        paint = new Paint();
        paint.setAntiAlias(true);
        center = new PointF();
        bounds = new RectF();
    }

    private float computeX(float angle, float radius, float centerX) {
        double radians = Math.toRadians(angle);
        double cosine = Math.cos(radians);
        return centerX + radius * (float) cosine;
    }

    private float computeY(float angle, float dr, float centerY) {
        double radians = Math.toRadians(angle);
        double sine = Math.sin(radians);
        return centerY + dr * (float) sine;
    }

    @Override
    public PointF calculateAngleEdgePoint(float angle, float distance) {
        // Measured from the bounds' centre with the full bounds width plus distance: baseRadius
        // 40, distance 10 and angle 0 give a point 90 px right of centre.
        float dr = bounds.width() + distance;
        float x = computeX(angle, dr, bounds.centerX());
        float y = computeY(angle, dr, bounds.centerY());
        return new PointF(x, y);
    }

    @Override
    public boolean contains(float x, float y) {
        return PromptUtils.isPointInCircle(x, y, center, radius);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawRipple) {
            // The dot shares the ring's paint, so its colour and alpha are saved and restored for
            // the ring; a fully transparent colour is swapped for white while the dot draws.
            int restoreAlpha = paint.getAlpha();
            int restoreColor = paint.getColor();

            if (restoreColor == Color.TRANSPARENT) {
                paint.setColor(Color.WHITE);
            }

            paint.setAlpha(alpha);
            canvas.drawCircle(center.x, center.y, dotRadius, paint);

            // Undo modifications on the paint
            paint.setColor(restoreColor);
            paint.setAlpha(restoreAlpha);
        }

        canvas.drawPath(getPath(), paint);
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public Path getPath() {
        return path;
    }

    @Override
    public void prepare(PromptOptions state, float x, float y) {
        center.x = x;
        center.y = y;
        bounds.left = x - baseRadius;
        bounds.top = y - baseRadius;
        bounds.right = x + baseRadius;
        bounds.bottom = y + baseRadius;
    }

    @Override
    public void prepare(PromptOptions state, View view, int[] offset) {
        int[] t = new int[2];
        view.getLocationInWindow(t);
        // View centre in the prompt's coordinates: its window position minus the offset plus half
        // its size, so x 300, offset 20 and width 100 give cx 330.
        int cx = t[0] - offset[0] + view.getWidth() / 2;
        int cy = t[1] - offset[1] + view.getHeight() / 2;
        prepare(state, cx, cy);
    }

    @Override
    public void setColour(int color) {
        paint.setColor(color);
        baseAlpha = Color.alpha(color);
        paint.setAlpha(baseAlpha);
    }

    @Override
    public void update(PromptOptions state, float radiusProgress, float alphaProgress) {
        // Scales the colour's alpha from setColour; alphaProgress 0.5 with a base of 200 gives
        // 100.
        paint.setAlpha((int) (alphaProgress * baseAlpha));
        radius = radiusProgress * baseRadius;
        path = new Path();
        path.addCircle(center.x, center.y, radius, Path.Direction.CW);
    }

    @Override
    public void updateRipple(float expandProgress, float alphaProgress) {
        // The dot grows from zero to baseRadius as expandProgress goes from 0 to 1;
        // mBaseRippleAlpha comes from the PromptFocal base class.
        dotRadius = baseRadius * expandProgress;
        alpha = (int) (mBaseRippleAlpha * alphaProgress);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public RippleRing setBaseRadius(float radius) {
        baseRadius = radius;
        return this;
    }
}
