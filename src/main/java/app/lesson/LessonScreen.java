/*
 * Runs one lesson inside a single screen, as a sequence of twelve exercise stages followed by an
 * end screen. The static currentLesson is loaded from the database when absent and marked started
 * on first entry, and its words and answers are filled from a line of the lesson file. Between
 * stages a ContinueStage shows a wheel of stage icons, and its Next button calls loadStage, which
 * picks the stage view for the lesson's stage number after adjusting for speech support and
 * language. Each stage reports back through stageListener, which advances the stage number,
 * records results, saves the lesson and returns to the wheel or the end screen.
 */
package app.lesson;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import controls.IconButton;
import controls.IconButton2;
import controls.IconSymbol;
import popups.ConfirmDialog;
import utils.Colors;
import utils.Dimens;
import utils.ProgressStore;
import utils.Strings;
import utils.TextHelper;
import utils.TextSizes;
import icons.WheelIcons;
import base.BaseActivity;
import helpers.Analytics;
import helpers.ExternalApp;
import services.LessonReader;
import widgets.ProgressBarView;
import widgets.SweepRing;
import app.setup.ResultSaver;

public class LessonScreen extends BaseActivity {

    /**
     * This lesson is kept between screen instances and loaded from the database only when null, so
     * a lesson already set here before construction is the one that runs.
     */
    public static LessonProgress currentLesson;
    public static boolean lessonStarted = false;
    public static int lessonId = 0;

    private final TextView titleView;
    private final IconButton forwardButton;

    private final ContinueStage continueStage;
    private final LessonProgressBar progressBar;

    /**
     * Stays null if the lesson file cannot be read; the skip, exit and pause handlers all check
     * for that.
     */
    private LessonStage currentStage;

