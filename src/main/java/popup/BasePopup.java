package popup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import utils.Colors;
import utils.Dimens;

/**
 * An overlay laid over the window of the view it is shown on. It is not an Android dialog, so it
 * works with an application context. Its root layout covers the window and blocks touches to
 * what lies below.
 */
public class BasePopup {

    protected final Context context;
    protected final Context appContext;
    /** The view the popup was last shown on; null before the first show. */
    protected View rootView;

    private final RelativeLayout rootLayout;
    private boolean cancelable = true;

    public BasePopup(Context context) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setClickable(true);
        rootLayout.setTag(this);
    }

    /** The layout that covers the window; the popup's content goes into it. */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /** A dimmed background, and a tap on it closes a cancelable popup. */
    protected void applyDefaults() {
        rootLayout.setBackgroundColor(0x99000000);
        rootLayout.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
    }

    /**
     * Adds a card across the middle of the popup: a vertical layout with rounded corners that
     * keeps taps from reaching the popup's background.
     */
    protected LinearLayout addCard() {
        int pad = Dimens.toPixels(context, 10);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cardParams.setMargins(2 * pad, 2 * pad, 2 * pad, 2 * pad);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(cardParams);
        card.setPadding(pad, pad, pad, pad);
        card.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Colors.popupBackground());
        bg.setCornerRadius(pad);
        card.setBackground(bg);
        card.setElevation(pad);
        rootLayout.addView(card);
        return card;
    }

    /** Whether back and a tap outside the content close the popup. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isShowing() {
        return rootLayout.getParent() != null;
    }

    /** Lays the popup over the top-most layout of the view's window. */
    public void show(View attachedView) {
        rootView = attachedView;
        if (isShowing()) {
            return;
        }
        ViewGroup host = findHost(attachedView);
        if (host != null) {
            host.addView(rootLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.bringToFront();
        }
    }

    /** Shows another popup over this one. */
    public void showDialog(BasePopup dialog) {
        dialog.show(rootLayout);
    }

    public void dismiss() {
        ViewParent parent = rootLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootLayout);
        }
    }

    /**
     * Back goes to the newest popup over the given view's window that blocks the page (a hint
     * that lets touches through is passed over) and closes it when it is cancelable; true when
     * such a popup is showing.
     */
    public static boolean handleBack(View window) {
        ViewGroup host = findHost(window);
        for (int i = host == null ? -1 : host.getChildCount() - 1; i >= 0; i--) {
            View child = host.getChildAt(i);
            if (child.getTag() instanceof BasePopup && child.isClickable()) {
                BasePopup popup = (BasePopup) child.getTag();
                if (popup.cancelable) {
                    popup.dismiss();
                }
                return true;
            }
        }
        return false;
    }

    private static ViewGroup findHost(View view) {
        if (view == null) {
            return null;
        }
        View top = view;
        while (top.getParent() instanceof View) {
            top = (View) top.getParent();
        }
        return top instanceof ViewGroup ? (ViewGroup) top : null;
    }
}
