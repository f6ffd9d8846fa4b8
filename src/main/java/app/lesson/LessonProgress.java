/*
 * Holds one lesson's saved progress: its id, display title, a target that is passed to the
 * progress store when the lesson starts, the word and answer lists read from the lesson file, the
 * current stage number and three status flags. Stages 0 to 11 are exercise stages, and any other
 * number makes the lesson screen show its end screen. The nested factory builds a fresh record for
 * a lesson id, which the lesson screen then fills and saves.
 */
package app.lesson;

import android.content.Context;

import utils.Strings;

public class LessonProgress {
    private int index;
    private String title;
    private int target;
    private String[] words;
    private String[] answers;
    private int stage;
    private boolean started;
    private boolean finished;
    private boolean reviewed;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getTarget() {
        return target;
    }

    public String[] getAnswers() {
        return answers;
    }

    public int getStage() {
        return stage;
    }

    public String[] getWords() {
        return words;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setAnswers(String[] answers) {
        this.answers = answers;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setWords(String[] words) {
        this.words = words;
    }

    public static class LessonFactory {
        private final Context context;

        public LessonFactory(Context context) {
            this.context = context;
        }

        /**
         * Builds an unstarted record at stage 0, while words, answers and the third flag keep
         * their defaults until the lesson screen sets them. Titles count from one, so lessonId 0
         * gets the "lesson" string followed by " 1".
         */
        public LessonProgress createLesson(int lessonId) {
            LessonProgress lesson = new LessonProgress();
            lesson.setFinished(false);
            lesson.setStarted(false);
            lesson.setStage(0);
            lesson.setIndex(lessonId);
            lesson.setTitle(Strings.get(context, "lesson") + " " + (lessonId + 1));
            lesson.setTarget(1000);
            return lesson;
        }
    }
}
