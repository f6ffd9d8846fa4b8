/*
 * Builds the practice tab: a word-list picker with filter and word-preview buttons, followed by
 * the game entries offered for the user's second language. The spinner, the filter dialog and the
 * preview all read and write the selected list and the bookmark and memorized filters held by the
 * WordListManager singleton. Games are added in order through the inherited addGame, each with its
 * title and a numeric code, and the second-language code decides which entries appear. The
 * add-list confirmation passes its request on through the inherited menuButtonListener.
 */
package app.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.TrainingFlags;
import com.bratenix.dictionarylibrary.training.Word;
import com.bratenix.dictionarylibrary.training.WordListManager;
import com.bratenix.dictionarylibrary.training.WordListSpinner;

import java.util.ArrayList;

import app.MainActivity;
import app.setup.FilterDialog;
import app.setup.SessionState;

import widgets.CircleIconButton;
import controls.IconSymbol;

import popups.ConfirmDialog;

import utils.Colors;
import utils.Dimens;
import utils.Strings;
import utils.TextSizes;

import games.Activities;

import base.BaseActivity;

import helpers.Analytics;
import helpers.ExternalApp;

public class PracticeMenuView extends Messages {

    /**
     * Holds the WordListManager singleton, the source of the selected list and the filter values
     * that every handler here reads.
     */
    private final WordListManager dbHelper;
    /**
     * Created on the first filter tap and then reused, so its listener keeps recoloring the same
     * filter button.
     */
    private FilterDialog filterDialog;

    public PracticeMenuView(Context context) {
        super(context);

        // One 5 dp value serves as the margin around the controls and as their elevation.
        final int borderWidth = Dimens.toPixels(activity, 5);
        dbHelper = WordListManager.getInstance();

        final LinearLayout.LayoutParams inputCategoryLp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        inputCategoryLp.setMargins(borderWidth, 0, 0, 0);

        final TextView subtitle = new TextView(context);
        subtitle.setTextColor(Colors.accent);
        subtitle.setTextSize(17);
        subtitle.setLayoutParams(inputCategoryLp);
        subtitle.setText(Strings.get(context, "askList"));
        this.contentLayout.addView(subtitle);

        final LinearLayout listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.HORIZONTAL);
        listLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        contentLayout.addView(listLayout);

