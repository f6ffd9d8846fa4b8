/*
 * Screen for adding a word pair to the dictionary. A WordForm collects source and target text and
 * a category; onSave trims the text, turns newlines into spaces and passes a Word to saveWord.
 * saveWord checks the star balance and length limits, then inserts the word, spends stars and sets
 * the static wordSaved flag, which WordListScreen reads and clears to reload its list.
 * preselectedCategoryId, set by the caller before opening, picks the starting category.
 */
package dictionary.ui;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import utils.Colors;
import utils.ProgressStore;
import utils.Strings;

import popups.ConfirmDialog;
import popups.Toast;

import controls.IconSymbol;

import helpers.Analytics;

import app.setup.ResultSaver;
import app.setup.RewardDialog;

public class AddWordScreen extends BaseActivity {
    /**
     * -1 means no preselection; any id of zero or more is applied to the category spinner in the
     * constructor. It is static and not reset in this class, so it carries over to the next
     * opening.
     */
    public static int preselectedCategoryId = -1;
    public static boolean wordSaved = false;
    private final WordForm form;

    public AddWordScreen(Activity activity) {
        super(activity, false, true, false);
        // Cleared so only a save made on this screen instance marks the list as changed.
        wordSaved = false;
        if (this.activity.getWindow() != null) {
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        WordForm wordForm = new WordForm(this.context, false, new WordForm.Listener() {
            @Override // dictionary.WordForm.Listener
            public void onFieldFocus(TextView textView) {
                AddWordScreen.this.showKeyboard(textView);
            }

            @Override // dictionary.WordForm.Listener
            public void onSave() {
                String trim;
                String trim2;
                // Without a selected category the save is dropped with no message.
                if (AddWordScreen.this.form.categorySpinner.getSelectedCategory() == null) {
                    return;
                }
                Word word = new Word();
                if (AddWordScreen.this.form.sourceInput.getText() != null) {
                    trim = AddWordScreen.this.form.sourceInput.getText().toString().trim().replace('\n', ' ');
                } else {
                    trim = "";
                }
                word.setSourceWord(trim);
                if (AddWordScreen.this.form.targetInput.getText() != null) {
                    trim2 = AddWordScreen.this.form.targetInput.getText().toString().trim().replace('\n', ' ');
                } else {
                    trim2 = "";
                }
                word.setTargetWord(trim2);
                word.setSourceLanguageCode(AddWordScreen.this.form.sourceLanguageCode);
                word.setTargetLanguageCode(AddWordScreen.this.form.targetLanguageCode);
                word.setCategoryId(AddWordScreen.this.form.categorySpinner.getSelectedCategory().getId());
                // Emptiness is tested on the trimmed text, so spaces alone count as empty; focus
                // goes to the source field when it is empty, otherwise to the target field.
                if (word.getSourceWord().isEmpty() || word.getTargetWord().isEmpty()) {
                    ConfirmDialog.showMessage(AddWordScreen.this.getRootView(), Strings.get(AddWordScreen.this.context, "cannotSaved"), Strings.get(AddWordScreen.this.context, "enterWords"));
                    (word.getSourceWord().isEmpty() ? AddWordScreen.this.form.sourceInput : AddWordScreen.this.form.targetInput).requestFocus();
                } else if (AddWordScreen.this.saveWord(word)) {
                    // Fields are cleared only after a successful save, so a failed check keeps the
                    // typed text for correcting.
                    AddWordScreen.this.form.sourceInput.setText("");
                    AddWordScreen.this.form.targetInput.setText("");
                }
            }

            @Override // dictionary.WordForm.Listener
            public void onCancel() {
            }
        });
        this.form = wordForm;
        wordForm.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        wordForm.setBackgroundColor(Colors.PRIMARY);
        getContentLayout().addView(wordForm);
        if (preselectedCategoryId > -1) {
            wordForm.categorySpinner.setSelectedWithCatID(preselectedCategoryId);
        }
    }

    private void giveReward(int stars) {
        ProgressStore.addStars(stars);
        Toast.show(getRootView(), Strings.get(this.context, "congratu") + Strings.get(this.context, "rewardedMessa"), IconSymbol.Like, 3500, 1);
    }

    // Saving a word needs 50 stars and words between 3 and 100 characters.
    private boolean saveWord(Word word) {
        // The star check runs before the length checks, so a user short of stars gets the reward
        // offer even when the words are also invalid.
        if (50 > ProgressStore.getStars()) {
            new RewardDialog(this.activity, 50, stars -> giveReward(stars)).show(getRootView());
            return false;
        } else if (word.getSourceWord().length() > 100 || word.getTargetWord().length() > 100) {
            Toast.show(getRootView(), String.format(Strings.get(this.context, "wordsLengthLong"), 100), IconSymbol.Exclamation, 2500);
            return false;
        } else if (word.getSourceWord().length() < 3 || word.getTargetWord().length() < 3) {
            Toast.show(getRootView(), String.format(Strings.get(this.context, "wordsLengthShort"), 3), IconSymbol.Exclamation, 2500);
            return false;
        } else {
            Database.getInstance(this.context).insertWord(word);
            Toast.show(getRootView(), Strings.get(this.context, "saved"), IconSymbol.Save);
            wordSaved = true;
            // Stars are spent only after the insert succeeds in this sequence; wordSaved lets
            // WordListScreen reload when it regains window focus.
            ProgressStore.spendStars(50);
            ResultSaver.save(getRootView());
            Analytics.logEvent(this.context, "PH_added");
            return true;
        }
    }
}
