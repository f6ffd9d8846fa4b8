/*
 * Draws a round gauge in three layers over one shared oval: a filled disc, a full ring in the
 * shadow colour, and then an arc in the stroke colour from startAngle through sweepAngle. Each
 * setter only stores its value and invalidates. Because onDraw reads nothing but these fields, the
 * setters can be called in any order.
 */
package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A filled circle with a shadow ring, and an arc over the ring that sweeps from the start angle
 * (degrees, 0 at three o'clock, clockwise) by the sweep angle.
 */
public class SweepRing extends View {

    /**
     * One Paint serves all three layers, so onDraw sets the style, width and colour again before
     * each draw call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Recomputed on every draw from the current size and stroke widths.
     */
    private final RectF oval = new RectF();
    private float startAngle;
    private float sweepAngle;
    private int fillColor;
    private int strokeWidth;
    private int strokeColor;
    private int shadowWidth;
    private int shadowColor;

    public SweepRing(Context context) {
        super(context);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on the oval's edge, so insetting by half the wider stroke keeps both
        // rings inside the view; for example, a stroke of 8 and a shadow of 12 give an inset of 6
        // px on each side.
        float inset = Math.max(strokeWidth, shadowWidth) / 2f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawOval(oval, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(shadowWidth);
        paint.setColor(shadowColor);
        // The shadow ring is painted before the arc, so the arc lies on top of it.
        canvas.drawOval(oval, paint);

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        // With useCenter set to false, only the curved stroke is drawn, with no wedge back to the
        // centre.
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }
}
