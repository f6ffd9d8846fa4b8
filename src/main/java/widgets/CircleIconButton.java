/*
 * Supplies IconButton with an oval GradientDrawable filled with the given colour, so the button's
 * background is drawn as a round shape.
 */
package widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import controls.IconButton;

/**
 * A round icon button.
 */
public class CircleIconButton extends IconButton {

    public CircleIconButton(Context context) {
        super(context);
    }

    @Override
    protected GradientDrawable createShape(int color) {
        GradientDrawable d = new GradientDrawable();
        // An oval fills the drawable's bounds, so it is a circle only while the button is square;
        // wider or taller bounds give an ellipse.
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }
}
