/*
 * Popup over the word list for editing an existing word. showWord loads the Word of a
 * WordListAdapter.Item into the WordForm and shows the popup; onSave checks the trimmed text and
 * either dismisses when nothing differs or calls saveWord. saveWord charges stars for text
 * changes, updates the database and sets the changed flag. dismiss hides the keyboard and, after a
 * save, refreshes the edited list row before closing.
 */
package dictionary.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import utils.Colors;
import utils.Dimens;
import utils.ProgressStore;
import utils.Strings;

import popup.BasePopup;
import popups.Toast;

import controls.IconSymbol;

import helpers.Analytics;

import app.setup.ResultSaver;
import app.setup.RewardDialog;

class EditWordScreen extends BasePopup {
    private final Activity activity;
    /**
     * Set after a database update; dismiss reads it to refresh the edited row once, and showWord
     * resets it for each new word.
     */
    private boolean changed;
    private WordListAdapter.Item editedItem;
    private final WordForm form;
    /**
     * Null until showWord runs, and again when the item has no word; onSave then only dismisses.
     */
    private Word currentWord = null;

    public EditWordScreen(Activity activity) {
        // Built on the application context; the Activity is kept separately for the reward dialog
        // and for finding the focused view when hiding the keyboard.
        super(activity.getApplicationContext());
        this.changed = false;
        this.activity = activity;
        int pixels = Dimens.toPixels(this.context, 5.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Colors.PRIMARY);
        gradientDrawable.setCornerRadius(pixels);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Sides and top get twice the converted value and the bottom four times it; for example 10
        // pixels gives margins of 20, 20, 20 and 40, with the form pinned to the parent's bottom.
        int margin = pixels * 2;
        layoutParams.setMargins(margin, margin, margin, pixels * 4);
        WordForm.Listener listener = new WordForm.Listener() {
            @Override // dictionary.WordForm.Listener
            public void onFieldFocus(TextView textView) {
                // Only focus is requested; unlike AddWordScreen, the keyboard is not shown
                // explicitly.
                textView.requestFocus();
            }

            @Override // dictionary.WordForm.Listener
            public void onSave() {
                if (EditWordScreen.this.currentWord == null || EditWordScreen.this.form.categorySpinner.getSelectedCategory() == null) {
                    EditWordScreen.this.dismiss();
                    return;
                }
                // Newlines are kept at this point and become spaces only in saveWord, so the
                // comparison below uses the trimmed text as typed.
                String sourceText = EditWordScreen.this.form.sourceInput.getText() != null ? EditWordScreen.this.form.sourceInput.getText().toString().trim() : "";
                String targetText = EditWordScreen.this.form.targetInput.getText() != null ? EditWordScreen.this.form.targetInput.getText().toString().trim() : "";
                if (sourceText.isEmpty() || targetText.isEmpty()) {
                    // Empty fields give an error toast rather than a dialog, and the popup stays
                    // open with focus on the source field if it is empty, otherwise the target
                    // field.
                    Toast.showError(EditWordScreen.this.rootView, Strings.get(EditWordScreen.this.context, "cannotSaved") + "\n" + Strings.get(EditWordScreen.this.context, "enterWords"));
                    (sourceText.isEmpty() ? EditWordScreen.this.form.sourceInput : EditWordScreen.this.form.targetInput).requestFocus();
                    return;
                }
                int id = EditWordScreen.this.form.categorySpinner.getSelectedCategory().getId();
                // When both texts and the category match the stored word, nothing is written and
                // no stars are spent.
                if (EditWordScreen.this.currentWord.getSourceWord().equals(sourceText) && EditWordScreen.this.currentWord.getTargetWord().equals(targetText) && EditWordScreen.this.currentWord.getCategoryId() == id) {
                    EditWordScreen.this.dismiss();
                } else {
                    EditWordScreen.this.saveWord(sourceText, targetText, id);
                }
            }

            @Override // dictionary.WordForm.Listener
            public void onCancel() {
                EditWordScreen.this.dismiss();
            }
        };
        this.form = new WordForm(this.context, true, listener);
        this.form.setLayoutParams(layoutParams);
        this.form.setBackground(gradientDrawable);
        getRootLayout().addView(this.form);
    }

