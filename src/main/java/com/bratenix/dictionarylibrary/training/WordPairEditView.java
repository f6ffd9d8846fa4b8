/*
 * A bottom-anchored popup card for adding or editing a word pair in a chosen training list. It is
 * filled from a lookup result through bindWordPair or bindAndShow, or from an existing list row
 * through loadEntry. Both paths set the two language codes, and loadEntry also sets the row to
 * update. On save, both inputs are sanitized, checked for emptiness and a 25-character limit, and
 * handed to saveWordPair. That method writes the pair to the training database in the database's
 * first-language order, spends 25 stars, or offers a reward dialog when the balance is short. The
 * selected list's id travels in the word's correct-count field.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import helpers.Analytics;

import base.BaseActivity;

import utils.Colors;
import utils.Dimens;
import utils.ProgressStore;
import utils.Strings;
import utils.TextHelper;
import utils.TextSizes;

import lookup.LookupResult;

import popups.ConfirmDialog;
import popup.BasePopup;
import popups.Toast;

import app.setup.ResultSaver;
import app.setup.RewardDialog;

import controls.IconButton;
import controls.IconButton2;
import controls.IconSymbol;

public class WordPairEditView extends BasePopup {
    private final ImageView leftFlag;
    private final ImageView rightFlag;
    private final EditText leftWordInput;
    private final EditText rightWordInput;
    private final WordListSpinner listSpinner;
    private final Activity activity;
    /**
     * Row being edited; set only by loadEntry. When it is null, saveWordPair searches the database
     * for a matching word instead.
     */
    private WordListAdapter.WordRowView currentEntry;
    /**
     * Set true only on the update path of saveWordPair; dismiss reads it to decide whether to
     * reset the edited row. Inserting a new word leaves it false.
     */
    private boolean changed = false;
    /**
     * Codes of the languages shown in the left and right inputs. saveWordPair compares the left
     * code with the database's first language to choose field order; while still null, that
     * comparison is false and the swapped order is used.
     */
    private String leftLanguageCode;
    private String rightLanguageCode;

    /**
     * Builds the whole view tree once. The application context goes to the base popup, while the
     * activity is kept for dialogs and for finding the focused view when hiding the keyboard.
     */
    public WordPairEditView(Activity activity) {
        super(activity.getApplicationContext());

        this.activity = activity;

        // Five density-independent units converted to pixels; every margin and corner radius below
        // is a multiple of this unit.
        int edgeSize = Dimens.toPixels(context, 5);

        GradientDrawable rowBackground = new GradientDrawable();
        rowBackground.setColor(Colors.getSurfaceColor());
        rowBackground.setCornerRadius(edgeSize);

        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The card sits at the bottom of the popup root, with a bottom margin twice the side
        // margins.
        mainLayoutParams.setMargins(edgeSize * 2, edgeSize * 2, edgeSize * 2, edgeSize * 4);

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setBackground(rowBackground);


        getRootLayout().addView(mainLayout);

        LinearLayout.LayoutParams mainTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainTextLayoutParams.setMargins(edgeSize * 4, edgeSize * 4, 0, 0);

        TextView mainTextView = new TextView(context);
        mainTextView.setTextColor(Colors.titleTextColor);
        mainTextView.setTextSize(18);
        mainTextView.setText(Strings.get(context, "selectList"));


        mainTextView.setLayoutParams(mainTextLayoutParams);

        mainLayout.addView(mainTextView);


        LinearLayout.LayoutParams inputTopLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputTopLayoutParams.setMargins(edgeSize * 4, edgeSize, edgeSize * 4, edgeSize * 2);

        RelativeLayout inputTopLayout = new RelativeLayout(context);
        inputTopLayout.setLayoutParams(inputTopLayoutParams);

        mainLayout.addView(inputTopLayout);

        RelativeLayout.LayoutParams listSpinnerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 55-unit right margin keeps the spinner clear of the 45-unit list button aligned to
        // the right edge of the same RelativeLayout.
        listSpinnerLayoutParams.setMargins(0, 0, Dimens.toPixels(context, 55), 0);

        listSpinner = new WordListSpinner(context);
        listSpinner.setLayoutParams(listSpinnerLayoutParams);
        // Items are loaded before selecting index 1, so the index refers to the loaded items.
        listSpinner.loadItems();
        listSpinner.setSelectedIndex(1);
        listSpinner.setOnSpinnerClickListener(this::onSpinnerClick);

        inputTopLayout.addView(listSpinner);

        RelativeLayout.LayoutParams bulletButtonLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bulletButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bulletButtonLayout.addRule(RelativeLayout.CENTER_VERTICAL);

        IconButton bulletButton = new IconButton(context);
        bulletButton.setLayoutParams(bulletButtonLayout);
        bulletButton.setSymbol(IconSymbol.ListBullet);
        bulletButton.setSize(Dimens.toPixels(context, 45));
        bulletButton.setForeground(Colors.accent);
        bulletButton.setPressedForeground(Colors.accent);
        bulletButton.setPressedBackground(Colors.pressedBackgroundColor);
        bulletButton.setOnClickListener(this::onListButtonClick);

        inputTopLayout.addView(bulletButton);


        GradientDrawable inputBackground = new GradientDrawable();
        inputBackground.setColor(Colors.accent);
        inputBackground.setCornerRadius(edgeSize);


        LinearLayout.LayoutParams inputLeftLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLeftLayoutParams.setMargins(edgeSize * 4, edgeSize * 2, edgeSize * 4, edgeSize * 2);

        LinearLayout inputLeftLayout = new LinearLayout(context);
        inputLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLeftLayout.setLayoutParams(inputLeftLayoutParams);
        inputLeftLayout.setBackground(inputBackground);


        mainLayout.addView(inputLeftLayout);

        // Flags are square and 10 units larger than the input text size; for example, text size 16
        // gives 26-unit flags.
        int flagImageSize = Dimens.toPixels(context, TextSizes.getTextSize() + 10);


        LinearLayout.LayoutParams leftFlagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftFlagParams.height = flagImageSize;
        leftFlagParams.width = flagImageSize;
        leftFlagParams.gravity = Gravity.CENTER_VERTICAL;
        leftFlagParams.setMargins(edgeSize * 2, edgeSize * 2, edgeSize * 2, edgeSize * 2);

        leftFlag = new ImageView(context);

        leftFlag.setLayoutParams(leftFlagParams);

        inputLeftLayout.addView(leftFlag);


        LinearLayout.LayoutParams leftWordInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftWordInputParams.gravity = Gravity.CENTER_VERTICAL;

        leftWordInput = new EditText(context);
        leftWordInput.setTextSize(TextSizes.getTextSize());
        leftWordInput.setTextColor(Colors.inputTextColor);
        leftWordInput.setBackgroundColor(Colors.inputBackgroundColor);
        leftWordInput.setLayoutParams(leftWordInputParams);
        leftWordInput.setSingleLine(true);
        leftWordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The 25-character filter matches the length check in onSaveClick.
        leftWordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});

        inputLeftLayout.addView(leftWordInput);


        LinearLayout inputRightLayout = new LinearLayout(context);
        inputRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Reuses the left row's layout params and background drawable so both input rows get
        // identical margins and look.
        inputRightLayout.setLayoutParams(inputLeftLayoutParams);
        inputRightLayout.setBackground(inputBackground);


        mainLayout.addView(inputRightLayout);

        rightFlag = new ImageView(context);

        rightFlag.setLayoutParams(leftFlagParams);

        inputRightLayout.addView(rightFlag);


        rightWordInput = new EditText(context);
        rightWordInput.setTextSize(TextSizes.getTextSize());
        rightWordInput.setTextColor(Colors.inputTextColor);
        rightWordInput.setBackgroundColor(Colors.inputBackgroundColor);
        rightWordInput.setLayoutParams(leftWordInputParams);
        rightWordInput.setSingleLine(true);
        // The right input is the last field, so its keyboard action is Done, while the left one
        // uses Next.
        rightWordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        rightWordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});

        inputRightLayout.addView(rightWordInput);


        LinearLayout.LayoutParams saveButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saveButtonLayoutParams.setMargins(edgeSize * 2, edgeSize * 3, edgeSize * 2, edgeSize * 3);
        saveButtonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setLayoutParams(saveButtonLayoutParams);
        // A weight sum of 2 with each button at weight 1 splits the footer into two equal halves.
        footer.setWeightSum(2);

        mainLayout.addView(footer);

        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParam.setMargins(edgeSize * 2, 0, edgeSize * 2, 0);
        buttonParam.weight = 1;

        IconButton2 cancelButton = new IconButton2(context);
        cancelButton.setSymbol(IconSymbol.Cancel);
        cancelButton.setText(Strings.get(context, "cancel"));

        cancelButton.setLayoutParams(buttonParam);
        cancelButton.setForeground(Colors.getSurfaceColor());
        cancelButton.setBackground(Colors.accent);
        cancelButton.setOnClickListener(this::onCancelClick);

        footer.addView(cancelButton);

        IconButton2 saveButton = new IconButton2(context);
        saveButton.setSymbol(IconSymbol.Save);
        saveButton.setText(Strings.get(context, "save"));

        saveButton.setLayoutParams(buttonParam);
        saveButton.setForeground(Colors.getSurfaceColor());
        saveButton.setBackground(Colors.accent);
        saveButton.setOnClickListener(this::onSaveClick);

        footer.addView(saveButton);
    }

    /**
     * Only an OK result opens the reset dialog; any other result does nothing.
     */
    private void onDialogResult(ConfirmDialog.ConfirmResult result) {
        if (result == ConfirmDialog.ConfirmResult.OK) {
            this.showResetDialog();
        }
    }

    /**
     * Acts only when exactly one word list exists, asking whether to add a list. With any other
     * count, this handler shows nothing.
     */
    private void onSpinnerClick(View view) {
        if (WordListManager.getInstance().getLists().size() == 1) {
            ConfirmDialog dialog = new ConfirmDialog(context);

            dialog.setPositiveButton(Strings.get(context, "yes"));
            dialog.setNegativeButton(Strings.get(context, "no"));
            dialog.setMessage(Strings.get(context, "addDBListMessage"));

            dialog.setOnResultListener(this::onDialogResult);

            showDialog(dialog);
        }
    }

    /**
     * Opens the reset dialog directly, without the confirmation step used by the spinner click.
     */
    private void onListButtonClick(View sender) {
        this.showResetDialog();
    }

    private void onCancelClick(View sender) {
        this.dismiss();
    }

    /**
     * A null text counts as empty. The sanitized words are written back into the inputs so the
     * user sees what will be stored. The empty check runs before the length check, so a word
     * reduced to nothing by sanitizing shows the "enter words" toast rather than the length
     * warning.
     */
    private void onSaveClick(View view) {
        String leftWord = "";

        if (leftWordInput.getText() != null) {
            leftWord = leftWordInput.getText().toString();
        }

        char[] charsToCheck = TextHelper.allowedChars;
        leftWord = TextHelper.sanitize(leftWord, charsToCheck);

        String rightWord = "";

        if (rightWordInput.getText() != null) {
            rightWord = rightWordInput.getText().toString();
        }

        rightWord = TextHelper.sanitize(rightWord, charsToCheck);

        leftWordInput.setText(leftWord);
        rightWordInput.setText(rightWord);

        if (leftWord.isEmpty() || rightWord.isEmpty()) {
            Toast.show(rootView, Strings.get(context, "cannotSaved")
                    + "\n"
                    + Strings.get(context, "enterWords"));
            return;
        }

        if (leftWord.length() > 25 || rightWord.length() > 25) {
            // The 25 fills the placeholder in the localized length message.
            Toast.show(this.rootView, String.format(Strings.get(context, "wordsLengthLong"), 25), IconSymbol.Exclamation, 2500);
            return;
        }

        saveWordPair(leftWord, rightWord);
    }

    /**
     * Callback from RewardDialog that adds the earned stars to the stored balance.
     */
    private void onRewardEarned(int point) {
        ProgressStore.addStars(point);

        Toast.show(this.rootView, Strings.get(context, "congratu") + Strings.get(context, "rewardedMessa"), IconSymbol.Like, 3500, 1);
    }

    /**
     * Reloads the spinner's lists only when the dialog closed unconfirmed and its remember flag is
     * set.
     */
    private void onConfirmDismissed(ResetDialog dialog, boolean confirm) {
        if (!confirm && dialog.isRemember()) {
            listSpinner.loadItems();
        }
    }

    /**
     * A balance below 25 closes the editor and offers a reward dialog worth 25 instead; nothing is
     * saved. At exactly 25 stars the save goes ahead. The dialog is shown only while a root view
     * exists.
     */
    private void saveWordPair(String leftWord, String rightWord) {

        // Saving costs points; without enough of them a reward dialog is offered instead
        if (25 > ProgressStore.getStars()) {
            this.dismiss();

            if (this.rootView != null) {
                new RewardDialog(this.activity, 25, this::onRewardEarned).show(this.rootView);
            }
            return;
        }

        // The word is always stored with the database's first language in its first fields. If the
        // left input's language matches, the pair keeps its order; otherwise it is swapped.
        // Example: database codes [en, de] with left de and right en give first = en with the
        // right word.
        String dbFirstLanguage = TrainingDbHelper.getInstance(context).getLanguageCodes()[0];

        WordListManager.WordList list = listSpinner.getSelectedDBListItem();

        Word word = new Word();

        if (dbFirstLanguage.equals(this.leftLanguageCode)) {
            word.setFirstLanguageCode(this.leftLanguageCode);
            word.setSecondLanguageCode(this.rightLanguageCode);

            word.setFirstText(leftWord);
            word.setSecondText(rightWord);
        } else {
            word.setFirstLanguageCode(this.rightLanguageCode);
            word.setSecondLanguageCode(this.leftLanguageCode);

            word.setFirstText(rightWord);
            word.setSecondText(leftWord);
        }

        // The list id is stored in the correct-count field, and 0 is used when no list is
        // selected. The duplicate lookup below matches on this field.
        word.setCorrectCount(list != null ? list.getId() : 0);

        Word dbWord = null;


        // A row opened through loadEntry takes precedence. Otherwise an existing item is searched
        // by first language, first text and list id.
        if (this.currentEntry != null) {
            dbWord = this.currentEntry.getWord();
        }

        if (dbWord == null) {
            dbWord = TrainingDbHelper.getInstance(context).getItemByWord(word.getFirstLanguageCode(), word.getFirstText(), word.getCorrectCount());
        }

        if (dbWord != null) {
            // When the list and both texts are unchanged, only the "exists" toast appears, no
            // stars are spent, and the popup still closes at the end.
            if (dbWord.getCorrectCount() == word.getCorrectCount() && dbWord.getFirstText().equals(word.getFirstText()) && dbWord.getSecondText().equals(word.getSecondText())) {
                Toast.show(this.rootView, Strings.get(context, "thisWordExists"), IconSymbol.Exclamation, 2500);
            } else {
                // Only the list id and the two texts are copied onto the stored word; its language
                // codes and other fields stay as they were.
                dbWord.setCorrectCount(word.getCorrectCount());
                dbWord.setFirstText(word.getFirstText());
                dbWord.setSecondText(word.getSecondText());

                TrainingDbHelper.getInstance(context).updateItem(dbWord);

                // Stars are spent only after a successful update or insert, and the new balance is
                // passed to ResultSaver right away.
                ProgressStore.spendStars(25);
                ResultSaver.save(this.rootView);

                changed = true;

                Analytics.logEvent(context,"WL_updated");

                Toast.show(this.rootView, Strings.get(context, "updated") + " : " + word.getFirstText() + " - " + word.getSecondText(), IconSymbol.Save);
            }
        } else {

            // No existing match was found, so the word is inserted as new. changed stays false, so
            // dismiss will not reset a row.
            TrainingDbHelper.getInstance(context).insertItem(word);

            ProgressStore.spendStars(25);
            ResultSaver.save(this.rootView);

            Toast.show(this.rootView, Strings.get(context, "saved") + " : " + word.getFirstText() + " - " + word.getSecondText(), IconSymbol.Save);

            Analytics.logEvent(context,"WL_added");
        }

        // Reached after an update, an insert or the duplicate toast. The early return for a short
        // balance has already dismissed.
        this.dismiss();
    }

    /**
     * The dismissal lambda captures the dialog so onConfirmDismissed can read its remember flag
     * together with the confirm result.
     */
    private void showResetDialog() {
        ResetDialog confirm = new ResetDialog(this.activity);
        confirm.setOnDismissed(confirmed -> this.onConfirmDismissed(confirm, confirmed));

        showDialog(confirm);
    }

    /**
     * Fills both inputs, flags and language codes from the lookup entry. currentEntry is not
     * touched, so a save searches the database for a match.
     */
    public void bindWordPair(LookupResult lookupResult) {
        leftWordInput.setText(lookupResult.getEntry().getLeftWord());
        leftFlag.setImageResource(lookupResult.getEntry().getLeftLanguage().getFlagResId());
        leftLanguageCode = lookupResult.getEntry().getLeftLanguage().getCode();

        rightWordInput.setText(lookupResult.getEntry().getRightWord());
        rightFlag.setImageResource(lookupResult.getEntry().getRightLanguage().getFlagResId());
        rightLanguageCode = lookupResult.getEntry().getRightLanguage().getCode();
    }

    /**
     * Rows without a word are ignored and the popup is not shown. The spinner is pointed at the
     * list whose id is kept in the word's correct-count field.
     */
    void loadEntry(View view, WordListAdapter.WordRowView currentEntry) {
        if (currentEntry.getWord() != null) {
            this.currentEntry = currentEntry;

            listSpinner.setItemWithID(currentEntry.getWord().getCorrectCount());
            leftWordInput.setText(currentEntry.getWord().getFirstText());
            this.leftLanguageCode = currentEntry.getWord().getFirstLanguageCode();

            rightWordInput.setText(currentEntry.getWord().getSecondText());
            this.rightLanguageCode = currentEntry.getWord().getSecondLanguageCode();

            // Flags come from the app settings, not from the word's codes. If the word's first
            // language equals the settings' first language, the settings order is used; otherwise
            // the two flags are swapped.
            if (currentEntry.getWord().getFirstLanguageCode().equals(BaseActivity.getSettings().getFirstLanguage().getCode())) {
                leftFlag.setImageResource(BaseActivity.getSettings().getFirstLanguage().getFlagResId());
                rightFlag.setImageResource(BaseActivity.getSettings().getSecondLanguage().getFlagResId());
            } else {
                leftFlag.setImageResource(BaseActivity.getSettings().getSecondLanguage().getFlagResId());
                rightFlag.setImageResource(BaseActivity.getSettings().getFirstLanguage().getFlagResId());
            }

            this.show(view);
        }
    }

    /**
     * Binding must happen before show so the popup opens with the lookup values already in place.
     */
    public void bindAndShow(View rootView,  LookupResult lookupResult) {
        this.bindWordPair(lookupResult);
        this.show(rootView);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard from the activity's focused view before the popup goes away. A
        // missing focus or input service skips this step.
        if (this.activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // The edited row is reset only after an update happened in this session. Cancelling,
        // inserting or hitting a duplicate leaves the row alone.
        if (this.currentEntry != null && changed) {
            this.currentEntry.resetRow();
        }

        super.dismiss();
    }
}
