package app.lesson;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.QuestionFactory;
import com.bratenix.dictionarylibrary.writing.WritingItem;

import java.util.ArrayList;
import java.util.Collections;

import controls.IconButton;
import controls.IconSymbol;
import helpers.ExternalApp;
import utils.Colors;
import utils.Dimens;

/**
 * Puts a choice question: the prompt and its options in shuffled order; the learner picks one and
 * verifies it. An item without options is a card: verify turns it and shows the answer. A view
 * made with listening hides the prompt and speaks it instead.
 */
public class ChoiceView extends QuestionFactory {

    /** A prompt in its language, the right answer and the options that include it. */
    public static class Item extends WritingItem {
        private final String promptLang;
        private final ArrayList<String> options;

        public Item(String prompt, String promptLang, String answer, ArrayList<String> options) {
            super(prompt, answer, null);
            this.promptLang = promptLang;
            this.options = options;
        }
    }

    private final boolean listening;
    private final TextView promptView;
    private final IconButton listenButton;
    private final GridLayout optionLayout;
    private final TextView answerView;
    private final ArrayList<Button> optionButtons = new ArrayList<>();
    private String choice;

    public ChoiceView(Context context, boolean listening) {
        super(context);
        this.listening = listening;
        int pad = Dimens.toPixels(context, 10);
        setPadding(pad, pad, pad, pad);

        promptView = new TextView(context);
        promptView.setTextSize(24);
        promptView.setTextColor(Colors.getFontColor());
        promptView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(promptView);

        listenButton = new IconButton(context);
        listenButton.setSymbol(IconSymbol.VolumeUp);
        listenButton.setVisibility(listening ? VISIBLE : GONE);
        listenButton.setOnClickListener(v -> speak());
        addView(listenButton);

        optionLayout = new GridLayout(context);
        optionLayout.setColumnCount(2);
        addView(optionLayout);

        answerView = new TextView(context);
        answerView.setTextSize(20);
        answerView.setGravity(Gravity.CENTER_HORIZONTAL);
        answerView.setPadding(0, pad, 0, pad);
        addView(answerView);
    }

    @Override
    public void setQuestionItem(Question question) {
        super.setQuestionItem(question);
        Item item = (Item) question;
        promptView.setText(item.getPrompt());
        promptView.setVisibility(listening ? GONE : VISIBLE);
        answerView.setText("");
        choice = null;
        optionLayout.removeAllViews();
        optionButtons.clear();
        ArrayList<String> options = new ArrayList<>(item.options);
        Collections.shuffle(options);
        for (String option : options) {
            Button b = new Button(getContext());
            b.setText(option);
            b.setAllCaps(false);
            b.setOnClickListener(v -> onOptionClicked(b));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            optionButtons.add(b);
            optionLayout.addView(b, params);
        }
        actionListener.onReset(question);
        if (options.isEmpty()) {
            actionListener.onEdited(question);
        }
        if (listening) {
            speak();
        }
    }

    private void onOptionClicked(Button b) {
        if (question.isAnswered()) {
            return;
        }
        choice = b.getText().toString();
        for (Button o : optionButtons) {
            o.setTextColor(o == b ? Colors.PRIMARY : Colors.getFontColor());
        }
        actionListener.onEdited(question);
    }

    @Override
    public void verify() {
        Item item = (Item) question;
        item.check(item.options.isEmpty() ? item.getAnswer() : choice);
        showAnswer(question);
        actionListener.onAnswered(question);
    }

    @Override
    public void showAnswer(Question question) {
        for (Button o : optionButtons) {
            if (o.getText().toString().equals(question.getAnswer())) {
                o.setTextColor(Colors.selectedColor());
            } else if (o.getText().toString().equals(choice)) {
                o.setTextColor(Colors.favoriteColor);
            }
        }
        promptView.setVisibility(VISIBLE);
        answerView.setTextColor(question.getAnswerState() == AnswerState.Correct ? Colors.selectedColor() : Colors.favoriteColor);
        answerView.setText(question.getAnswer());
    }

    private void speak() {
        if (question != null) {
            ExternalApp.speak(question.getPrompt(), ((Item) question).promptLang);
        }
    }
}
