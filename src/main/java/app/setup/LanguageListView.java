/*
 * Shows a popup card that lists the regional variants of one language as radio buttons, and stores
 * the variant the user picks as the voice locale. The constructor builds an empty, rounded, raised
 * card inside the popup's root layout. showLocales opens the popup and fills the card: a heading
 * taken from the first locale's language, then one button per locale, with the variant ExternalApp
 * already has saved for that language checked in advance. One shared listener receives check
 * changes and passes the newly checked button's Locale, carried in its tag, to ExternalApp.
 */
package app.setup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import helpers.ExternalApp;

import popup.BasePopup;

import utils.Colors;
import utils.Dimens;

public class LanguageListView  extends BasePopup {

    /**
     * One listener instance is shared by every locale button, so every selection goes through
     * onLocaleChecked.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Field initializers run after the BasePopup constructor, so the inherited context is already
     * set when 5 dp is converted to pixels. The other sizes are multiples of this value, for
     * example card margins of 15 dp at the sides and 10 dp above and below.
     */
    private final int padding = Dimens.toPixels(context, 5);

    private final LinearLayout container;

    public LanguageListView(Context context) {
        super(context);

        checkedListener = (b, c) -> onLocaleChecked(b,c);

        applyDefaults();

        RelativeLayout.LayoutParams mainParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(3 * padding, 2 * padding, 3 * padding, 2 * padding);
        mainParams.addRule(RelativeLayout.CENTER_VERTICAL);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Colors.getBackColor());
        bg.setCornerRadius(padding);
        container.setBackground (bg);
        container.setLayoutParams(mainParams);

        getRootLayout().addView(container);

        container.setClipToPadding(false);
        container.setElevation(padding);

    }

    /**
     * Creates a full-width button whose text is the locale's display name and whose tag holds the
     * Locale itself, which onLocaleChecked reads back. It gets a freshly generated id because
     * RadioGroup tracks its checked child by view id.
     */
    private RadioButton createLocaleButton(Locale locale) {
        RadioGroup.LayoutParams localeButtonParams =
                new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        localeButtonParams.setMargins(2 * padding, 0, 2 * padding, 4 * padding);

        RadioButton localeButton = new RadioButton(context);
        localeButton.setText(locale.getDisplayName());
        localeButton.setTag(locale);
        localeButton.setLayoutParams(localeButtonParams);
        localeButton.setId(View.generateViewId());
        localeButton.setTextColor(Colors.defaultTextColor);
        localeButton.setTextSize(18);
        return localeButton;
    }

    /**
     * Acts only when a button becomes checked. When RadioGroup unchecks the previous choice, it
     * fires this listener with isChecked false, and that call is ignored.
     */
    private void onLocaleChecked(CompoundButton button, boolean isChecked) {
        Locale locale;

        if (isChecked && button.getTag() != null) {

            locale = (Locale) button.getTag();
            if (locale != null) {
                ExternalApp.setVoiceLocale(locale);
            }
        }
    }

    /**
     * Does nothing for a null or empty list, and then the popup is not shown. The list is raw and
     * each element is cast to Locale. Both the heading and the saved-locale lookup use only the
     * first element's language, so the list is expected to hold variants of one language.
     */
    public void showLocales(View attachedView, final List locales) {

        if (locales != null) {

            if (!locales.isEmpty()) {
                super.show(attachedView);

                // Show locales of selected language.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.CENTER_HORIZONTAL;
                textParams.setMargins(0, padding * 4, 0, padding * 2);

                TextView language = new TextView(context);
                language.setLayoutParams(textParams);
                language.setTextColor(Colors.getFontColor());
                language.setText(((Locale) locales.get(0)).getDisplayLanguage());
                language.setTextSize(24);
                container.addView(language);

                RadioGroup group = new RadioGroup(context);
                group.setOrientation(LinearLayout.VERTICAL);
                container.addView(group);

                // Find the saved locale of this language
                final Locale savedLocale = ExternalApp.getVoiceLocale ( ((Locale) locales.get(0)).getLanguage());
                RadioButton localeButton;
                for (int i = 0; i < locales.size(); i++) {
                    localeButton = createLocaleButton((Locale) locales.get(i));
                    localeButton.setTextColor(Colors.getFontColor());
                    localeButton.setButtonTintList(ColorStateList.valueOf(Colors.getFontColor()));

                    // Check for saved locale.
                    if (savedLocale.equals(locales.get(i))) {
                        // The button matching the saved locale starts checked. Locale.equals
                        // compares language, country and variant, so en-GB matches en-GB but not
                        // en-US.
                        localeButton.setChecked(true);
                    }

                    // The listener is attached only after the button is checked and added, so
                    // checking the saved locale in advance does not call
                    // ExternalApp.setVoiceLocale again.
                    group.addView(localeButton);

                    // Listen the checked changed event of locale button.
                    localeButton.setOnCheckedChangeListener(checkedListener);

                }
            }
        }
    }
}
