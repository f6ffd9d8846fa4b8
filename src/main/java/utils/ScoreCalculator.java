package utils;

/**
 * The score of a test: 10 for each right answer, minus 5 for each wrong one, plus a share of
 * the seconds left of a par time of 10 seconds a question; never below 0.
 */
public final class ScoreCalculator {

    private ScoreCalculator() {
    }

    public static int calculate(int questionCount, int rights, int wrongs, int seconds) {
        int score = rights * 10 - wrongs * 5;
        int spare = questionCount * 10 - seconds;
        if (spare > 0) {
            // Only the right answers earn the time bonus, e.g. 8 of 10 right with 50 s left gives 40.
            score += spare * rights / questionCount;
        }
        return Math.max(0, score);
    }

    /** Adds the score to the total of test points. */
    public static void recordScore(int score) {
        ProgressStore.addPoints(score);
    }
}
