/*
 * Drives the word pair editor, page id 36. It covers looking up the typed word in the dictionary,
 * suggestions, the language switch, saving pairs to a chosen list for stars, adding and removing
 * lists, and saving a favourite from the favourites view. The two AutoCompleteTextViews are taken
 * in tree order as the first and second field. type() and enter() imitate typing and the Enter key
 * on the first field.
 */
package com.bratenix.dictionarylibrary.training;

import static com.bratenix.dictionarylibrary.training.TrainingSupport.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import controls.IconSymbol;
import favorites.FavoriteItem;
import favorites.FavoritesStore;
import favorites.WordListView;
import languages.Language;
import utils.ProgressStore;

/** The word pair editor (page 36). */
@RunWith(RobolectricTestRunner.class)
public class WordPairEditorTest {

    private View root;
    private AutoCompleteTextView first;
    private AutoCompleteTextView second;

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    private void start() {
        root = open(36);
        // In tree order, index 0 is the field typed into and index 1 the field that receives the
        // translation.
        first = all(root, AutoCompleteTextView.class).get(0);
        second = all(root, AutoCompleteTextView.class).get(1);
    }

    private void type(String text) {
        // One letter, then the rest appended, gives two text changes. The second edits a non-empty
        // field, so it counts as typing rather than as a paste into an empty field, which is
        // searched at once.
        first.setText(text.substring(0, 1));
        first.append(text.substring(1));
    }

    private void enter() {
        // Only the ACTION_UP of Enter is sent.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private Word stored(String lang, String word, int list) {
        return TrainingDbHelper.getInstance(app()).getItemByWord(lang, word, list);
    }

    @Test
    public void enterAndSuggestionsSearchTheDictionaryInTheLanguagePair() {
        start();
        type("house");
        enter();
        assertEquals("Haus", second.getText().toString());
        // Haus, Gebäude, Heim (nouns) and unterbringen (verb)
        assertEquals(4, second.getAdapter().getCount());

        first.setText("");
        type("h");
        // With "h" typed, the suggestions are the headwords starting with h, here in alphabetical
        // order.
        assertEquals("[horse, hospital, house]", adapterItems(first));
        // A ListView holding the field's adapter lets the click listener read item 0, horse, as a
        // drop-down click would.
        ListView dropDown = new ListView(app());
        dropDown.setAdapter(first.getAdapter());
        first.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        assertEquals("Pferd", second.getText().toString());

        // A text pasted into the empty field is searched at once, without its leading spaces.
        first.setText("");
        first.setText("  dog");
        assertEquals("dog", first.getText().toString());
        assertEquals("Hund", second.getText().toString());

        button(root, IconSymbol.Switch).performClick();
        first.setText("");
        // After Switch the first field takes German. "H" suggests Haus and Hund, and Enter finds
        // "das Haus" despite its article.
        type("H");
        assertEquals("[Haus, Hund]", adapterItems(first));
        type("das Haus");
        enter();
        assertEquals("house", second.getText().toString());
    }

    private static String adapterItems(AutoCompleteTextView field) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(field.getAdapter().getItem(i));
        }
        return sb.append("]").toString();
    }

    @Test
    public void saveStoresThePairInTheChosenListForStarsOrOffersTheReward() {
        FavoriteItem mouse = new FavoriteItem();
        mouse.setWord("mouse");
        mouse.setTranslation("Maus");
        mouse.setWordLanguage(new Language("en"));
        mouse.setTranslationLanguage(new Language("de"));
        // A favourite pair is stored before the page opens, so the favourites view lists it later.
        FavoritesStore.getInstance(app()).add(mouse);
        start();

        first.setText("lamp");
        // The trailing space of "Lampe " is trimmed on save, as the stored "Lampe" shows.
        second.setText("Lampe ");
        button(root, IconSymbol.Save).performClick();
        assertTrue(shows(root, "Not enough stars"));
        assertNull(stored("en", "lamp", 0));

        ProgressStore.addStars(100);
        button(root, IconSymbol.Save).performClick();
        assertEquals("Lampe", stored("en", "lamp", 0).getSecondText());
        // 100 stars less the 25 a save costs leaves 75. The first field is cleared for the next
        // pair.
        assertEquals(75, ProgressStore.getStars());
        assertEquals("", first.getText().toString());

        // The list button adds a list, and the spinner then offers it.
        button(root, IconSymbol.ListBullet).performClick();
        // The new list's name field is the last shown EditText, and the dialog's Save is the last
        // Save IconButton2.
        EditText name = all(root, EditText.class).get(all(root, EditText.class).size() - 1);
        name.setText("Kitchen");
        all(root, controls.IconButton2.class).stream().filter(b -> b.getSymbol() == IconSymbol.Save)
                .reduce((a, b) -> b).get().performClick();
        assertEquals(2, WordListManager.getInstance().getLists().size());
        WordListSpinner spinner = find(root, WordListSpinner.class);
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.performClick();
        spinner.setSelection(1);
        layout(root);

        // Pairs are stored in the database's language order, whichever language is typed first.
        button(root, IconSymbol.Switch).performClick();
        first.setText("Tasse");
        second.setText("cup");
        button(root, IconSymbol.Save).performClick();
        // Typed as German then English, the pair is stored with en first, in list 1 (Kitchen).
        assertEquals("Tasse", stored("en", "cup", 1).getSecondText());

        button(root, IconSymbol.Switch).performClick();
        WordListView favourites = find(root, WordListView.class);
        text(favourites, "mouse - Maus").performClick();
        assertEquals("mouse", all(favourites, EditText.class).get(0).getText().toString());
        button(favourites, IconSymbol.Save).performClick();
        // The favourite is saved in list 1 for another 25 stars: 75 - 25 for Tasse - 25 for mouse
        // = 25.
        assertEquals("Maus", stored("en", "mouse", 1).getSecondText());
        assertEquals(25, ProgressStore.getStars());
        // A saved favourite is marked with the check symbol's word and two spaces before the pair.
        assertTrue(shows(favourites, "check  mouse - Maus"));
    }

    @Test
    public void removingTheChosenListAndAddingOneSavesToAListThatExists() {
        WordListManager.getInstance().setSelectedList(WordListManager.getInstance().addList("Verbs"));
        ProgressStore.addStars(25);
        start();
        button(root, IconSymbol.ListBullet).performClick();
        // The last shown trash button removes the last list, Verbs, which was selected.
        all(root, controls.IconButton.class).stream().filter(b -> b.getSymbol() == IconSymbol.TrashBold)
                .reduce((a, b) -> b).get().performClick();
        all(root, EditText.class).get(all(root, EditText.class).size() - 1).setText("Nouns");
        all(root, controls.IconButton2.class).stream().filter(b -> b.getSymbol() == IconSymbol.Save)
                .reduce((a, b) -> b).get().performClick();
        layout(root);
        assertTrue(shows(root, "Default List"));
        assertEquals("Nouns", find(root, WordListSpinner.class).getAdapter().getItem(1).toString());
        first.setText("lamp");
        second.setText("Lampe");
        button(root, IconSymbol.Save).performClick();
        // The pair lands in list 0. Removing the selected Verbs moved the choice to the default
        // list, and adding Nouns did not change it.
        assertEquals("Lampe", stored("en", "lamp", 0).getSecondText());
    }
}
