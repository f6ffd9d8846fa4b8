/*
 * Runs a setup wizard in a popup that cannot be cancelled. A card holds one step view at a time
 * above Previous and Next buttons. The steps are native language (0), user level (1), font size
 * (2), an installing progress view (3) and a final text-to-speech check (4). Each step is built on
 * its first visit, kept in steps, and reused when the index comes back to it. goNext and
 * goPrevious change stepIndex and call updateStep, which animates the old step out and the new one
 * in. The listener returned by getStepListener sets languageChosen and skips the installing step,
 * and finishSetup dismisses only after that has happened.
 */
package app.setup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import base.BaseActivity;

import controls.IconButton;
import controls.IconSymbol;

import helpers.Analytics;
import helpers.ExternalApp;

import popup.BasePopup;
import popups.Toast;

import tasks.BackgroundTask;

import utils.Colors;
import utils.Dimens;
import utils.Strings;
import utils.TextSizes;
import utils.Transitions;

import widgets.Slider;

public class SetupWizard extends BasePopup {

    /**
     * Assigned in the constructor after the first updateStep. onLanguageChosen ignores the value
     * it receives.
     */
    private final BackgroundTask.ResultListener stepListener;

    /**
     * goNext keeps incrementing stepIndex while it is at most this value.
     */
    private final int maxStepIndex = 4;

    /**
     * Kept separately from the popup's application context so that FinalStep starts its intents
     * from an Activity.
     */
    private final Activity activity;

    private final RelativeLayout stepHost;

    private final LinearLayout buttonRow;

    /**
     * Set only by onLanguageChosen and never cleared. It decides whether step 3 shows progress or
     * jumps to the final step, and whether finishSetup may close the wizard.
     */
    private boolean languageChosen = false;

    /**
     * Every step created so far, in creation order. findStepForIndex searches this list so that
     * revisited steps keep their views and state.
     */
    private final ArrayList steps = new ArrayList();

    /**
     * The step now displayed, or null before the first updateStep.
     */
    private StepView currentStep;

    private int stepIndex = 0;

    public SetupWizard(Activity parentActivity)
    {
        super(parentActivity.getApplicationContext());
        activity = parentActivity;

        // Cannot be cancelled. Within this class, only finishSetup dismisses the wizard.
        setCancelable(false);

        getRootLayout().setBackgroundColor(Colors.getThemeColor());

        // 10 dp in pixels: the card is inset by twice this value and its corners use it as the
        // radius.
        int margin = Dimens.toPixels(context, 10);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Colors.getBackColor());
        bg.setCornerRadius(margin);

        RelativeLayout.LayoutParams mainParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mainParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
        mainParams.addRule(RelativeLayout.CENTER_VERTICAL);

        final LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setBackground (bg);
        getRootLayout().addView(mainLayout);

        // Add step host
        LinearLayout.LayoutParams stepParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.stepHost = new RelativeLayout(context);
        this.stepHost.setLayoutParams(stepParams);
        // The step host is never shorter than 160 dp, whatever the current step's own height.
        this.stepHost.setMinimumHeight(Dimens.toPixels(context, 160));
        mainLayout.addView(this.stepHost);

        // Add back and next buttons
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 2, with each button weighted 1, splits the row evenly. Margins are
        // halved on the inner sides, so the gap between the buttons is one margin (5 dp plus 5
        // dp).
        buttonRow.setWeightSum(2);
        buttonRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mainLayout.addView(buttonRow);

        LinearLayout.LayoutParams backParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backParams.setMargins(margin, margin, margin / 2, margin);
        backParams.weight = 1;

        final IconButton backButton = new IconButton(context);
        backButton.setSymbol(IconSymbol.Backward);
        backButton.setText(Strings.get(context, "previous"));
        backButton.setLayoutParams(backParams);
        backButton.setVisibility(View.INVISIBLE); // Hide for first step.
        // Both click handlers receive backButton so they can switch its visibility as the index
        // changes.
        backButton.setOnClickListener(v -> SetupWizard.this.goPrevious(backButton, v));
        buttonRow.addView(backButton);

        LinearLayout.LayoutParams nextParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nextParams.setMargins(margin / 2, margin, margin, margin);
        nextParams.weight = 1;

        IconButton nextButton = new IconButton(context, true);
        nextButton.setSymbol(IconSymbol.Forward);
        nextButton.setText(Strings.get(context, "next"));
        nextButton.setLayoutParams(nextParams);
        nextButton.setOnClickListener(v -> SetupWizard.this.goNext(backButton, v));
        buttonRow.addView(nextButton);

