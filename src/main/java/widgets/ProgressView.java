/*
 * Draws a rounded track in the panel colour and, on top of it, a rounded bar in the accent colour
 * whose width is the stored percent of the view's width. setPercent clamps the value and asks for
 * a redraw.
 */
package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import utils.Colors;

/**
 * A horizontal bar filled to the given percent.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent = 0;

    public ProgressView(Context context) {
        super(context);
    }

    public void setPercent(int percent) {
        // Clamps to the range 0 to 100, so 150 draws a full bar and -5 draws an empty one.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives both bars fully rounded ends.
        float radius = getHeight() / 2f;
        this.paint.setColor(Colors.panel());
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, this.paint);
        this.paint.setColor(Colors.accent);
        // For a width of 400 px at 25 percent, the fill is 400 * 25 / 100 = 100 px; at 0 percent
        // it has zero width.
        canvas.drawRoundRect(0, 0, getWidth() * this.percent / 100f, getHeight(), radius, radius, this.paint);
    }
}
