package games;

import com.bratenix.dictionarylibrary.R;

/**
 * The games of the practice menu: the icon each one shows there.
 */
public final class Activities {

    public static final int testActivity = R.drawable.game_test;
    public static final int writingTestActivity = R.drawable.game_writing_test;
    public static final int wordFillingActivity = R.drawable.game_word_filling;
    public static final int listTestActivity = R.drawable.game_list_test;
    public static final int listWritingActivity = R.drawable.game_list_writing;
    public static final int speechTestActivity = R.drawable.game_speech_test;
    public static final int dualGameActivity = R.drawable.game_dual_game;
    public static final int matchGameActivity = R.drawable.game_match_game;
    public static final int trueOrFalseActivity = R.drawable.game_true_false;
    public static final int fallGameActivity = R.drawable.game_fall_game;
    public static final int findWordActivity = R.drawable.game_find_word;
    public static final int gapFillActivity = R.drawable.game_gap_fill;
    public static final int flashcardActivity = R.drawable.game_flashcard;

    private Activities() {
    }
}
