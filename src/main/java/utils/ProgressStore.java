package utils;

/**
 * The learner's progress, kept in the settings store: stars (earned and spent), points from
 * tests, and the answers given in lessons against the current target.
 */
public final class ProgressStore {

    private ProgressStore() {
    }

    public static int getStars() {
        return TextSizes.getInt("stars", 0);
    }

    public static void addStars(int count) {
        TextSizes.setInt("stars", getStars() + count);
    }

    /** Takes stars away; the count never goes below zero. */
    public static void spendStars(int count) {
        TextSizes.setInt("stars", Math.max(0, getStars() - count));
    }

    public static int getPoints() {
        return TextSizes.getInt("points", 0);
    }

    public static void addPoints(int points) {
        TextSizes.setInt("points", getPoints() + points);
    }

    /** Sets the target that the answers given in lessons count towards. */
    public static void startProgress(int target) {
        TextSizes.setInt("progressTarget", target);
    }

    public static int getTarget() {
        return TextSizes.getInt("progressTarget", 0);
    }

    public static void recordAnswers(int correctCount) {
        TextSizes.setInt("answers", getAnswers() + correctCount);
    }

    public static int getAnswers() {
        return TextSizes.getInt("answers", 0);
    }
}
