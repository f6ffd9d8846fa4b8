package icons;

import com.bratenix.dictionarylibrary.R;

/**
 * The icons of the lesson stages on the lesson wheel.
 */
public final class WheelIcons {

    public static final int ICON_FLASHCARD = R.drawable.wheel_flashcard;
    public static final int ICON_LISTENING = R.drawable.wheel_listening;
    public static final int ICON_CHOICE = R.drawable.wheel_choice;
    public static final int ICON_SPELLING = R.drawable.wheel_spelling;
    public static final int ICON_WRITING = R.drawable.wheel_writing;
    public static final int ICON_PAIR = R.drawable.wheel_pair;
    public static final int ICON_REORDER = R.drawable.wheel_reorder;
    public static final int ICON_CLOZE = R.drawable.wheel_cloze;
    public static final int ICON_DICTATION = R.drawable.wheel_dictation;

    private WheelIcons() {
    }
}
