package app.home;

import android.app.Activity;

import app.lesson.LessonProgress;
import app.lesson.LessonScreen;

import controls.IconButton2;
import controls.IconSymbol;

import services.LessonReader;

import utils.ProgressStore;
import utils.Strings;

/**
 * Learning tab: one button per lesson with its progress; a tap opens the lesson. A change of the
 * stars seen at a refresh is reported to the stars listener.
 */
public class LearningView extends Messages {

    private HomeNavigationView.ActionListener starsChangedListener;
    private int shownStars;

    public LearningView(Activity activity) {
        super(activity);
        shownStars = ProgressStore.getStars();
        addLessons();
    }

    private void addLessons() {
        final int count = LessonReader.getInstance().getLessonCount(activity);
        for (int i = 0; i < count; i++) {
            final int lessonId = i;
            final LessonProgress lesson = app.lesson.Messages.getDatabase(activity).getLesson(i);

            String text = Strings.get(activity, "lesson") + " " + (i + 1);
            IconSymbol symbol = IconSymbol.GraduationCap;
            if (lesson == null || !lesson.isStarted()) {
                text += "  " + Strings.get(activity, "lessonNotStarted");
            } else if (lesson.isFinished()) {
                text += "  " + Strings.get(activity, "lessonCompleted");
                symbol = IconSymbol.Check;
            } else {
                text += "  " + lesson.getStage() + "/12";
                symbol = IconSymbol.ArrowRight;
            }

            final IconButton2 button = addMenuButton(symbol, text, 33);
            button.setOnClickListener(v -> openLesson(lessonId));
        }
    }

    private void openLesson(int lessonId) {
        LessonScreen.lessonId = lessonId;
        LessonScreen.currentLesson = null;
        sendAction(33);
    }

    public void setOnStarsChangedListener(HomeNavigationView.ActionListener listener) {
        this.starsChangedListener = listener;
    }

    /** Reads the lessons' progress again and reports a change of the stars. */
    public void refresh() {
        contentLayout.removeAllViews();
        addLessons();

        if (shownStars != ProgressStore.getStars()) {
            shownStars = ProgressStore.getStars();
            if (starsChangedListener != null) {
                starsChangedListener.onAction();
            }
        }
    }
}
