/*
 * Screen for entering a word and its translation and saving the pair into the selected word list
 * in the training database. Typing or pasting into the first field fills a suggestion drop-down;
 * Enter, a picked suggestion or a paste runs a dictionary lookup that fills the second field with
 * the highest-ranked translation and its alternatives. The language pair drives the flags, the
 * suggestions and the favorites list shown below; swapping it reverses which field is source and
 * which is target. Each new or changed pair costs 25 stars, and the static dataChanged flag
 * records that the word data was written.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import controls.IconButton;
import controls.IconButton2;
import controls.IconSymbol;

import popups.ConfirmDialog;
import popups.Toast;

import utils.Colors;
import utils.Dimens;
import utils.ProgressStore;
import utils.Strings;
import utils.TextHelper;
import utils.TextSizes;

import base.BaseActivity;

import helpers.Analytics;
import events.SelectionListener;

import app.setup.ResultSaver;
import app.setup.RewardDialog;

import dictionary.ArticleHelper;
import dictionary.Definition;
import dictionary.DictionaryRegistry;
import dictionary.LookupResult;
import dictionary.Meaning;
import dictionary.SearchAdapter;
import dictionary.SearchItem;
import dictionary.SuggestionProvider;

import languages.Language;

import favorites.FavoriteItem;
import favorites.FavoritesStore;
import favorites.WordListView;

public class WordPairEditor extends BaseActivity
{
    public WordPairEditor(Activity activity)
    {
        // The three flags are passed to BaseActivity as they are; their meaning is defined there.
        super(activity, false, true, false);

        // Reset for each new editor, so it reports only writes made on this screen.
        dataChanged = false;

        //===============================================================

        wordDatabase = TrainingDbHelper.getInstance(context);
        suggestionProvider = new SuggestionProvider();
        //=================================================
        int buttonWidth = Dimens.toPixels(context, 36);
        int padding = Dimens.toPixels(context, 5);
        //===============================================================
        if (this.activity.getWindow() != null)
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //===============================================================
        languagePair = new LanguagePair();
        // Called whenever the pair changes, including the setLanguages call at the end of this
        // constructor. It refreshes suggestions and flags and reloads the favorites list for the
        // new source language.
        languagePair.setSelectionListener(new SelectionListener()
        {
            @Override
            public void onSelectionChanged(Language source, Language target)
            {
                updateSuggestions();
                // Guards against a callback that arrives before the flag views are built; the
                // second flag is created in the same constructor, so only the first is checked.
                if (firstFlag != null)
                {
                    firstFlag.setImageResource(source.getFlagResId());
                    secondFlag.setImageResource(target.getFlagResId());
                }

                // resultsView is not null-checked here, so setLanguages has to stay after
                // resultsView is created below.
                resultsView.setItems(FavoritesStore.getInstance(context).getItems(source.getCode(), false),
                        source.getName(), target.getName());
            }
        });
        //===============================================================
        //===============================================================
        LinearLayout listTop = new LinearLayout(context);
        listTop.setOrientation(LinearLayout.VERTICAL);
        listTop.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        getHeaderLayout().addView(listTop);
        //===============================================================
        TextView selectListLabel = new TextView(context);
        selectListLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        selectListLabel.setTextColor(Colors.foreground);
        selectListLabel.setTextSize(18);
        selectListLabel.setText(Strings.get(context, "selectList"));
        listTop.addView(selectListLabel);
        //===============================================================
        listSpinner = new WordListSpinner(context);
        listSpinner.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The click handler only acts when exactly one list exists, and then offers to create
        // another.
        listSpinner.setOnSpinnerClickListener(view -> onListSpinnerClick(view));
        listSpinner.loadItems();

        // The static preselectedListId is read here; when it is -1 or matches no list, the spinner
        // keeps whatever selection loadItems gave it.
        if(preselectedListId > -1)
        {
            WordListManager.WordList selectedItem = null;
            for(WordListManager.WordList item: (ArrayList<WordListManager.WordList>) WordListManager.getInstance().getLists())
            {
                if(item.getId() == preselectedListId)
                {
                    selectedItem = item;
                    break;
                }
            }

            if(selectedItem != null)
                listSpinner.setSelectedItem(selectedItem);
        }

        listTop.addView(listSpinner);

        // The header list icon always opens the dialog for creating a list, whatever the number of
        // lists.
        addIconButton(IconSymbol.ListBullet).setOnClickListener(view -> onListButtonClick(view));
        //===============================================================
        LinearLayout.LayoutParams topLayParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // These params and cornerDrawable are shared by both field frames, so changing them
        // changes both rows.
        topLayParams.setMargins(Dimens.toPixels(context, 45), padding, Dimens.toPixels(context, 45), padding * 2);

        GradientDrawable cornerDrawable = new GradientDrawable();
        cornerDrawable.setColor(Colors.editFrame);
        cornerDrawable.setCornerRadius(padding);

        RelativeLayout topRelative = new RelativeLayout(context);
        topRelative.setLayoutParams(topLayParams);
        topRelative.setBackground(cornerDrawable);
        //===============================================================
        RelativeLayout.LayoutParams editLayParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Leaves a button-wide gap on the left for the flag; the right gap is added only when the
        // first language's code is "ar". The same params object is reused for the second field.
        editLayParams1.setMargins(buttonWidth, 0,
                "ar".equals(getSettings().getFirstLanguage().getCode()) ? buttonWidth : 0, 0);

        // Starts with an empty adapter; updateSuggestions replaces it with one holding real
        // entries.
        firstWordField = new AutoCompleteTextView(context);
        firstWordField.setLayoutParams(editLayParams1);
        firstWordField.setBackgroundColor(Colors.editBackground);
        firstWordField.setTextColor(Colors.editForeground);
        firstWordField.setHighlightColor(Colors.withAlpha(150, Colors.background()));
        firstWordField.setSingleLine(true);
        firstWordField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        firstWordField.setTextSize(TextSizes.getTextSize());
        firstWordField.setHint(Strings.get(context, "searchHint"));
        firstWordField.setHintTextColor(Colors.hint);

        firstWordField.setDropDownBackgroundDrawable(new ColorDrawable(Colors.popupBackground()));
        firstWordField.setAdapter(new SearchAdapter(context,
                android.R.layout.simple_dropdown_item_1line, new ArrayList<>()));

        InputFilter[] filterArray = new InputFilter[1];
        // Caps typing at 25 characters, the same limit applyEditedWord and onSaveClick enforce
        // with their "> 25" checks.
        filterArray[0] = new InputFilter.LengthFilter(25);
        firstWordField.setFilters(filterArray);

        topRelative.addView(firstWordField);
        //===============================================================
        RelativeLayout.LayoutParams iconLayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        iconLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Shown only while the first field holds text; afterTextChanged keeps its visibility in
        // step with that.
        clearButton = new IconButton(context);
        clearButton.setSymbol(IconSymbol.CancelSmall);
        clearButton.setLayoutParams(iconLayParams);
        clearButton.setSize(buttonWidth);
        clearButton.setForeground(Colors.editForeground);
        clearButton.setPressedForeground(Colors.hint);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(view -> onClearClicked(view));

        topRelative.addView(clearButton);
        //===============================================================
        RelativeLayout.LayoutParams flagLayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        flagLayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        flagLayParams.addRule(RelativeLayout.CENTER_VERTICAL);
        flagLayParams.width = buttonWidth;
        flagLayParams.height = buttonWidth;

        // flagLayParams is shared by both flags; each one sits at the left, one button wide and
        // one button high.
        firstFlag = new ImageView(context);
        firstFlag.setLayoutParams(flagLayParams);
        firstFlag.setClickable(true);
        firstFlag.setOnClickListener(view -> onFirstFlagClick(view));

        topRelative.addView(firstFlag);
        //===============================================================
        //===============================================================
        RelativeLayout staticRelative = new RelativeLayout(context);
        staticRelative.setLayoutParams(topLayParams);
        staticRelative.setBackground(cornerDrawable);
        //===============================================================
        secondWordField = new AutoCompleteTextView(context);
        // Unlike the first field, this one has no hint and no adapter until showSearchResults sets
        // one.
        secondWordField.setLayoutParams(editLayParams1);
        secondWordField.setBackgroundColor(Colors.editBackground);
        secondWordField.setTextColor(Colors.editForeground);
        secondWordField.setHighlightColor(Colors.withAlpha(150, Colors.background()));
        secondWordField.setSingleLine(true);
        secondWordField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        secondWordField.setTextSize(TextSizes.getTextSize());
        secondWordField.setHintTextColor(Colors.hint);

        secondWordField.setDropDownBackgroundDrawable(new ColorDrawable(Colors.popupBackground()));

        InputFilter[] filterArray2 = new InputFilter[1];
        filterArray2[0] = new InputFilter.LengthFilter(25);
        secondWordField.setFilters(filterArray2);

        staticRelative.addView(secondWordField);
        //===============================================================
        secondFlag = new ImageView(context);
        secondFlag.setLayoutParams(flagLayParams);
        secondFlag.setClickable(true);
        secondFlag.setOnClickListener(view -> onSecondFlagClick(view));

        staticRelative.addView(secondFlag);
        //===============================================================
        RelativeLayout.LayoutParams saveLayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        saveLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Saving goes through onSaveClick, which trims and validates both fields before calling
        // saveWordPair.
        IconButton2 saveButton = new IconButton2(context);
        saveButton.setSymbol(IconSymbol.Save);
        saveButton.setText(Strings.get(context, "save"));
        saveButton.setLayoutParams(saveLayParams);
        saveButton.setForeground(Colors.background());
        saveButton.setBackground(Colors.accent);
        saveButton.setOnClickListener(view -> onSaveClick(view));
        //===============================================================
        RelativeLayout.LayoutParams switchLayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        switchLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Swaps the pair, like tapping either flag.
        IconButton switchButton = new IconButton(context);
        switchButton.setSymbol(IconSymbol.Switch);
        switchButton.setSize(Dimens.toPixels(context, 45));

        switchButton.setLayoutParams(switchLayParams);
        switchButton.setBackground(Colors.background());
        switchButton.setPressedBackground(Colors.shade(Colors.background(), 0.1f));
        switchButton.setForeground(Colors.accent);
        switchButton.setPressedForeground(Colors.accent);
        switchButton.setOnClickListener(view -> onSwapClick(view));

        LinearLayout.LayoutParams twoLocationLayParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        twoLocationLayParams.setMargins(padding * 2, padding, padding * 2, padding * 2);

        RelativeLayout buttonLayout = new RelativeLayout(context);
        buttonLayout.setLayoutParams(twoLocationLayParams);
        buttonLayout.addView(saveButton);
        buttonLayout.addView(switchButton);
        //===============================================================
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        topLayout.setBackgroundColor(Colors.background());

        // Top to bottom: the source row, the target row, then the save and swap buttons.
        topLayout.addView(topRelative);
        topLayout.addView(staticRelative);
        topLayout.addView(buttonLayout);
        //===============================================================
        firstWordField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A change that inserts more than one character into an empty field counts as a
                // paste. Pasting "hello" gives start 0, before 0 and count 5; typing one character
                // gives count 1. A setText into an empty field matches the same shape.
                pasteDetected = (start == 0 && before == 0 && count > 1);
                // pendingPaste lets the next text change be counted as a paste regardless of its
                // shape. Nothing sets it to true.
                if (pendingPaste)
                {
                    pendingPaste = false;
                    pasteDetected = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // getText returns the live Editable, so mFirstText keeps showing any later
                // setText.
                CharSequence mFirstText = firstWordField.getText();
                if (mFirstText == null)
                    return;

                // Only pasted text is trimmed this way; typed leading spaces stay and are removed
                // later by searchText or onSaveClick.
                if (pasteDetected && mFirstText.toString().startsWith(" "))
                {
                    // drop leading spaces from first word field
                    firstWordField.setText("");
                    // Clearing first matters: the setText("") sets pasteDetected to false, and
                    // this setText into the now-empty field counts as a paste again when the
                    // trimmed text is longer than one character. The nested afterTextChanged then
                    // takes the else branch and runs the search. A one-character result is not
                    // counted as a paste and is not searched.
                    firstWordField.setText(TextHelper.trimStart(mFirstText.toString()));
                }
                else
                {
                    // Runs on each normal edit; the provider decides whether the text or source
                    // language changed enough to rebuild the list.
                    updateSuggestions();

                    int buttonVisibility = mFirstText.length() != 0 ? View.VISIBLE : View.INVISIBLE;
                    clearButton.setVisibility(buttonVisibility);

                    // A paste searches at once, with no Enter key needed, and moves the cursor to
                    // the end of the pasted text.
                    if (pasteDetected)
                    {
                        searchText();
                        firstWordField.setSelection(mFirstText.length());
                    }
                }
            }
        });

        // Picking a suggestion looks up that exact item instead of the typed text.
        firstWordField.setOnItemClickListener((parent, view, position, id) ->
        {
            onSuggestionClick(parent, view, position, id);
        });

        // Enter on the first field runs the search; other keys fall through to the default
        // handling.
        firstWordField.setOnKeyListener((v, keyCode, event) -> onEnterKey(v, keyCode, event));
        //===============================================================
        //===============================================================
        resultsView = new WordListView(context, item -> applyEditedWord(item), true);
        // Saving from the favorites list calls applyEditedWord with the item the list supplies.
        resultsView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        //===============================================================
        LinearLayout scrollLayout = new LinearLayout(context);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        //===============================================================
        scrollLayout.addView(topLayout);
        scrollLayout.addView(resultsView);
        //===============================================================
        getContentLayout().addView(scrollLayout);
        //===============================================================
        languagePair.setLanguages(getSettings().getFirstLanguage(), BaseActivity.getSettings().getSecondLanguage());
    }

    /**
     * Filled from FavoritesStore each time the language pair changes.
     */
    private final WordListView resultsView;

    //===============================================================
    //===============================================================
    private void applyEditedWord(FavoriteItem item)
    {
        // The same trimming as onSaveClick, so words saved from the list and from the fields
        // follow one rule.
        String editedSource = TextHelper.trim(item.getWord(), TextHelper.trimChars);
        String editedTarget = TextHelper.trim(item.getTranslation(), TextHelper.trimChars);
        if (!editedSource.isEmpty() && !editedTarget.isEmpty())
        {
            // 25 matches the input LengthFilter; the check is repeated here because list items do
            // not pass through the fields.
            if (editedSource.length() > 25 || editedTarget.length() > 25)
            {
                Toast.show(getRootView(),
                        String.format(Strings.get(context, "wordsLengthLong"), 25),
                        IconSymbol.Exclamation, 2500);
                return;
            }
            // Records on the item whether saveWordPair went ahead, which is false only when there
            // were too few stars.
            item.saved = saveWordPair(editedSource, editedTarget);
        }
        else
        {
            // The format argument 1 is the minimum length shown in the message.
            Toast.show(getRootView(),
                    String.format(Strings.get(context, "wordsLengthShort"), 1),
                    IconSymbol.Exclamation, 2500);
        }
    }

    //===============================================================
    //===============================================================
    private boolean saveWordPair(String inputWord, String targetWord)
    {
        // With fewer than 25 stars nothing is saved. The reward dialog is offered instead, and any
        // reward it grants is added by showRewardMessage.
        if (25 > ProgressStore.getStars())
        {
            new RewardDialog(activity, 25,
                    rewardAmount -> showRewardMessage(rewardAmount))
                    .show(getRootView());

            return false;
        }
        //===============================================================
        String[] dbLanguages = wordDatabase.getLanguageCodes();
        // The pair goes into whichever list the spinner shows, or list 0 when it shows none.
        WordListManager.WordList selectedDbList = listSpinner.getSelectedDBListItem();

        Word word = new Word();
        // Rows are stored with the database's first language first, whichever way the pair points.
        // With database codes {"en","de"} and source "de", target "en", the first text is
        // targetWord and the second is inputWord.
        if (dbLanguages[0].equals(languagePair.getSource().getCode()))
        {
            word.setFirstLanguageCode(languagePair.getSource().getCode());
            word.setSecondLanguageCode(languagePair.getTarget().getCode());
            word.setFirstText(inputWord);
            word.setSecondText(targetWord);
        }
        else
        {
            word.setFirstLanguageCode(languagePair.getTarget().getCode());
            word.setSecondLanguageCode(languagePair.getSource().getCode());
            word.setFirstText(targetWord);
            word.setSecondText(inputWord);
        }
        //===============================================================
        word.setCorrectCount(selectedDbList != null ? selectedDbList.getId() : 0);
        //===============================================================
        // The lookup key is the source language, source word and list. The same source word in the
        // same list updates the stored translation instead of adding a duplicate row.
        Word existingWord = TrainingDbHelper.getInstance(context).getItemByWord(word.getFirstLanguageCode(),
                word.getFirstText(),
                word.getCorrectCount());

        // Every path from here returns true, including the duplicate case, so onSaveClick clears
        // the fields then as well. Stars are spent only when a row is actually written.
        if (existingWord != null)
        {
            // Same texts in both languages means nothing would change, so only a notice is shown.
            if (existingWord.getFirstText().equals(word.getFirstText()) && existingWord.getSecondText().equals(word.getSecondText()))
            {
                Toast.show(getRootView(), Strings.get(context, "thisWordExists"),
                        IconSymbol.Exclamation, 2500);
            }
            else
            {
                // The existing row keeps its identity and list and takes the new texts; updateItem
                // then writes it back.
                existingWord.setFirstText(word.getFirstText());
                existingWord.setSecondText(word.getSecondText());

                TrainingDbHelper.getInstance(context).updateItem(existingWord);

                dataChanged = true;
                // Stars are spent only after the database call, together with the dataChanged
                // flag.
                ProgressStore.spendStars(25);
                ResultSaver.save(getRootView());

                Analytics.logEvent(context, "WL_updated");
                Toast.show(getRootView(),
                        Strings.get(context, "updated") + " : " + word.getFirstText() + " - " + word.getSecondText(),
                        IconSymbol.Save);
            }
        }
        else
        {
            // No row for this source word in this list exists yet, so a new one is added.
            wordDatabase.insertItem(word);
            Toast.show(getRootView(), Strings.get(context, "saved") + " : " + word.getFirstText() + " - " + word.getSecondText(),
                    IconSymbol.Save);

            dataChanged = true;
            ProgressStore.spendStars(25);
            ResultSaver.save(getRootView());

            Analytics.logEvent(context, "WL_added");
        }

        return true;
    }

    //===============================================================

    private final TrainingDbHelper wordDatabase;
    /**
     * Source and target are read from here on every lookup and save, so a swap applies at once.
     */
    private final LanguagePair languagePair;
    private final ImageView firstFlag;
    private final ImageView secondFlag;
    private final AutoCompleteTextView firstWordField;
    private final AutoCompleteTextView secondWordField;
    private final IconButton clearButton;
    //===============================================================
    private final SuggestionProvider suggestionProvider;
    /**
     * Set by onTextChanged and read by afterTextChanged of the same change, so it describes only
     * the latest edit.
     */
    private boolean pasteDetected = false;
    private boolean pendingPaste = false;
    //===============================================================

    //===============================================================
    private final WordListSpinner listSpinner;

    //===============================================================
    private void searchText()
    {
        // Reads the field as the user left it; the cleaned copy below is used only for the lookup
        // and is not written back.
        String firstText = firstWordField.getText().toString();
        if (firstText.isEmpty())
            return;

        // Trimmed only when a space sits at either end, to skip the copy otherwise.
        if (firstText.startsWith(" ") || firstText.endsWith(" "))
            firstText = firstText.trim();

        // Repeated because each pass only halves runs of spaces. "a   b" (three spaces) becomes "a
        // b", then "a b".
        while (firstText.contains("  "))
            firstText = firstText.replace("  ", " ");

        // The result may be null, which showSearchResults handles by clearing the second field.
        LookupResult fullSearch = ArticleHelper.search(context, firstText,
                languagePair.getSource(), languagePair.getTarget());
        //===============================================================
        showSearchResults(fullSearch);
    }

    //===============================================================
    //===============================================================
    private void updateSuggestions()
    {
        // Skips rebuilding the adapter when the provider reports no refresh is needed, which keeps
        // the current drop-down.
        if (suggestionProvider.shouldRefresh(firstWordField.getText().toString(),
                languagePair.getSource()))
        {
            ArrayList fullList = suggestionProvider.getSuggestions(context,
                    firstWordField.getText().toString(),
                    languagePair.getSource(), languagePair.getTarget());

            // A null result keeps the previous adapter, so older suggestions stay visible.
            if (fullList != null)
            {
                SearchAdapter adapter = new SearchAdapter(context, android.R.layout.simple_dropdown_item_1line,
                        fullList);

                firstWordField.setAdapter(adapter);
                // Filters the new adapter at once against the current text, so the drop-down
                // matches what is already typed.
                adapter.applyFilter(firstWordField.getText());
            }
        }
    }

    //===============================================================
    //===============================================================
    //variable holding selected dbList id before opening WordPairEditor, to show selected dbList
    public static int preselectedListId = -1;

    //===============================================================
    public static boolean dataChanged;
    //===============================================================

    //===============================================================
    private void showSearchResults(LookupResult fullSearchResult)
    {
        // Closes the keyboard and the suggestion drop-down so the results are not covered.
        hideKeyboard();
        firstWordField.dismissDropDown();
        //=================================================
        if (fullSearchResult != null)
        {
            // Keeps only meanings from the dictionaries that are active.
            fullSearchResult.filterBy(DictionaryRegistry.getActive(context));
            //=================================================
            ArrayList targetList = toSuggestionList(fullSearchResult.getMeanings());
            // The adapter is replaced on each lookup, so entries from an earlier word never mix
            // in.
            secondWordField.setAdapter(new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line,
                    targetList));
            //=================================================
            secondWordField.setText(bestTranslation(fullSearchResult.getMeanings()));
        }
        else
        {
            // An empty adapter and empty text, so no earlier translation stays behind after a
            // lookup with no result.
            secondWordField.setAdapter(new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line,
                    new ArrayList<>()));
            secondWordField.setText("");
        }
    }

    //===============================================================
    //===============================================================
    private class SuggestionAdapter extends ArrayAdapter
    {
        /**
         * This filter is what getFilter hands to the AutoCompleteTextView.
         */
        private final SuggestionFilter suggestionFilter = new SuggestionFilter();

        public SuggestionAdapter(Context context, int resourceId, ArrayList items)
        {
            super(context, resourceId, items);
            this.items = items;
        }

        @Override
        public Filter getFilter()
        {
            // Returning the custom filter stops ArrayAdapter's own filtering from narrowing the
            // list by the typed text.
            return suggestionFilter;
        }

        private final ArrayList items;

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // A fresh view is built for each row and the recycled view is ignored, so no old state
            // carries over. Odd rows get a light tint.
            TextView textView = new TextView(WordPairEditor.this.context);
            textView.setTextSize(TextSizes.getTextSize() + 1);
            // Each row shows "(source) target", while Suggestion.toString gives only the target,
            // which is what the field takes when a row is picked.
            textView.setTextColor(Colors.listText());
            //=================================================
            Suggestion curSuggestion = (Suggestion) items.get(position);
            //=================================================
            textView.setText("(" + curSuggestion.source + ") " + curSuggestion.target);
            //=================================================
            if (position % 2 == 1)
                textView.setBackgroundColor(Colors.withAlpha(15, Colors.listText()));
            //=================================================
            return textView;
        }

        //==============================================================
        private class SuggestionFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                // Hands back the full list, whatever was typed, so all translations stay on offer.
                if (items == null)
                    return null;

                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            /**
             * Left empty, so filtering never changes the adapter's contents.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
            }
        }
    }

    //===============================================================
    //===============================================================
    private static class Suggestion
    {
        /**
         * The meaning's source text, shown in brackets before the translation.
         */
        final String source;
        final String target;

        Suggestion(String source, String target)
        {
            this.source = source;
            this.target = target;
        }

        /**
         * AutoCompleteTextView turns a picked item into text through toString, so only the
         * translation ends up in the field.
         */
        @Override
        public String toString()
        {
            return target;
        }
    }

    //=================================================
    private String bestTranslation(Meaning[] meanings)
    {
        // Starts below any rank of zero or more. The strict ">" keeps the first definition among
        // equal ranks: ranks 0.5, 0.9, 0.9 pick the second definition.
        float maxRank = -1;
        String bestTarget = "";
        for (Meaning meaning : meanings)
        {
            for (int j = 0; j < meaning.getDefinitions().length; j++)
            {
                if (meaning.getDefinitions()[j].getRank() > maxRank)
                {
                    maxRank = meaning.getDefinitions()[j].getRank();
                    bestTarget = meaning.getDefinitions()[j].getText();
                }
            }
        }
        //=================================================
        return bestTarget;
    }

    //=================================================
    private ArrayList toSuggestionList(Meaning[] meanings)
    {
        // No meanings gives null, so that lookup has no drop-down entries.
        if (meanings == null || meanings.length == 0)
            return null;
        //=================================================
        ArrayList resultList = new ArrayList();
        for (Meaning meaning : meanings)
        {
            String sourceString = meaning.getSource();
            for (Definition definition : meaning.getDefinitions())
            {
                Suggestion curSuggestion = new Suggestion(sourceString,
                        definition.getText());
                resultList.add(curSuggestion);
            }
        }
        //=================================================
        return resultList;
    }

    //=================================================
    //===============================================================
    private void onAddListConfirmed(ConfirmDialog.ConfirmResult result)
    {
        // Any other result, such as "no", leaves the lists as they are.
        if (result == ConfirmDialog.ConfirmResult.OK)
        {
            showAddListDialog();
        }
    }

    //===============================================================
    private void onListSpinnerClick(View spinnerView)
    {
        // With exactly one list, the spinner offers to create another instead of only showing the
        // one entry.
        if (WordListManager.getInstance().getLists().size() == 1)
        {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setPositiveButton(Strings.get(context, "yes"));
            dialog.setNegativeButton(Strings.get(context, "no"));
            dialog.setMessage(Strings.get(context, "addDBListMessage"));
            dialog.setOnResultListener(result -> onAddListConfirmed(result));

            dialog.show(getRootView());
        }
    }

    //===============================================================
    //===============================================================
    private void showAddListDialog()
    {
        AddListDialog dialog = new AddListDialog(activity);
        dialog.show(getRootView());
        // The listener is attached after show; it gets whether a list was saved.
        dialog.setOnCloseListener(saved -> onAddListDismissed(dialog, saved));
    }

    //===============================================================
    private void showRewardMessage(int rewardAmount)
    {
        // The granted stars are added before the message, so a save tried right after the dialog
        // can succeed.
        ProgressStore.addStars(rewardAmount);
        String message = Strings.get(context, "congratu") +
                Strings.get(context, "rewardedMessa");

        Toast.show(getRootView(), message, IconSymbol.Like, 3500, 1);
    }

    //===============================================================
    //===============================================================
    private boolean onEnterKey(View view, int keyCode, KeyEvent event)
    {
        // Acts only on key release, so one press runs one search; the key-down event is not
        // consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP)
        {
            searchText();
            return true;
        }

        return false;
    }

    //===============================================================
    private void onSuggestionClick(AdapterView parent, View v, int position, long id)
    {
        // The first field's adapter is a SearchAdapter, so the clicked entry is cast to
        // SearchItem; a null entry does nothing.
        SearchItem clickedItem = (SearchItem) parent.getItemAtPosition(position);
        if (clickedItem == null)
            return;

        // Looks up the chosen item directly, which can differ from searching the typed text.
        LookupResult lookupResult = ArticleHelper.searchItem(context, clickedItem);

        showSearchResults(lookupResult);
    }

    //===============================================================
    private void onSwapClick(View view)
    {
        // The selection listener then refreshes flags, suggestions and the favorites list.
        languagePair.swap();
    }

    //===============================================================
    private void onSaveClick(View view)
    {
        // A null Editable is read as an empty string, so the checks below see plain text.
        String firstText = firstWordField.getText() != null ?
                firstWordField.getText().toString() : "";

        String secondText = secondWordField.getText() != null ?
                secondWordField.getText().toString() : "";

        // Both values are trimmed by the same rule used in applyEditedWord.
        firstText = TextHelper.trim(firstText, TextHelper.trimChars);
        secondText = TextHelper.trim(secondText, TextHelper.trimChars);

        // The trimmed text is written back, so the user sees exactly what is validated and saved.
        firstWordField.setText(firstText);
        secondWordField.setText(secondText);

        // Both words must be non-empty; otherwise focus moves to the first empty field.
        if (!firstText.isEmpty() && !secondText.isEmpty())
        {
            // The same 25-character limit as the input filter and applyEditedWord.
            if (firstText.length() > 25 || secondText.length() > 25)
            {
                Toast.show(getRootView(),
                        String.format(Strings.get(context, "wordsLengthLong"), 25),
                        IconSymbol.Exclamation,
                        2500);
            }
            else if (saveWordPair(firstText, secondText))
            {
                // Cleared only when saveWordPair returns true; with too few stars the input stays
                // for a second try.
                firstWordField.setText("");
                secondWordField.setText("");
            }
        }
        else
        {
            // No duration argument is passed, so the toast uses its default length.
            Toast.show(getRootView(),
                    Strings.get(context, "cannotSaved") + "\n" + Strings.get(context, "enterWords"));

            View focusView = firstText.isEmpty() ? firstWordField : secondWordField;
            focusView.requestFocus();
        }
    }

    //===============================================================
    private void onClearClicked(View view)
    {
        // Clearing the field also hides the clear button through the text watcher; the keyboard is
        // reopened for new input.
        firstWordField.setText("");
        showKeyboard(firstWordField);
    }

    //===============================================================
    private void onFirstFlagClick(View view)
    {
        // Tapping either flag swaps the pair, the same as the switch button.
        languagePair.swap();
    }

    //===============================================================
    private void onSecondFlagClick(View view)
    {
        // Behaves like the first flag, so either flag swaps the pair.
        languagePair.swap();
    }

    //===============================================================
    private void onListButtonClick(View view)
    {
        // The header button skips the confirmation that onListSpinnerClick shows.
        showAddListDialog();
    }

    //===============================================================
    private void onAddListDismissed(AddListDialog dialog, boolean saved)
    {
        // The spinner is refreshed whenever a list was saved, renamed or removed.
        if (saved || dialog.hasChanges())
            listSpinner.loadItems();
    }
}