        // Shows step 0 during construction. stepListener is assigned only after this call.
        updateStep();

        stepListener = c -> onLanguageChosen (c);
    }

    /**
     * Shows the step for stepIndex. The signed difference entering minus exiting goes to both
     * animations. Going from step 2 back to 1 gives -1, going from 0 to 1 gives 1, and on the
     * first call exiting defaults to -1, so step 0 enters with 1.
     */
    private void updateStep()
    {
        int entering = stepIndex;
        // Without a shown step the new one animates in as one step forward.
        int exiting = entering - 1;

        if (currentStep != null)
        {
            // If the shown step already has the current index, the call returns at once and leaves
            // it untouched.
            if (currentStep.index == stepIndex)
            {
                return;
            }

            exiting = currentStep.index;

            currentStep.animateOut(entering - exiting);
        }

        // Reuses a step built earlier for this index. The switch below creates a step only when
        // none exists.
        currentStep = findStepForIndex();

        switch (stepIndex)
        {
            case 0:
                if (currentStep == null)
                {
                    currentStep = new LanguageStep(context);
                    steps.add(currentStep);
                }
                break;
            case 1:
                if (currentStep == null) {
                    currentStep = new LevelStep(context);
                    steps.add(currentStep);
                }
                break;
            case 2:
                if (currentStep == null) {
                    currentStep = new FontSizeStep(context);
                    steps.add(currentStep);
                }
                break;
            case 3:
                // If the language was already chosen, stepIndex moves to 4 and a final step is
                // created instead of the installing step. entering still holds 3, so the animation
                // distance is measured from 3. Both paths hide the button row, so from here
                // Previous and Next are gone.
                if (currentStep == null) {

                    if (!languageChosen)
                    {
                        currentStep = new InstallingStep(context);
                    }
                    else
                    {
                        stepIndex = stepIndex + 1;
                        currentStep = new FinalStep(context);

                    }
                    steps.add(currentStep);

                    buttonRow.setVisibility(View.GONE);
                }

            // Case 3 has no break and falls through to here. currentStep is already set by then,
            // so this null check skips creation.
            case 4:
            default:
                if (currentStep == null) {

                    currentStep = new FinalStep(context);
                    steps.add(currentStep);

                    buttonRow.setVisibility(View.GONE);
                }

        }

        if (currentStep != null)
        {
            // Reused steps are still children of stepHost, only hidden by animateOut, so each is
            // added to the host just once.
            if (currentStep.getParent() == null)
            {
                stepHost.addView(this.currentStep);
            }

            currentStep.animateIn(entering - exiting);
        }
    }

    /**
     * Does nothing until languageChosen is true, so the start and install buttons leave the wizard
     * open before then. Once the language is chosen, it stores the flag that wasSetupShown reads,
     * then dismisses.
     */
    private void finishSetup()
    {
        if (languageChosen)
        {
            TextSizes.setBoolean("isSetupDialogShowedBefore", true);
            dismiss();
        }
    }

    /**
     * Returns the first stored step whose index equals stepIndex, or null if none has been built
     * yet.
     */
    private StepView findStepForIndex() {
        for (Object o : steps)
        {
            StepView stepView = (StepView)o;
            if(stepView.index == stepIndex)
            {
                return stepView;
            }
        }

        return null;
    }

    /**
     * Reads the flag that finishSetup writes, defaulting to false when it was never stored.
     */
    public static boolean wasSetupShown()
    {
        return TextSizes.getBoolean("isSetupDialogShowedBefore", false);
    }

    /**
     * Base for every page: a vertical LinearLayout holding its fixed index. It is created GONE, so
     * it appears only through animateIn. Subclasses use padding (10 dp) and createLabel.
     */
    private abstract class StepView extends LinearLayout {

        final int index;
        protected final int padding;
        /**
         * One LayoutParams object shared by every label the step creates.
         */
        private final LinearLayout.LayoutParams labelParams;

        private StepView(Context context, int index)
        {
            super(context);

            this.index = index;

            // All steps have padded main layout in vertical orientation
            this.setOrientation(LinearLayout.VERTICAL);

            padding = Dimens.toPixels(context, 10);

            // All steps have label
            labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.setMargins (padding / 2, padding, 0, padding / 2);

            RelativeLayout.LayoutParams mainParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mainParams.setMargins (padding, padding, padding, padding);
            this.setLayoutParams(mainParams);
            this.setVisibility(GONE);
        }

        protected TextView createLabel(String label)
        {
            TextView labelView = new TextView(SetupWizard.this.context);
            labelView.setTextSize(18);
            labelView.setAlpha((float) 0.9);
            labelView.setText(label);
            labelView.setTextColor(Colors.getFontColor());
            labelView.setLayoutParams(labelParams);
            return labelView;
        }

        /**
         * The view becomes visible when its animation starts, not when it is added to the host.
         */
        public void animateIn(int step)
        {
            AnimatorSet animatorSet = Transitions.createInAnimator(this, step);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animator) {
                    StepView.this.setVisibility(VISIBLE);
                }
            });
            animatorSet.start();
        }

        /**
         * Hides the view whether the animation ends or is cancelled, so a step interrupted
         * mid-transition does not stay visible behind the next one.
         */
        public void animateOut(int step)
        {
            AnimatorSet animatorSet = Transitions.createOutAnimator(this, step);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    StepView.this.setVisibility(GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    StepView.this.setVisibility(GONE);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Step 0: a button showing the current first language's name and flag. Each tap switches to
     * the next language.
     */
    private class LanguageStep extends StepView
    {
        private LanguageStep(Context context)
        {
            super(context, 0);

            addView(createLabel(Strings.get(SetupWizard.this.context, "yourLang")));

            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(padding / 2, padding, padding / 2, padding);

            IconButton languageButton = new IconButton(SetupWizard.this.context);
            languageButton.setBackground(Colors.getBackColor());
            languageButton.setForeground(Colors.getFontColor());
            languageButton.setLayoutParams (buttonParams);
            languageButton.setText(BaseActivity.getSettings().getFirstLanguage().getName());
            languageButton.setElevation(padding / 2f);

            int iconSize = Dimens.toPixels(SetupWizard.this.context, 48);

            LinearLayout.LayoutParams flagParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            flagParams.width = iconSize;
            flagParams.height = iconSize;
            flagParams.setMargins(padding, padding, padding, padding);

            final ImageView imageView = new ImageView(SetupWizard.this.context);
            imageView.setLayoutParams(flagParams);
            // The flag is inserted as the button's second child, at position 1.
            languageButton.addView(imageView, 1);

            imageView.setImageResource(BaseActivity.getSettings().getFirstLanguage().getFlagResId());
            languageButton.setOnClickListener(v -> SetupWizard.LanguageStep.switchLanguage(imageView, languageButton, v));
            addView(languageButton);
        }

        /**
         * Sets the first language to the one getNextLanguage returns and saves its code under
         * nativeLangCode. It then refreshes flag and text from the updated settings, so the button
         * always shows what the settings now hold.
         */
        private static void switchLanguage(ImageView imageView, IconButton languageButton, View v) {

            BaseActivity.getSettings().setFirstLanguage(BaseActivity.getSettings().getNextLanguage().getCode());
            TextSizes.setString("nativeLangCode", BaseActivity.getSettings().getFirstLanguage().getCode());
            imageView.setImageResource(BaseActivity.getSettings().getFirstLanguage().getFlagResId());
            languageButton.setText(BaseActivity.getSettings().getFirstLanguage().getName());
        }
    }

    /**
     * Step 1: the button text is the level, two tabs, then the string for "userLevel" plus the
     * level. Level 2, for example, shows 2 and the text for userLevel2.
     */
    private class LevelStep extends StepView
    {
        private LevelStep(Context context)
        {
            super(context, 1);

            addView(createLabel(Strings.get(SetupWizard.this.context, "yourLevel")));

            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(padding / 2, padding, padding / 2, padding);

            final IconButton levelButton = new IconButton(SetupWizard.this.context);
            levelButton.setText(TextSizes.getUserLevel() + "\t\t" + Strings.get(SetupWizard.this.context, "userLevel" + TextSizes.getUserLevel()));
            levelButton.setLayoutParams (buttonParams);
            levelButton.setElevation(padding / 2f);
            levelButton.setOnClickListener(v -> LevelStep.this.incrementLevel(levelButton, v));

            addView(levelButton);
        }

        /**
         * Stores the level plus one, then rebuilds the text from the value read back, so the
         * button shows whatever TextSizes kept.
         */
        private void incrementLevel(IconButton levelButton, View v) {

            TextSizes.setUserLevel(TextSizes.getUserLevel() + 1);
            levelButton.setText(TextSizes.getUserLevel() + "\t\t" + Strings.get(SetupWizard.this.context, "userLevel" + TextSizes.getUserLevel()));
        }
    }

    /**
     * Step 2: a label drawn at the current text size above a slider, so the label previews each
     * size as the slider moves.
     */
    private class FontSizeStep extends StepView
    {
        private FontSizeStep(Context context)
        {
            super(context, 2);

            final TextView label = createLabel (Strings.get(SetupWizard.this.context, "fontSize"));
            label.setTextSize(TextSizes.getTextSize());

            RelativeLayout layout = new RelativeLayout(SetupWizard.this.context);
            layout.setMinimumHeight(Dimens.toPixels(SetupWizard.this.context, 60));
            layout.addView(label);

            addView (layout);

            LinearLayout.LayoutParams sliderParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sliderParams.setMargins(padding / 2, padding / 2, padding / 2, padding * 2);

            final Slider slider = new Slider(SetupWizard.this.context, 20);
            // Maps the stored size, from 10 to 30, onto the slider's rate from 0 to 1. A size of
            // 18 gives (18 - 10) / 20 = 0.4.
            slider.setRate((TextSizes.getTextSize() - 10.0f) / 20.0f);
            slider.setLayoutParams (sliderParams);
            slider.setElevation(padding / 2f);
            slider.setOnValueChangedListener(f -> applyFontSize (label, f));

            addView(slider);
        }

        /**
         * The inverse of the slider mapping: a value of 0.5 gives 0.5 * 20 + 10 = 20. The size is
         * stored first and the label reads it back, so the preview matches what TextSizes kept.
         */
        private static void applyFontSize(TextView label, float val) {

            float size = val * 20 + 10;

            TextSizes.setTextSize(size);
            label.setTextSize(TextSizes.getTextSize());
        }
    }

    /**
     * Step 3: a label and an indeterminate spinner with no controls. It is left only when
     * onLanguageChosen moves the index to 4.
     */
    private class InstallingStep extends StepView
    {
        private InstallingStep(Context context)
        {
            super(context, 3);

            addView(createLabel(Strings.get(SetupWizard.this.context, "dbInsTitle")));

            ProgressBar installingProgress = new ProgressBar(SetupWizard.this.context);
            installingProgress.setIndeterminate(true);
            installingProgress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // LightingColorFilter multiplies each pixel by the theme color and then adds it, which
            // tints the spinner toward that color.
            installingProgress.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(Colors.getThemeColor(), Colors.getThemeColor()));
            addView(installingProgress);
        }
    }

    private class FinalStep extends StepView
    {
        private FinalStep(Context context)
        {
            super(context, 4);
            // checkButton holds whichever install button a branch creates. buttonParams is shared
            // with the start button, centering each with twice the padding above and below.
            IconButton checkButton;
            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(padding, padding * 2, padding, padding * 2);
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

            // Check whether TTS-engine is installed or not.
            if (ExternalApp.getEngineStatus() == -1 && !ExternalApp.isEngineInstalled())
            {
                // Show "Not Found TTS Engine Message".
                TextView notFoundTtsEngineMessageTextView = createLabel(Strings.get(SetupWizard.this.context, "notFoundTtsEngineMessage"));
                notFoundTtsEngineMessageTextView.setTextSize(20);
                this.addView(notFoundTtsEngineMessageTextView);

                checkButton = new IconButton(SetupWizard.this.context);
                checkButton.setText("Install Google TTS engine");
                checkButton.setSymbol(IconSymbol.Download);
                checkButton.setLayoutParams(buttonParams);
                checkButton.setOnClickListener(v -> FinalStep.this.openTtsStore (v));
                this.addView(checkButton);
            }
            else
            {
                // Both language codes are converted with ExternalApp.toLocaleCode before the
                // voice-data checks use them.
                final String nativeLocalCode = ExternalApp.toLocaleCode(BaseActivity.getSettings().getFirstLanguage().getCode());
                final String targetLocalCode = ExternalApp.toLocaleCode(BaseActivity.getSettings().getSecondLanguage().getCode());

                // Check whether voice data of both languages is installed.
                Boolean[] voiceChecks = ExternalApp.checkVoiceData(nativeLocalCode, targetLocalCode);

                // && binds tighter than ||, so the prompt appears when the array exists and either
                // language (element 0 native, 1 target) lacks voice data while being available.
                // Otherwise only the start button follows.
                if (voiceChecks != null && (!voiceChecks[0] && ExternalApp.isLanguageAvailable(nativeLocalCode) || !voiceChecks[1] && ExternalApp.isLanguageAvailable(targetLocalCode))) {

                    // When both languages are missing, the message names only the native one,
                    // because the ternary tests that case first. Underscores become hyphens
                    // because Locale.forLanguageTag expects BCP 47 tags.
                    TextView voiceDataConfirmation = createLabel(Strings.get(SetupWizard.this.context, "missingVoiceData"));
                    voiceDataConfirmation.setTextSize(23);
                    this.addView(voiceDataConfirmation);

                    // Name the language whose voice data is missing.
                    TextView voiceDataMessage = createLabel(Strings.get(SetupWizard.this.context, "missingVoiceDataMessage") + (!voiceChecks[0] && ExternalApp.isLanguageAvailable(nativeLocalCode) ? Locale.forLanguageTag(nativeLocalCode.replace('_', '-')).getDisplayName() : Locale.forLanguageTag(targetLocalCode.replace('_', '-')).getDisplayName()));
                    this.addView(voiceDataMessage);

                    checkButton = new IconButton(SetupWizard.this.context);
                    checkButton.setSymbol(IconSymbol.Download);
                    checkButton.setText(Strings.get(SetupWizard.this.context, "installVoiceData"));
                    checkButton.setLayoutParams(buttonParams);
                    checkButton.setElevation(padding / 2f);
                    checkButton.setOnClickListener(v -> FinalStep.this.openVoiceDataInstall(v));
                    this.addView(checkButton);
                }
            }

            // Add start button.
            IconButton startButton = new IconButton(SetupWizard.this.context);
            startButton.setSymbol(IconSymbol.Check);
            startButton.setText(Strings.get(SetupWizard.this.context, "letsStart"));
            startButton.setLayoutParams(buttonParams);
            startButton.setElevation(padding / 2f);
            startButton.setOnClickListener(v -> FinalStep.this.onStartClicked(v));
            addView(startButton);
        }

        /**
         * Notifies ExternalApp, then calls finishSetup, which closes the wizard only once the
         * language is chosen. It then opens the engine's Play Store listing through a market URI,
         * and shows a toast if no app can handle it.
         */
        private void openTtsStore(View v) {

            // Open Google Play Store.
            ExternalApp.onEngineInstallRequested();
            SetupWizard.this.finishSetup();
            try {
                SetupWizard.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts")));

            } catch (ActivityNotFoundException anfe) {
                Toast.show(SetupWizard.this.appContext, "Play Store is not installed on device!", IconSymbol.Exclamation);
            }

        }

        /**
         * Launches ACTION_INSTALL_TTS_DATA from the activity. Any exception, not only a missing
         * activity, shows a toast and is logged.
         */
        private void openVoiceDataInstall(View v) {

            // Open system text-to-speech settings.
            SetupWizard.this.finishSetup();
            try {
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                SetupWizard.this.activity.startActivity(installTTSIntent);

            } catch (Exception e) {
                Toast.show(SetupWizard.this.appContext, "Text-to-speech engine settings cannot open.", IconSymbol.Exclamation);
                Analytics.logException(e);
            }
        }


        /**
         * Closes the wizard only when languageChosen is true. Before that, the tap has no effect.
         */
        private void onStartClicked(View v) {

            // Stop setup dialog.
            SetupWizard.this.finishSetup();
        }
    }

    /**
     * Steps back only above index 0, and hides the back button once index 0 is reached.
     */
    private void goPrevious(IconButton backButton, View v) {
        if (stepIndex > 0) {

            stepIndex -= 1;
            updateStep();
        }

        if (stepIndex < 1) {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Increments while stepIndex is at most 4 and shows the back button for any index above 0. The
     * whole row is hidden once step 3 or 4 is displayed.
     */
    private void goNext(IconButton backButton, View v) {

        if (stepIndex <= maxStepIndex) {
            stepIndex += 1;
            updateStep();
        }

        if (stepIndex > 0) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached through stepListener. It marks the language as chosen and, if the installing step is
     * on screen, moves to 4 so the final step replaces it. If it fires earlier, updateStep later
     * skips step 3.
     */
    private void onLanguageChosen(Boolean c) {

        this.languageChosen = true;
        if (stepIndex == 3)
        {
            stepIndex = stepIndex + 1;
            updateStep();
        }
    }

    public BackgroundTask.ResultListener getStepListener() {
        return stepListener;
    }

    /**
     * Only forwards to BasePopup.show.
     */
    @Override
    public void show(View attachedView) {
        super.show(attachedView);
    }
}
