/*
 * Screen listing dictionary words by category, with known/unknown toggles, search, a filter dialog
 * and a shortcut to the add screen. The toggles and filter dialog change the shared SessionState
 * filter, and they and the category spinner call reloadWords, which queries Database through a
 * BackgroundTask and hands the result to showWords. The busy flag, held during the import and each
 * query, blocks reloads and toolbar actions and disables the spinner. When the dictionary is not
 * installed, it is imported behind a progress dialog before categories load.
 */
package dictionary.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import base.BaseActivity;

import com.bratenix.dictionarylibrary.controls.Sharer;
import com.bratenix.dictionarylibrary.training.KnownToggle;

import tasks.BackgroundTask;
import languages.Language;

import utils.Colors;
import utils.Dimens;
import utils.Strings;
import utils.TextSizes;

import popups.ConfirmDialog;
import popups.Toast;

import controls.IconSymbol;

import java.util.ArrayList;
import java.util.Locale;

import helpers.ExternalApp;

import app.MainActivity;
import app.setup.FilterDialog;
import app.setup.HintPopup;
import setup.SearchDialog;
import app.setup.SessionState;

import menu.MenuItem;

import widgets.ProgressView;

public class WordListScreen extends BaseActivity {
    /**
     * True while an import or query runs; reloadWords and onToolbarAction return early while it is
     * set, so a reload asked for meanwhile is dropped, not queued.
     */
    private boolean busy;
    private final CategorySpinner categorySpinner;
    private EditWordScreen editScreen;
    /**
     * Shared query state: categoryId holds the toggle choice, dictionaryId the spinner category,
     * and a section id of -1 counts as no filter for the menu tint. applyFilter replaces the whole
     * object.
     */
    private SessionState filter;
    private FilterDialog filterDialog;
    private final Language sourceLanguage;
    private SearchDialog searchDialog;
    private final Language targetLanguage;
    private final LinearLayout toggleRow;
    private final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (!(view instanceof KnownToggle)) {
                return;
            }
            KnownToggle knownToggle = (KnownToggle) view;
            // Only reload when the selection actually changes.
            if (knownToggle.known == (WordListScreen.this.filter.getCategoryId() == 1)) {
                return;
            }
            // Known maps to 1 and unknown to 0; toggle highlights are updated only later, in
            // updateToggleStates, once the new list arrives.
            WordListScreen.this.filter.setCategoryId(knownToggle.known ? 1 : 0);
            WordListScreen.this.reloadWords();
        }
    };
    /**
     * Field initializers run after the superclass constructor, so this.context is already set when
     * the list is built.
     */
    private final WordListView wordList = new WordListView(this.context, new WordListAdapter.Listener() {
        @Override // dictionary.WordListAdapter.Listener
        public void onEditItem(WordListAdapter.Item item) {
            // Created on the first edit and reused for every later item.
            if (WordListScreen.this.editScreen == null) {
                WordListScreen.this.editScreen = new EditWordScreen(WordListScreen.this.activity);
            }
            WordListScreen.this.editScreen.showWord(WordListScreen.this.getRootView(), item);
        }

        @Override // dictionary.WordListAdapter.Listener
        public void onAction(String text, String otherText, int action) {
            // Action 1 copies the first text; any other action value shares both texts.
            if (action == 1) {
                ClipboardManager clipboardManager = (ClipboardManager) WordListScreen.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", text);
                // Without a clipboard service nothing is copied and no toast appears.
                if (clipboardManager == null) {
                    return;
                }
                clipboardManager.setPrimaryClip(clip);
                Toast.show(WordListScreen.this.getRootView(), Strings.get(WordListScreen.this.context, "copiedTo") + " : " + text, IconSymbol.Copy);
                return;
            }
            Sharer.share(WordListScreen.this.getRootView(), WordListScreen.this.activity, ExternalApp.shareWord(text, otherText));
        }
    });

    private static class WordListView extends ListView {
        private final Context context;
        private HintPopup emptyView;
        private final WordListAdapter.Listener listener;

        public WordListView(Context context, WordListAdapter.Listener listener) {
            super(context);
            this.context = context;
            this.listener = listener;
            setDividerHeight(0);
        }

        public void applyQuery(String str) {
            // Before any word list is set there is no adapter and the query is ignored.
            if (getAdapter() == null) {
                return;
            }
            ((WordListAdapter) getAdapter()).filter(str);
        }

        public void setWords(ArrayList<Word> arrayList, Locale locale, Locale locale2, SessionState sessionState) {
            // Each call builds a fresh adapter, so the current search query is not kept here;
            // updateToggleStates reapplies it.
            setAdapter(new WordListAdapter(this.context, arrayList, locale, locale2, this.listener, sessionState));
            // An empty result shows the hint popup over the list, creating it on first need;
            // otherwise a hint still showing is dismissed.
            if (arrayList.isEmpty()) {
                if (this.emptyView == null) {
                    this.emptyView = new HintPopup(this.context);
                }
                this.emptyView.show(this);
                return;
            }
            if (this.emptyView != null) {
                this.emptyView.dismiss();
            }
        }
    }

    public WordListScreen(Activity activity) {
        super(activity, false, false, true);
        if (this.activity.getWindow() != null) {
            // The keyboard starts hidden here, unlike the add screen, which asks for it visible.
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        this.busy = false;
        this.sourceLanguage = BaseActivity.getSettings().getFirstLanguage();
        this.targetLanguage = BaseActivity.getSettings().getSecondLanguage();
        this.filter = new SessionState(-1, 0);
        CategorySpinner categorySpinner = new CategorySpinner(this.context);
        this.categorySpinner = categorySpinner;
        categorySpinner.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        this.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Every selection reloads the list for the newly chosen category.
                WordListScreen.this.reloadWords();
            }
        });
        getHeaderLayout().addView(this.categorySpinner);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        getContentLayout().addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(this.context);
        this.toggleRow = linearLayout2;
        linearLayout2.setOrientation(0);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Weight sum 2 with each toggle at weight 1 and width 0 splits the row into two equal
        // halves.
        linearLayout2.setWeightSum(2.0f);
        linearLayout.addView(linearLayout2);
        // The unknowns toggle is added first, so it sits on the left.
        KnownToggle unknownsToggle = createToggleButton(IconSymbol.HeartEmpty, Strings.get(this.context, "unknowns"), false);
        KnownToggle knownsToggle = createToggleButton(IconSymbol.Heart, Strings.get(this.context, "knowns"), true);
        unknownsToggle.setOnClickListener(this.toggleListener);
        knownsToggle.setOnClickListener(this.toggleListener);
        linearLayout2.addView(unknownsToggle);
        linearLayout2.addView(knownsToggle);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.weight = 1.0f;
        this.wordList.setLayoutParams(layoutParams);
        linearLayout.addView(this.wordList);
        if (!TextSizes.isDictionaryInstalled()) {
            // The dictionary has to be imported first; a progress dialog is shown meanwhile.
            setBusy(true);
            // The listener below captures this dialog, so it is created before the import is
            // started.
            final ConfirmDialog downloadDialog = createDownloadDialog();
            Database.getInstance(this.context).importDictionary(this.context, BaseActivity.getSettings().getFirstLanguage().getCode(), new Database.ProgressListener() {
                private static void updateProgress(ConfirmDialog confirmDialog, int i) {
                    // The progress bar is taken as the last child of the content layout, where
                    // createDownloadDialog adds it; if another view is last, progress is not
                    // shown.
                    View childAt = confirmDialog.getContentLayout().getChildAt(confirmDialog.getContentLayout().getChildCount() - 1);
                    if (childAt instanceof ProgressView) {
                        ((ProgressView) childAt).setPercent(i);
                    }
                }

                @Override // dictionary.Database.ProgressListener
                public void onProgress(final int i) {
                    // View changes are posted to the UI thread, since the progress value may come
                    // from another thread.
                    WordListScreen.this.activity.runOnUiThread(() -> updateProgress(downloadDialog, i));
                }

                @Override // dictionary.Database.ProgressListener
                public void onComplete() {
                    WordListScreen.this.setBusy(false);
                    // Categories load only after the import; until then the spinner has no adapter
                    // and reloads are blocked by the busy flag.
                    WordListScreen.this.categorySpinner.reloadCategories();
                    downloadDialog.dismiss();
                }
            });
            downloadDialog.show(getRootView());
        } else {
            this.categorySpinner.reloadCategories();
        }
        getMenu().addItem(IconSymbol.Search, Strings.get(this.context, "search"), "search");
        getMenu().addItem(IconSymbol.Plus, Strings.get(this.context, "adding"), "adding");
        getMenu().addItem(IconSymbol.Filter, Strings.get(this.context, "filter"), "filter");
        // The keys "search", "adding" and "filter" are the cases onToolbarAction switches on.
        getMenu().setOnItemClickListener((menuItem, str) -> onToolbarAction(menuItem, str));
    }

    private void applyFilter(MenuItem menuItem, SessionState sessionState) {
        // An equal filter from the dialog changes nothing and skips the reload.
        if (this.filter.sameAs(sessionState)) {
            return;
        }
        this.filter = sessionState;
        // Any section id other than -1 tints the filter icon to show a filter is active.
        menuItem.setForeground(sessionState.getSectionId() == -1 ? menuItem.getDefaultForeground() : Colors.withAlpha(180, Colors.PRIMARY));
        reloadWords();
    }

    private ConfirmDialog createDownloadDialog() {
        int pixels = Dimens.toPixels(this.context, 10.0f);
        ConfirmDialog confirmDialog = new ConfirmDialog(this.context);
        confirmDialog.setTitle(Strings.get(this.context, "dbInsTitle"));
        confirmDialog.setMessage(Strings.get(this.context, "dbInsMess"));
        confirmDialog.setCancelable(false);
        confirmDialog.setCloseVisible(false);
        confirmDialog.setCloseOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // The bar is twice the converted value high; for example 10 pixels gives a 20-pixel bar
        // with 10-pixel margins at the sides and bottom.
        layoutParams.height = pixels * 2;
        layoutParams.setMargins(pixels, 0, pixels, pixels);
        ProgressView progressView = new ProgressView(this.context);
        progressView.setLayoutParams(layoutParams);
        confirmDialog.getContentLayout().addView(progressView);
        return confirmDialog;
    }

    private KnownToggle createToggleButton(IconSymbol iconSymbol, String str, boolean z) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.weight = 1.0f;
        layoutParams.width = 0;
        // The boolean fixes which state this toggle stands for; it is read back through the known
        // field.
        KnownToggle knownToggle = new KnownToggle(this.context, z);
        knownToggle.setText(str);
        knownToggle.setSymbol(iconSymbol);
        knownToggle.setLayoutParams(layoutParams);
        return knownToggle;
    }

    private ArrayList<Word> queryWords() {
        // Called from the BackgroundTask in reloadWords; it reads this.filter as it is when it
        // runs.
        return Database.getInstance(this.context).queryWords(this.filter);
    }

    private void reloadWords() {
        if (this.busy) {
            return;
        }
        setBusy(true);
        this.categorySpinner.setEnabled(false);
        TrainingFilter selectedCategory = this.categorySpinner.getSelectedCategory();
        // With no selected category there is nothing to query, and the screen is free again.
        if (selectedCategory == null) {
            setBusy(false);
            return;
        }
        // The spinner's category id is written into the shared filter just before each query.
        this.filter.setDictionaryId(selectedCategory.getId());
        // Query in the background, then show the result.
        new BackgroundTask().execute(() -> queryWords(), result -> showWords(result));
    }

    private void setBusy(boolean busy) {
        this.busy = busy;
        this.categorySpinner.setEnabled(!busy);
    }

    private void showWords(ArrayList<Word> arrayList) {
        // Busy is cleared even for a null result, so the screen is freed and the list keeps its
        // previous contents.
        setBusy(false);
        if (arrayList != null) {
            this.wordList.setWords(arrayList, this.sourceLanguage.getLocale(), this.targetLanguage.getLocale(), this.filter);
            updateToggleStates();
        }
    }

    private void onToolbarAction(final MenuItem menuItem, String key) {
        if (this.busy) {
            return;
        }
        switch (key) {
            case "search":
                toggleSearch();
                return;
            case "adding":
                // AddWordScreen reads this static id to preselect the current category; -1 when
                // none is selected.
                AddWordScreen.preselectedCategoryId = this.categorySpinner.getSelectedCategory() != null ? this.categorySpinner.getSelectedCategory().getId() : -1;
                // Restarts the same activity class with a page extra pointing it at the add-phrase
                // page.
                Intent intent = new Intent(this.context, this.activity.getClass());
                intent.putExtra(MainActivity.EXTRA_PAGE_ID, MainActivity.PAGE_ADD_PHRASE);
                this.activity.startActivity(intent);
                return;
            case "filter":
                // Built once; its listener keeps the menu item from the first click, so later
                // tints go to that item.
                if (this.filterDialog == null) {
                    FilterDialog filterDialog = new FilterDialog(this.context);
                    this.filterDialog = filterDialog;
                    filterDialog.setOnFilterSelectedListener(sessionState -> applyFilter(menuItem, sessionState));
                }
                // The current filter is passed so the dialog starts from it.
                this.filterDialog.show(getRootView(), this.filter);
                return;
            default:
                return;
        }
    }

    private void updateSearchIcon(boolean searchShown) {
        MenuItem action = getMenu().getItem("search");
        if (action != null) {
            action.setSymbol(searchShown ? IconSymbol.Cancel : IconSymbol.Search);
        }
    }

    private void updateToggleStates() {
        for (int i = 0; i < this.toggleRow.getChildCount(); i++) {
            // A toggle is highlighted when its known value matches whether the filter's category
            // id is 1.
            if (this.toggleRow.getChildAt(i) instanceof KnownToggle) {
                ((KnownToggle) this.toggleRow.getChildAt(i)).setIsSelected(((KnownToggle) this.toggleRow.getChildAt(i)).known == (this.filter.getCategoryId() == 1));
            }
        }
        // After a new adapter, a non-empty search query is applied again so the list stays
        // filtered.
        if (this.searchDialog == null || this.searchDialog.getQuery().isEmpty()) {
            return;
        }
        this.wordList.applyQuery(this.searchDialog.getQuery());
    }

    @Override // base.BaseActivity
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires on window focus changes after AddWordScreen saved a word; the flag is cleared
        // first so the reload runs once.
        if (AddWordScreen.wordSaved) {
            AddWordScreen.wordSaved = false;
            reloadWords();
        }
    }

    private void toggleSearch() {
        // Created once; its query listener filters the current adapter, and its visibility
        // listener swaps the search icon for a cancel icon.
        if (this.searchDialog == null) {
            SearchDialog searchDialog = new SearchDialog(this.context);
            this.searchDialog = searchDialog;
            searchDialog.setOnQueryListener(this.wordList::applyQuery);
            this.searchDialog.setOnVisibilityChangeListener(visible -> updateSearchIcon(visible));
        }
        // A second tap while the dialog is shown hides it along with the keyboard.
        if (this.searchDialog.isShowing()) {
            this.searchDialog.hide();
            hideKeyboard();
            return;
        }
        // The dialog is shown in the header, and the keyboard opens for its anchor view.
        this.searchDialog.show(getHeaderLayout());
        showKeyboard(this.searchDialog.getAnchor());
    }
}
