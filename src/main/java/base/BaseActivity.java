package base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import controls.IconButton;
import controls.IconSymbol;
import languages.Language;
import menu.MenuBar;
import utils.Colors;
import utils.Dimens;
import utils.TextSizes;

/**
 * The base of every page. It is not an Android Activity: the app's one Activity builds a page
 * and shows its root view, and hands back, pause, destroy and focus changes to it. A page has a
 * header, an optional progress strip, a content area and an optional menu bar.
 */
public class BaseActivity {

    /**
     * The learner's languages: the first is the learner's own, the second the one being learnt.
     * The first is kept in the settings store under "nativeLangCode".
     */
    public static class Settings {

        public Language getFirstLanguage() {
            String code = TextSizes.getString("nativeLangCode", null);
            if (code == null) {
                code = Language.CODES[0];
                for (String c : Language.CODES) {
                    if (c.equals(java.util.Locale.getDefault().getLanguage())) {
                        code = c;
                    }
                }
            }
            return new Language(code);
        }

        public void setFirstLanguage(String code) {
            TextSizes.setString("nativeLangCode", code);
        }

        /** The language after the first one in the app's list, starting again at its start. */
        public Language getNextLanguage() {
            String code = getFirstLanguage().getCode();
            for (int i = 0; i < Language.CODES.length; i++) {
                if (Language.CODES[i].equals(code)) {
                    return new Language(Language.CODES[(i + 1) % Language.CODES.length]);
                }
            }
            return new Language(Language.CODES[0]);
        }

        /** The language the app teaches: the other language of its pair. */
        public Language getSecondLanguage() {
            String first = getFirstLanguage().getCode();
            for (String c : Language.CODES) {
                if (!c.equals(first)) {
                    return new Language(c);
                }
            }
            return new Language(first);
        }
    }

    private static final Settings settings = new Settings();

    protected final Activity activity;
    protected final Context context;
    /** Holds the progress bar of pages that show one, laid over the top of the page. */
    protected final RelativeLayout progressLayout;
    protected int currentStep;

    private final RelativeLayout rootView;
    private final RelativeLayout headerLayout;
    private final RelativeLayout contentLayout;
    private final RelativeLayout bottomLayout;
    private final LinearLayout headerButtons;
    private MenuBar menu;

    /**
     * @param hasProgress   shows the progress strip
     * @param hasBackButton puts a back button at the start of the header
     * @param hasMenu       puts a menu bar at the bottom
     */
    public BaseActivity(Activity activity, boolean hasProgress, boolean hasBackButton, boolean hasMenu) {
        this.activity = activity;
        this.context = activity;

        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Colors.background());

        // The header at the top, the bottom layout (menu bar) at the bottom, the content between
        // them, and the progress strip laid over the top of the page. Nothing is raised, so what
        // is added later (a popup shown before the page is on screen) lies over all of it.
        // The header bar holds the back button at its start, the page's buttons at its end and,
        // between them, the header layout that pages fill.
        RelativeLayout headerBar = new RelativeLayout(context);
        headerBar.setId(View.generateViewId());
        headerBar.setMinimumHeight(Dimens.toPixels(context, 48));
        headerBar.setBackgroundColor(Colors.contrast());
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootView.addView(headerBar, headerParams);

        // The header's height wraps its content, so its buttons wrap theirs too.
        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        buttonsParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headerButtons = new LinearLayout(context);
        headerButtons.setId(View.generateViewId());
        headerButtons.setLayoutParams(buttonsParams);
        headerBar.addView(headerButtons);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.START_OF, headerButtons.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (hasBackButton) {
            IconButton back = new IconButton(context);
            back.setId(View.generateViewId());
            back.setSymbol(IconSymbol.Backward);
            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            backParams.addRule(RelativeLayout.CENTER_VERTICAL);
            back.setLayoutParams(backParams);
            back.setOnClickListener(v -> {
                if (onBackPressed()) {
                    activity.finish();
                }
            });
            headerBar.addView(back);
            layoutParams.addRule(RelativeLayout.END_OF, back.getId());
        }
        headerLayout = new RelativeLayout(context);
        headerLayout.setMinimumHeight(Dimens.toPixels(context, 48));
        headerBar.addView(headerLayout, layoutParams);

        bottomLayout = new RelativeLayout(context);
        bottomLayout.setId(View.generateViewId());
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(bottomLayout, bottomParams);
        if (hasMenu) {
            menu = new MenuBar(context);
            bottomLayout.addView(menu, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, headerBar.getId());
        contentParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        rootView.addView(contentLayout, contentParams);

        // Pages place their bar in it from the top of the page, e.g. along the header's bottom.
        progressLayout = new RelativeLayout(context);
        progressLayout.setVisibility(hasProgress ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootView.addView(progressLayout, progressParams);

        rootView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                onLayoutChanged(r - l > b - t ? 0 : 1, r - l);
            }
        });
    }

    public static Settings getSettings() {
        return settings;
    }

    /** The page's root: the Activity shows it, and dialogs and toasts are laid over it. */
    public RelativeLayout getRootView() {
        return rootView;
    }

    public RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    /** The menu bar; null on a page built without one. */
    public MenuBar getMenu() {
        return menu;
    }

    /** Adds a symbol button to the end of the header. */
    public IconButton addIconButton(IconSymbol symbol) {
        IconButton button = new IconButton(context);
        button.setSymbol(symbol);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerButtons.addView(button);
        return button;
    }

    /**
     * Lays out the bottom layout, the place of the menu bar under the content, with a copy of the
     * given parameters; the content ends above it.
     */
    public void setBottomLayout(RelativeLayout.LayoutParams params) {
        bottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(params));
    }

    /** Focuses the view and opens the keyboard for it, once the view is on screen. */
    public void showKeyboard(View view) {
        Runnable show = () -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        if (view.isAttachedToWindow()) {
            show.run();
        } else {
            view.post(show);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /** Whether the page may close now. */
    public boolean canExit() {
        return true;
    }

    /** Back on this page; true lets the Activity close it. */
    public boolean onBackPressed() {
        return canExit();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /** The page's size changed; orientation 0 is landscape, 1 portrait. */
    protected void onLayoutChanged(int orientation, int width) {
    }

    /** The page's step changed. */
    protected void onStepChanged(int step, int totalSteps) {
    }
}
