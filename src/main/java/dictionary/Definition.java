package dictionary;

/**
 * One translation of a meaning, with its score (0 to 100): the higher, the more usual.
 */
public class Definition {

    private final String text;
    private final int score;

    public Definition(String text, int score) {
        this.text = text;
        this.score = score;
    }

    public String getText() {
        return text;
    }

    public int getScore() {
        return score;
    }

    /** The score as a fraction, 0 to 1. */
    public float getRank() {
        return score / 100f;
    }
}
