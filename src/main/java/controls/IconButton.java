/*
 * Builds a button from a horizontal row of two labels, a symbol and a text, both hidden until set.
 * The colour fields feed applyColors, which gives both labels one state colour list and builds a
 * background that changes when pressed; every colour setter reruns it. showSymbol draws the symbol
 * as its word when there is no text and as a dot when text is shown. setSymbol, setText and
 * applyColors all rerun it, and because the dot copies the text colours it has to run after
 * applyColors. setEnabled and dispatchSetPressed pass the button's state on to the labels so that
 * their colour lists follow it.
 */
package controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.Colors;
import utils.Dimens;

/**
 * A button showing a symbol and an optional text beside it. Without a text the symbol is drawn as
 * its word; beside a text it is a solid dot, paler for an empty symbol (heart empty, star empty).
 * Colours are set for the normal, pressed and disabled states.
 */
public class IconButton extends LinearLayout {

    protected final TextView symbolView;
    protected final TextView textView;
    private IconSymbol symbol;
    private int foreground;
    private int pressedForeground;
    private int disabledForeground;
    private int background;
    private int pressedBackground;
    private final float radius;

    public IconButton(Context context) {
        this(context, false);
    }

    /** A primary button is filled with the accent colour and has white text. */
    public IconButton(Context context, boolean primary) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int pad = Dimens.toPixels(context, 6);
        setPadding(pad, pad, pad, pad);
        // The corner radius equals the padding, 6 dp in pixels.
        radius = pad;

        symbolView = new TextView(context);
        symbolView.setGravity(Gravity.CENTER);
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        symbolView.setVisibility(GONE);
        addView(symbolView);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(pad, 0, pad, 0);
        textView.setVisibility(GONE);
        addView(textView);

        // A primary button has white text on the accent colour and darkens the accent by 0.2 when
        // pressed. Other buttons have accent text on a transparent background. In both cases the
        // pressed text colour starts equal to the normal one.
        foreground = primary ? 0xFFFFFFFF : Colors.accent;
        pressedForeground = foreground;
        disabledForeground = Colors.disabled;
        background = primary ? Colors.accent : 0x00000000;
        pressedBackground = primary ? Colors.shade(Colors.accent, 0.2f) : Colors.pressed();
        applyColors();
    }

    public void setSymbol(IconSymbol symbol) {
        this.symbol = symbol;
        showSymbol();
    }

    private void showSymbol() {
        // The dot is used only when there is a symbol and the text label is visible.
        boolean dot = symbol != null && textView.getVisibility() == VISIBLE;
        // For example, HeartEmpty alone shows "heart empty"; beside the text "Save" the symbol
        // label is empty and carries only the dot.
        symbolView.setText(symbol == null || dot ? "" : symbol.getWord());
        symbolView.setVisibility(symbol == null ? GONE : VISIBLE);
        GradientDrawable shape = dot ? new GradientDrawable() : null;
        if (dot) {
            int size = Dimens.toPixels(getContext(), 10);
            shape.setShape(GradientDrawable.OVAL);
            // setCompoundDrawables draws a drawable at its own bounds, so the 10 dp size must be
            // set here.
            shape.setBounds(0, 0, size, size);
            ColorStateList colors = textView.getTextColors();
            // A symbol whose name ends in "Empty" gets the text colours at alpha 90 out of 255, so
            // its dot is paler than a full one.
            shape.setColor(symbol.name().endsWith("Empty") ? colors.withAlpha(90) : colors);
        }
        // Passing null removes an old dot when the button goes back to showing the symbol's word.
        symbolView.setCompoundDrawables(shape, null, null, null);
    }

    public IconSymbol getSymbol() {
        return symbol;
    }

    public void setText(String text) {
        textView.setText(text);
        // Hiding the text for null or "" also changes showSymbol's choice between the word and the
        // dot.
        textView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        showSymbol();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /** The button's least width and height in pixels. */
    public void setSize(int px) {
        setMinimumWidth(px);
        setMinimumHeight(px);
    }

    public void setForeground(int color) {
        foreground = color;
        applyColors();
    }

    public void setPressedForeground(int color) {
        pressedForeground = color;
        applyColors();
    }

    public void setDisabledForeground(int color) {
        disabledForeground = color;
        applyColors();
    }

    public void setBackground(int color) {
        background = color;
        applyColors();
    }

    public void setPressedBackground(int color) {
        pressedBackground = color;
        applyColors();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The labels must share the enabled state, because their colour list picks the disabled
        // colour from the label's own state.
        symbolView.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    /** The shape of the button's background; round buttons override it. */
    protected GradientDrawable createShape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    private void applyColors() {
        // A colour list uses the first state set that matches, so disabled comes before pressed
        // and a disabled button keeps its disabled colour even while pressed. The empty set comes
        // last as the default.
        ColorStateList colors = new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{disabledForeground, pressedForeground, foreground});
        symbolView.setTextColor(colors);
        textView.setTextColor(colors);
        StateListDrawable states = new StateListDrawable();
        // There is no disabled entry, so a disabled button keeps its normal background.
        states.addState(new int[]{android.R.attr.state_pressed}, createShape(pressedBackground));
        states.addState(new int[]{}, createShape(background));
        // This calls View's setBackground(Drawable), not this class's colour setter of the same
        // name.
        super.setBackground(states);
        // Redraws the dot, which copies the label colours that were just replaced.
        showSymbol();
    }

    /** Keeps the pressed state of the labels in step with the button's. */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child label receives the pressed state, so its colour list switches to the
            // pressed foreground.
            child.setPressed(pressed);
        }
    }
}
