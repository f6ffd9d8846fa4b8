/*
 * Shows the training words of the list that WordListManager has selected, with a list spinner and
 * a heart button in the header and a search field above the list. Choosing another list in the
 * spinner, pressing the heart button, and regaining focus while TrainingFlags.refreshRequested is
 * set all lead to loadWords. loadWords queries the database for the selected list, keeps only the
 * words whose memorized flag equals memorizedShown, and installs a new adapter. The search field
 * only filters the current adapter, and loadWords applies the search text again to each new
 * adapter.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.setup.SessionState;
import base.BaseActivity;
import controls.IconButton;
import controls.IconSymbol;
import popups.ConfirmDialog;
import speech.DictionaryLookup;
import utils.Colors;
import utils.Dimens;
import utils.Strings;
import utils.TextSizes;

/**
 * The training word list page: the words of the selected list, with a field that filters them
 * and the list spinner in the header. The heart button switches between the words still being
 * learnt and the memorized ones.
 */
public class TrainingListScreen extends BaseActivity
{
    private final WordListSpinner listSpinner;
    private final EditText searchField;
    private final ListView listView;
    private final IconButton memorizedButton;
    private boolean memorizedShown;

    public TrainingListScreen(Activity activity)
    {
        super(activity, false, true, false);

        // Copies both language codes from the settings into static fields of LanguageCodes before
        // any view is built, so code that reads them later sees this screen's languages.
        LanguageCodes.primary = getSettings().getFirstLanguage().getCode();
        LanguageCodes.secondary = getSettings().getSecondLanguage().getCode();
        int buttonWidth = Dimens.toPixels(context, 48);

        RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Keeps a start margin of one and a half button widths and an end margin of two; with 48
        // dp buttons that is 72 dp and 96 dp, converted to pixels.
        spinnerParams.setMargins(buttonWidth * 3 / 2, 0, buttonWidth * 2, 0);
        listSpinner = new WordListSpinner(context);
        listSpinner.setLayoutParams(spinnerParams);
        // Items are loaded before the listener is attached, and loadItems preselects the manager's
        // selected list.
        listSpinner.loadItems();
        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                WordListManager.WordList list = listSpinner.getSelectedDBListItem();
                // The list is null when the spinner has no items. Comparing ids skips the
                // selection callbacks that report the list already selected, such as the one after
                // loadItems reselects it, so the words are not reloaded for nothing.
                if (list != null && list.getId() != WordListManager.getInstance().getSelectedList().getId())
                {
                    // The manager is updated before loadWords because loadWords reads the list id
                    // from the manager, not from the spinner.
                    WordListManager.getInstance().setSelectedList(list);
                    loadWords();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        getHeaderLayout().addView(listSpinner);

        // The button starts as an empty heart, matching memorizedShown being false.
        memorizedButton = addIconButton(IconSymbol.HeartEmpty);
        memorizedButton.setOnClickListener(view -> onMemorizedClick());

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        getContentLayout().addView(page);

        searchField = new EditText(context);
        searchField.setSingleLine(true);
        searchField.setTextSize(TextSizes.getTextSize());
        searchField.setTextColor(Colors.editForeground);
        searchField.setHint(Strings.get(context, "searchHint"));
        searchField.setHintTextColor(Colors.hint);
        searchField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The adapter is null until loadWords runs at the end of the constructor. The cast
                // holds because loadWords sets only WordListAdapter instances.
                if (listView.getAdapter() != null)
                    ((WordListAdapter) listView.getAdapter()).applyFilter(s);
            }
        });
        page.addView(searchField, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        // A height of 0 with weight 1 gives the list all the height left below the search field.
        page.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // This call must come after searchField and listView exist, because loadWords uses both.
        loadWords();
    }

    /** Fills the list with the words of the selected list, filtered by the search field. */
    private void loadWords()
    {
        SessionState state = new SessionState();
        state.setDictionaryId(WordListManager.getInstance().getSelectedList().getId());
        ArrayList<Word> words = TrainingDbHelper.getInstance(context).queryItems(state);
        // Keeps only the words whose memorized flag matches the current mode. For example, with
        // memorizedShown false only the words still being learnt stay.
        words.removeIf(word -> word.isMemorized() != memorizedShown);

        WordListAdapter adapter = new WordListAdapter(context, words, memorizedShown,
                new WordListAdapter.WordSelectionListener()
                {
                    @Override
                    public void onEditWord(WordListAdapter.WordRowView rowView)
                    {
                        new WordPairEditView(activity).loadEntry(getRootView(), rowView);
                    }

                    @Override
                    public void onShowDetails(Word word)
                    {
                        String details = DictionaryLookup.lookup(context, word.getFirstText(),
                                new languages.Language(word.getFirstLanguageCode()));
                        // When the dictionary has no entry, the dialog shows the word pair with an
                        // empty body.
                        ConfirmDialog.showMessage(getRootView(), word.getFirstText() + " - " + word.getSecondText(),
                                details != null ? details : "");
                    }
                });
        listView.setAdapter(adapter);
        // A new adapter starts unfiltered, so the text already in the search field is applied
        // again to keep the same filter after a reload.
        adapter.applyFilter(searchField.getText());
    }

    private void onMemorizedClick()
    {
        memorizedShown = !memorizedShown;
        // A filled heart marks the memorized mode and an empty heart marks the learning mode.
        memorizedButton.setSymbol(memorizedShown ? IconSymbol.Heart : IconSymbol.HeartEmpty);
        loadWords();
    }

    /** Lists added elsewhere (TrainingFlags.refreshRequested) are shown on return. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus && TrainingFlags.refreshRequested)
        {
            // The flag is cleared first so that later focus changes do not reload again. The
            // spinner is refilled before the words so that any new lists appear.
            TrainingFlags.refreshRequested = false;
            listSpinner.loadItems();
            loadWords();
        }
    }
}
