package utils;

import android.content.Context;

/**
 * Counts the right answers of a test page and hands them to the answers that
 * {@link ProgressStore} keeps when the page is released.
 */
public class ProgressTracker {

    private int rightAnswers;

    public ProgressTracker(Context context) {
    }

    public void record(boolean correct) {
        if (correct) {
            rightAnswers++;
        }
    }

    public void release() {
        ProgressStore.recordAnswers(rightAnswers);
        rightAnswers = 0;
    }
}