    public LessonScreen(Activity activity) {
        super(activity, true, false, false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(context);
        titleView.setTextSize(19);
        titleView.setTextColor(Colors.PRIMARY);
        titleView.setLayoutParams(params);
        getHeaderLayout().addView(titleView);

        // Starts hidden, and showStage reveals it only for a stage whose id is not -1, so skipping
        // is never offered on the wheel or the end screen.
        forwardButton = addIconButton(IconSymbol.Forward);
        forwardButton.setVisibility(View.INVISIBLE);
        forwardButton.setOnClickListener(this::onSkipClicked);

        // The screen cannot run without a lesson record, so construction throws instead of
        // continuing with null.
        if (currentLesson == null) {
            currentLesson = Messages.getDatabase(context).getLesson(lessonId);
            if (currentLesson == null) {
                throw new RuntimeException(new NullPointerException("LessonItem cannot be null!"));
            }
        }

        // Runs on first entry only. It marks the lesson started, copies a setting from TextSizes
        // into the lesson's remaining flag, saves the record so the started flag persists, and
        // starts progress tracking against the lesson's target.
        if (!currentLesson.isStarted()) {
            currentLesson.setStarted(true);
            currentLesson.setReviewed(TextSizes.isReviewEnabled());
            Messages.getDatabase(context).saveLesson(currentLesson);
            ProgressStore.startProgress(currentLesson.getTarget());
            lessonStarted = true;
            Analytics.logEvent(context, "LS_started");
        }

        continueStage = new ContinueStage(this.activity, new String[]{""});
        // The bar starts 0 wide and is widened by LessonProgressBar.setProgress as a stage reports
        // progress. It is 3 dp high and sits 42 dp below the top of the progress layout.
        RelativeLayout.LayoutParams pb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pb.height = Dimens.toPixels(context, 3);
        pb.width = 0;
        pb.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pb.setMargins(0, Dimens.toPixels(context, 42), 0, 0);
        progressBar = new LessonProgressBar(context);
        progressBar.setLayoutParams(pb);
        progressLayout.addView(progressBar);

        // Lesson file line: ...|words|answers
        String ls = LessonReader.getInstance().readLesson(context, currentLesson.getIndex());
        // On a failed read the screen shows an error and stops here with currentStage null. Skip
        // then does nothing, and exit and pause fall back to the base activity's behaviour.
        if (ls == null) {
            ConfirmDialog.showError(getRootView(), "Error!", "Lesson could not read from the file!");
            Analytics.logException(new Exception("Lesson could not read from the file!"));
            return;
        }
        // parts[1] holds the comma-separated words and parts[2] the comma-separated answers;
        // anything before the first '|' is not used here.
        String[] parts = TextHelper.split(ls, '|');
        currentLesson.setWords(TextHelper.split(parts[1], ','));
        currentLesson.setAnswers(TextHelper.split(parts[2], ','));

        // A stage number below 12 opens on the wheel, so the user sees where they are. Stage 12 or
        // above goes straight to loadStage, which shows the end screen.
        if (currentLesson.getStage() < 12) {
            currentStage = continueStage;
            continueStage.wheel.setStep(currentLesson.getStage());
            showStage();
        } else {
            loadStage();
        }
    }

    /**
     * Only an OK result skips the stage; cancelling leaves it as it was.
     */
    private void onSkipConfirmed(ConfirmDialog.ConfirmResult res) {
        if (res == ConfirmDialog.ConfirmResult.OK) {
            currentStage.finishStage();
        }
    }

    private void onSkipClicked(View v) {
        if (currentStage != null && currentStage.getStageID() != -1) {
            ConfirmDialog cd = new ConfirmDialog(context);
            cd.setMessage(Strings.get(context, "skipLesson"));
            cd.setIcon(IconSymbol.Forward);
            cd.setPositiveButton(Strings.get(context, "skip"));
            cd.setOnResultListener(this::onSkipConfirmed);
            cd.show(getRootView());
        }
    }

    /**
     * Swaps the content area to currentStage, wires it to stageListener, and then calls advance so
     * the stage shows its first content. The title and the skip button follow the stage's name and
     * id.
     */
    private void showStage() {
        getContentLayout().removeAllViews();
        currentStage.setOnStageActionListener(stageListener);
        if (currentStep == 0) {
            currentStage.setStep(currentStep);
        }
        getContentLayout().addView(currentStage);
        currentStage.advance();

        titleView.setText(currentStage.getStageName());
        forwardButton.setVisibility(currentStage.getStageID() == -1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Turns the saved stage number into a stage view. The two adjustments below run in order, and
     * each checks the number once; for example, with no speech support stage 5 becomes 6, and for
     * Chinese or Japanese that 6 then becomes 10. Any number outside 0 to 11 gives the end screen.
     */
    private void loadStage() {
        String lang = BaseActivity.getSettings().getSecondLanguage().getCode();
        // These stages are skipped when the language is not supported
        if (!ExternalApp.isSpeechSupported(lang)
                && (currentLesson.getStage() == 3 || currentLesson.getStage() == 5
                || currentLesson.getStage() == 10 || currentLesson.getStage() == 7
                || currentLesson.getStage() == 11)) {
            // The number moves by one, so for example stage 3 becomes 4 and a writing stage
            // replaces the spelling stage.
            currentLesson.setStage(currentLesson.getStage() + 1);
        }

        // Chinese and Japanese jump from these stages straight to stage 10
        if ((currentLesson.getStage() == 6 || currentLesson.getStage() == 8 || currentLesson.getStage() == 7)
                && ("zh".equals(lang) || "ja".equals(lang))) {
            currentLesson.setStage(10);
        }

        // Stages 6 to 9 and 11 also take the answers list; the others use only the words.
        switch (currentLesson.getStage()) {
            case 0:
                currentStage = new FlashcardStage(activity, currentLesson.getWords());
                break;
            case 1:
                currentStage = new ListeningStage(activity, currentLesson.getWords());
                break;
            case 2:
                currentStage = new ChoiceStage(activity, currentLesson.getWords());
                break;
            case 3:
                currentStage = new SpellingStage(activity, currentLesson.getWords());
                break;
            case 4:
                currentStage = new WritingStage(activity, currentLesson.getWords());
                break;
            case 5:
                currentStage = new PairStage(activity, currentLesson.getWords());
                break;
            case 6:
                currentStage = new ReorderStage(activity, currentLesson.getWords(), currentLesson.getAnswers());
                break;
            case 7:
                currentStage = new ClozeStage(activity, currentLesson.getWords(), currentLesson.getAnswers());
                break;
            case 8:
                currentStage = new MatchStage(activity, currentLesson.getWords(), currentLesson.getAnswers());
                break;
            case 9:
                currentStage = new MakeSentenceStage(activity, currentLesson.getWords(), currentLesson.getAnswers());
                break;
            case 10:
                currentStage = new DictationStage(activity, currentLesson.getWords());
                break;
            case 11:
                currentStage = new PhraseStage(activity, currentLesson.getWords(), currentLesson.getAnswers());
                break;
            default:
                currentStage = new CompletionStage(activity);
                break;
        }

        showStage();
    }

    @Override
    public boolean canExit() {
        // The shown stage decides whether exit is allowed, and the wheel and the end screen always
        // allow it.
        if (currentStage != null) {
            return currentStage.canExit();
        }
        return super.canExit();
    }

    @Override
    public void onPause() {
        if (currentStage != null) {
            currentStage.onPause();
        }
        super.onPause();
    }

    private final LessonStage.StageListener stageListener = new LessonStage.StageListener() {
        @Override
        public void onExit() {
            activity.finish();
        }

        // Sets the lesson to the stage after stageId, so the end screen's id -1 leads back to
        // stage 0. Results are recorded only while the lesson is unfinished, and reaching stage 12
        // marks it finished, so a run after Refresh records nothing more. The lesson is saved
        // every time; after that, the wheel shows the new stage, or stage 12 goes straight to the
        // end screen.
        @Override
        public void onStageComplete(int stageId, int correctCount) {
            lessonStarted = true;
            currentLesson.setStage(stageId + 1);
            if (!currentLesson.isFinished()) {
                ProgressStore.recordAnswers(correctCount);
                if (currentLesson.getStage() == 12) {
                    currentLesson.setFinished(true);
                    Analytics.logEvent(context, "LS_finished");
                }
                ResultSaver.save(getRootView());
            }
            Messages.getDatabase(context).saveLesson(currentLesson);

            if (currentLesson.getStage() < 12) {
                currentStage = continueStage;
                continueStage.wheel.setStep(currentLesson.getStage());
                showStage();
            } else {
                loadStage();
            }
        }

        @Override
        public void onProgressChanged(int step, int total) {
            // For example, question 2 of 5 sets the bar to two fifths of its parent's width.
            progressBar.setProgress(step, total);
        }
    };

    @Override
    protected void onStepChanged(int step, int totalSteps) {
        if (currentStage != null) {
            currentStage.setStep(step);
        }
        progressLayout.setVisibility(step == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Between-stage screen with a wheel of the twelve stage icons and a Next button that calls
     * loadStage for the lesson's saved stage. It is built once per screen and reused after every
     * stage, with its wheel set to the new stage before it is shown. Its id of -1 keeps the skip
     * button hidden.
     */
    private class ContinueStage extends LessonStage {
        private final LessonWheelView wheel;

        public ContinueStage(Activity activity, String[] words) {
            super(activity, words);
            stageID = -1;

            RelativeLayout.LayoutParams wp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wp.width = wp.height = Dimens.toPixels(context, 300);
            wp.addRule(RelativeLayout.CENTER_IN_PARENT);
            wheel = new LessonWheelView(context);
            wheel.setLayoutParams(wp);
            contentLayout.addView(wheel);

            int padding = Dimens.toPixels(context, 5);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            btnParams.gravity = Gravity.CENTER_HORIZONTAL;
            btnParams.setMargins(padding, padding * 4, padding, padding * 2);

            IconButton2 btn = new IconButton2(context, true);
            btn.setSymbol(IconSymbol.ArrowRight);
            btn.setText(Strings.get(context, "next"));
            btn.setDisabledForeground(Colors.PRIMARY);
            btn.setSize(padding * 11);
            btn.setClipToPadding(false);
            btn.setElevation(padding);
            btn.setLayoutParams(btnParams);
            btn.setMinimumWidth(Dimens.toPixels(context, 120));
            btn.setOnClickListener(this::onNextClicked);
            buttonLayout.addView(btn);
        }

        private void onNextClicked(View v) {
            loadStage();
        }

        @Override
        public boolean canExit() {
            return true;
        }
    }

    /**
     * The end screen. Refresh finishes it like any stage; its stage id -1 saves stage 0, so the
     * completed lesson starts again.
     */
    private static class CompletionStage extends LessonStage {

        public CompletionStage(Activity activity) {
            super(activity, new String[]{""});
            stageID = -1;
            step = 0;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView tv = new TextView(context);
            tv.setTextColor(Colors.idleColor());
            tv.setTextSize(23);
            tv.setLayoutParams(params);
            tv.setText(Strings.get(context, "congratu") + "\n" + Strings.get(context, "lessonCompMes"));
            contentLayout.addView(tv);

            int padding = Dimens.toPixels(context, 5);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            btnParams.gravity = Gravity.CENTER_HORIZONTAL;
            btnParams.setMargins(padding, padding * 4, padding, padding * 2);
            IconButton2 btn = new IconButton2(context, true);
            btn.setSymbol(IconSymbol.LogOut);
            btn.setText(Strings.get(context, "leave"));
            btn.setDisabledForeground(Colors.PRIMARY);
            btn.setClipToPadding(false);
            btn.setElevation(padding);
            btn.setLayoutParams(btnParams);
            btn.setOnClickListener(this::onLeaveClicked);

            IconButton2 refreshBtn = new IconButton2(context);
            refreshBtn.setSymbol(IconSymbol.Refresh);
            refreshBtn.setText(Strings.get(context, "refresh"));
            refreshBtn.setDisabledForeground(Colors.PRIMARY);
            refreshBtn.setClipToPadding(false);
            refreshBtn.setElevation(padding);
            refreshBtn.setLayoutParams(btnParams);
            refreshBtn.setOnClickListener(this::onRefreshClicked);
            buttonLayout.addView(refreshBtn);

            buttonLayout.addView(btn);
        }

        private void onLeaveClicked(View v) {
            leaveLesson();
        }

        private void onRefreshClicked(View v) {
            finishStage();
        }

        @Override
        public boolean canExit() {
            return true;
        }
    }

    /**
     * Draws a ring whose sweep grows with the stage number, with twelve stage icons placed around
     * it. Child 0 is the ring and children 1 to 12 are the icons in stage order, which setStep
     * relies on.
     */
    private static class LessonWheelView extends RelativeLayout {
        private final SweepRing sweepRing;

        public LessonWheelView(Context context) {
            super(context);

            int padding = Dimens.toPixels(context, 5);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(padding, padding, padding, padding);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            sweepRing = new SweepRing(context);
            sweepRing.setStartAngle(270);
            sweepRing.setFillColor(Colors.withAlpha(35, Colors.selectedColor()));
            sweepRing.setStrokeWidth(padding);
            sweepRing.setStrokeColor(Colors.selectedColor());
            sweepRing.setShadowWidth(padding);
            sweepRing.setShadowColor(Colors.withAlpha(35, Colors.idleColor()));
            sweepRing.setLayoutParams(params);
            addView(sweepRing);

            // One icon per stage, stages 0..11
            int[] icons = new int[12];
            icons[0] = WheelIcons.ICON_FLASHCARD;
            icons[1] = WheelIcons.ICON_LISTENING;
            icons[2] = WheelIcons.ICON_CHOICE;
            icons[3] = WheelIcons.ICON_SPELLING;
            // Stages 4 and 9 share the writing icon, 7 and 8 the cloze icon, and 10 and 11 the
            // dictation icon.
            icons[9] = icons[4] = WheelIcons.ICON_WRITING;
            icons[5] = WheelIcons.ICON_PAIR;
            icons[6] = WheelIcons.ICON_REORDER;
            icons[7] = WheelIcons.ICON_CLOZE;
            icons[8] = WheelIcons.ICON_CLOZE;
            icons[11] = icons[10] = WheelIcons.ICON_DICTATION;

            LayoutParams ip = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ip.width = ip.height = Dimens.toPixels(context, 33);
            ip.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Place the icons on a circle, 30 degrees apart, starting at 15 degrees
            for (int i = 0; i < 12; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(ip);
                imageView.setImageResource(icons[i]);
                double rad = Math.toRadians(15 + (i * 30));
                float y = Dimens.toPixels(context, 110) * (float) Math.cos(rad);
                float x = Dimens.toPixels(context, 110) * (float) Math.sin(rad);
                imageView.setTranslationX(x);
                imageView.setTranslationY(-y);
                addView(imageView);
            }
        }

        /**
         * Sweeps 30 degrees per stage, so step 3 gives 90 degrees, and tints the current stage's
         * icon selected and all others idle. Child i holds the icon for stage i - 1, hence the
         * test i == step + 1, and step 12 highlights no icon.
         */
        public void setStep(int step) {
            sweepRing.setSweepAngle((step * 360.0F) / 12.0F);
            for (int i = 1; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ImageView) {
                    ((ImageView) getChildAt(i)).setColorFilter(i == step + 1 ? Colors.selectedColor() : Colors.idleColor());
                }
            }
        }
    }

    private static class LessonProgressBar extends ProgressBarView {
        int progress, total;

        public LessonProgressBar(Context context) {
            super(context);
            progress = 0;
            total = 1;
            setColor(Colors.PRIMARY);
        }

        /**
         * Clamps the inputs first: a total below 1 becomes 1, negative progress becomes 0, and
         * progress above the total raises the total to match, so the fraction stays within 0 to 1.
         * For example, (5, 3) gives 5 of 5 and a full-width bar, and (2, 0) gives 2 of 2.
         */
        public void setProgress(int progress, int total) {
            this.progress = progress;
            this.total = total;

            if (total < 1) {
                this.total = 1;
            }
            if (progress < 0) {
                this.progress = 0;
            }
            if (this.total < this.progress) {
                this.total = this.progress;
            }

            // The width is set only once the bar is attached and has layout params. Before the
            // parent is laid out its width is 0, so the bar stays 0 wide.
            if (getParent() != null && getLayoutParams() != null) {
                getLayoutParams().width = (int) (((ViewGroup) getParent()).getWidth() * (this.progress * 1.0F / this.total));
                setLayoutParams(getLayoutParams());
            }
        }
    }
}