    private void giveReward(int stars) {
        ProgressStore.addStars(stars);
        Toast.show(this.rootView, Strings.get(this.context, "congratu") + Strings.get(this.context, "rewardedMessa"), IconSymbol.Like, 3500, 1);
    }

    // Changing the words themselves needs 25 stars; changing only the category is free.
    private void saveWord(String str, String str2, int i) {
        boolean sameWords = this.currentWord.getSourceWord().equals(str) && this.currentWord.getTargetWord().equals(str2);
        if (!sameWords) {
            if (25 > ProgressStore.getStars()) {
                // With a root view the popup closes and the reward dialog opens on that view;
                // without one a toast explains the shortfall. Either way nothing is saved, for
                // example at 20 stars with a text change.
                if (this.rootView != null) {
                    dismiss();
                    new RewardDialog(this.activity, 25, stars -> giveReward(stars)).show(this.rootView);
                    return;
                }
                Toast.show(getRootLayout(), Strings.get(this.context, "inadequateStarsTitle") + "\n" + Strings.get(this.context, "neededStars") + " 25", IconSymbol.Exclamation, 2000);
                dismiss();
                return;
            }
            this.currentWord.setSourceWord(str.replace('\n', ' '));
            this.currentWord.setTargetWord(str2.replace('\n', ' '));
            // Changed text marks the word as new again; a category-only change leaves that flag as
            // it was.
            this.currentWord.setNew(true);
            // Example: with 30 stars a text change passes the check, and 5 stars remain after this
            // charge.
            ProgressStore.spendStars(25);
        }
        // The category is set on both paths, so a paid text edit also applies a new category in
        // the same update.
        this.currentWord.setCategoryId(i);
        Database.getInstance(this.context).updateWord(this.currentWord);
        ResultSaver.save(this.rootView);
        // Set before dismiss below, which reads it to refresh the list row.
        this.changed = true;
        Toast.show(getRootLayout(), Strings.get(this.context, "saved"), IconSymbol.Save);
        Analytics.logEvent(this.context, "PH_edit");
        dismiss();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the focused view's window token; without a focused view
        // this step is skipped.
        if (this.activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        if (this.changed) {
            WordListAdapter.Item item = this.editedItem;
            if (item != null) {
                // Cleared before the refresh so a later dismiss with no new save does not refresh
                // again; without an edited item the flag stays set.
                this.changed = false;
                item.refresh();
            }
        }
        super.dismiss();
    }

    public void showWord(View view, WordListAdapter.Item item) {
        this.changed = false;
        this.editedItem = item;
        Word word = item.getWord();
        this.currentWord = word;
        // Without a word the form keeps its earlier contents and the popup is not shown.
        if (word == null) {
            return;
        }
        this.form.sourceInput.setText(this.currentWord.getSourceWord());
        // The first language's flag is used when the word's code matches it; any other code, even
        // one matching neither language, gets the second language's flag.
        this.form.sourceFlag.setImageResource((BaseActivity.getSettings().getFirstLanguage().getCode().equals(this.currentWord.getSourceLanguageCode()) ? BaseActivity.getSettings().getFirstLanguage() : BaseActivity.getSettings().getSecondLanguage()).getFlagResId());
        this.form.targetInput.setText(this.currentWord.getTargetWord());
        this.form.targetFlag.setImageResource((BaseActivity.getSettings().getFirstLanguage().getCode().equals(this.currentWord.getTargetLanguageCode()) ? BaseActivity.getSettings().getFirstLanguage() : BaseActivity.getSettings().getSecondLanguage()).getFlagResId());
        this.form.categorySpinner.setSelectedWithCatID(this.currentWord.getCategoryId());
        show(view);
    }
}
