package app.lesson;

import android.content.Context;

import services.LessonReader;
import utils.TextHelper;
import utils.TextSizes;

/**
 * The lesson store: each lesson's progress is kept in the settings store under "lesson_" + id as
 * stage|started|finished|reviewed|target.
 */
public class Messages {

    private final Context context;

    private Messages(Context context) {
        this.context = context;
    }

    public static Messages getDatabase(Context context) {
        return new Messages(context);
    }

    /**
     * The stored lesson; a lesson not stored yet comes new from the factory, and an id with no
     * lesson in the lesson file gives null.
     */
    public LessonProgress getLesson(int lessonId) {
        String saved = TextSizes.getString("lesson_" + lessonId, null);
        if (saved == null && (lessonId < 0 || lessonId >= LessonReader.getInstance().getLessonCount(context))) {
            return null;
        }
        LessonProgress lesson = new LessonProgress.LessonFactory(context).createLesson(lessonId);
        if (saved != null) {
            String[] fields = TextHelper.split(saved, '|');
            lesson.setStage(Integer.parseInt(fields[0]));
            lesson.setStarted(Boolean.parseBoolean(fields[1]));
            lesson.setFinished(Boolean.parseBoolean(fields[2]));
            lesson.setReviewed(Boolean.parseBoolean(fields[3]));
            lesson.setTarget(Integer.parseInt(fields[4]));
        }
        return lesson;
    }

    public void saveLesson(LessonProgress lesson) {
        TextSizes.setString("lesson_" + lesson.getIndex(), lesson.getStage() + "|" + lesson.isStarted() + "|"
                + lesson.isFinished() + "|" + lesson.isReviewed() + "|" + lesson.getTarget());
    }
}