        final LinearLayout.LayoutParams spinnerLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        spinnerLp.gravity = Gravity.CENTER_VERTICAL;
        spinnerLp.weight = 1F;
        spinnerLp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);

        final WordListSpinner spinner = new WordListSpinner(context);
        spinner.setLayoutParams(spinnerLp);
        // Items are loaded before the current list is selected, so the selection has entries to
        // match against.
        spinner.loadItems();
        spinner.setSelectedItem(dbHelper.getSelectedList());
        spinner.setElevation(borderWidth);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final WordListManager.WordList selectedList = spinner.getSelectedDBListItem();
                if (selectedList != null) {
                    // Only a list with a different id is stored and logged. A selection callback
                    // for the list that is already current, such as the one that follows
                    // setSelectedItem, changes nothing.
                    if (dbHelper.getSelectedList().getId() != selectedList.getId()) {
                        dbHelper.setSelectedList(selectedList);
                        Analytics.logEvent(activity, "WL_selected");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping the spinner is where the user is offered to add another word list.
        spinner.setOnSpinnerClickListener(v -> onAddListClicked(v));
        listLayout.addView(spinner);

        final LinearLayout.LayoutParams categoryButtonLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryButtonLp.gravity = Gravity.CENTER_VERTICAL;
        categoryButtonLp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);

        final CircleIconButton filterButton = new CircleIconButton(context);
        filterButton.setBackground(Colors.accent);
        // The filter icon is dimmed only when bookmark is -1 and memorized is 0, the values
        // treated as no filter. Any other value shows it in the contrast color, and applyFilter
        // repeats the same rule.
        filterButton.setForeground((dbHelper.getHasBookmark() == -1 && dbHelper.getMemorized() == 0) ?
                Colors.inactive : Colors.contrast());
        filterButton.setSymbol(IconSymbol.Filter);
        filterButton.setSize(Dimens.toPixels(context, 52));
        filterButton.setLayoutParams(categoryButtonLp);
        filterButton.setElevation(borderWidth);
        filterButton.setOnClickListener(v -> showFilterDialog(filterButton, v));
        listLayout.addView(filterButton);

        final CircleIconButton listButton = new CircleIconButton(context);
        listButton.setBackground(Colors.accent);
        listButton.setForeground(Colors.inactive);
        listButton.setSymbol(IconSymbol.List);
        listButton.setSize(Dimens.toPixels(context, 52));
        listButton.setLayoutParams(categoryButtonLp);
        listButton.setElevation(borderWidth);
        listButton.setOnClickListener(v -> showWordList(v));
        listLayout.addView(listButton);

        // Covers both "zh" and "ja". Either one hides the word-filling, find-word and gap-fill
        // entries below.
        final boolean isChinese = "zh".equals(BaseActivity.getSettings()
                .getSecondLanguage().getCode()) ||
                "ja".equals(BaseActivity.getSettings()
                        .getSecondLanguage().getCode());

        // Entries appear in call order. The third argument is the numeric game code handed to
        // addGame.
        addGame(Activities.testActivity, Strings.get(activity, "title_activity_test"),
                8);
        addGame(Activities.writingTestActivity, Strings.get(activity, "title_activity_writing_test"),
                11);

        if (!isChinese) {
            addGame(Activities.wordFillingActivity, Strings.get(activity, "wordFilling"),
                    12);
        }

        // The list test, list writing and speech test entries appear only for languages that
        // ExternalApp reports as supporting list tests.
        if (ExternalApp.supportsListTests(BaseActivity.getSettings()
                .getSecondLanguage().getCode())) {
            addGame(Activities.listTestActivity, Strings.get(activity, "listTest"), 14);
            addGame(Activities.listWritingActivity, Strings.get(activity, "listWri"),
                    15);
            addGame(Activities.speechTestActivity, Strings.get(activity, "speTest"),
                    16);
        }

        addGame(Activities.dualGameActivity, Strings.get(activity, "title_activity_dual_game"),
                9);
        addGame(Activities.matchGameActivity, Strings.get(activity, "matcGame"),
                10);
        addGame(Activities.trueOrFalseActivity, Strings.get(activity, "tof"),
                13);
        addGame(Activities.fallGameActivity, Strings.get(activity, "fallGame"),
                17);

        if (!isChinese) {
            addGame(Activities.findWordActivity, Strings.get(activity, "findWord"), 25);
            addGame(Activities.gapFillActivity, Strings.get(activity, "gapFil"), 18);
        }


        // Flashcard is always added, last, and its title is a fixed literal rather than a
        // localized string.
        addGame(Activities.flashcardActivity, "Flashcard", 7);
    }

    /**
     * Only an OK result with a menu listener present acts. It sets TrainingFlags.refreshRequested
     * before it requests the add-word-list action.
     */
    private void onAddListConfirmed(ConfirmDialog.ConfirmResult confirmResult) {
        if (confirmResult == ConfirmDialog.ConfirmResult.OK) {
            if (menuButtonListener != null) {
                TrainingFlags.refreshRequested = true;
                menuButtonListener.onMenuButtonClick(MainActivity.ADD_WORD_LIST);
            }
        }
    }

    private void onAddListClicked(View view) {
        // The confirmation appears only when exactly one list exists. With more lists a spinner
        // tap has no effect here.
        if (dbHelper.getLists().size() == 1) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setPositiveButton(Strings.get(activity, "yes"));
            confirmDialog.setNegativeButton(Strings.get(activity, "no"));
            confirmDialog.setMessage(Strings.get(activity, "addDBListMessage"));
            confirmDialog.setOnResultListener(this::onAddListConfirmed);
            confirmDialog.show(this);
        }
    }

    /**
     * Copies the dialog's section id into the bookmark filter and its category id into the
     * memorized filter, then recolors the button from the stored values.
     */
    private void applyFilter(CircleIconButton filterButton, SessionState categorySettings) {
        dbHelper.setHasBookmark(categorySettings.getSectionId());
        dbHelper.setMemorized(categorySettings.getCategoryId());
        filterButton.setForeground((dbHelper.getHasBookmark() == -1 && dbHelper.getMemorized() == 0) ?
                Colors.inactive : Colors.contrast());
    }

    private void showFilterDialog(CircleIconButton filterButton, View view) {
        if (filterDialog == null) {
            filterDialog = new FilterDialog(activity, true);
            filterDialog.setOnFilterSelectedListener(categorySettings -> applyFilter(filterButton, categorySettings));
        }
        // The dialog is seeded with the current filter values each time it opens, so it reflects
        // changes made since the last time it was shown.
        filterDialog.show(this, new SessionState(dbHelper.getHasBookmark(), dbHelper.getMemorized()));
    }

    private void showWordList(View view) {
        // The preview query uses the current filters, the selected list's id and the user's level.
        final SessionState sessionState = new SessionState(dbHelper.getHasBookmark(), dbHelper.getMemorized());
        sessionState.setDictionaryId(dbHelper.getSelectedList().getId());
        sessionState.setLevel(TextSizes.getUserLevel());

        // Only the first 100 words are listed; the remainder is summarized in a last entry.
        final int moreCount = TrainingDbHelper.getInstance(activity).countItems(sessionState) - 100;

        sessionState.setLessonId(100);
        final ArrayList<Word> wordItems = TrainingDbHelper.getInstance(activity).queryItems(sessionState);

        // With 130 matching words moreCount is 30, and one extra entry reading "...More 30
        // words..." is appended. With 100 words or fewer the value is zero or negative and nothing
        // is added.
        if (moreCount > 0) {
            final Word moreItem = new Word();
            moreItem.setFirstText("...More " + moreCount + " words...");
            wordItems.add(moreItem);
        }

        // The dialog is shown over this view with the fetched words, including the summary entry
        // if one was added.
        new WordListDialog(activity).show(this, wordItems);
    }
}
