/*
 * Drives the add-phrase page through MainActivity under Robolectric and checks what a save does:
 * the category the form starts with, trimming and the 3–100 character rule on both texts, the
 * 50-star charge, the reward offer when stars run short, and the list reloading afterwards. Each
 * test begins from prepare(100), and tests that import the phrasebook directly expect 34 stored
 * phrases before anything is added. The private save helper fills the first WordForm, clicks its
 * first IconButton2 and idles the main looper, so toasts, star changes and stored rows are in
 * place before the asserts read them.
 */
package dictionary.ui;

import static dictionary.ui.PhrasebookSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import controls.IconButton2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.ProgressStore;

/** Adding a phrase (page 30). */
@RunWith(RobolectricTestRunner.class)
public class AddPhraseTest {

    @Before
    public void setUp() {
        // prepare also resets AddWordScreen.preselectedCategoryId to -1, so a category chosen in
        // one test does not carry into the next one's form.
        prepare(100);
    }

    private static void save(Activity activity, String source, String target) {
        WordForm form = find(root(activity), WordForm.class).get(0);
        form.sourceInput.setText(source);
        form.targetInput.setText(target);
        // The first IconButton2 inside the form acts as the save button here; without idle() the
        // posted toast and the star update would not yet be visible.
        find(form, IconButton2.class).get(0).performClick();
        idle();
    }

    @Test
    public void addingOpensThePageWithTheCurrentCategoryAndTheListReloadsAfterASave() {
        Activity list = openPhrasebook();
        // reload waits for a new adapter, so the list has switched category before the menu is
        // used; the add page takes its starting category from this selection.
        reload(list, () -> find(root(list), Spinner.class).get(0).setSelection(3));
        menuItem(list, "adding").performClick();
        // The menu item starts a new MainActivity rather than switching in place, so the intent is
        // caught from the shadow and started by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(30, intent.getIntExtra("pageId", -1));

        Activity add = start(intent);
        WordForm form = find(root(add), WordForm.class).get(0);
        assertEquals(3, form.categorySpinner.getSelectedCategory().getId());
        save(add, "Where is the zoo?", "Wo ist der Zoo?");
        // 100 stars minus the 50 that one successful save costs.
        assertEquals(50, ProgressStore.getStars());
        assertFalse(texts(add, "Saved").isEmpty());
        assertEquals("", form.sourceInput.getText().toString());

        // Regaining window focus is what makes the list reload and pick up the phrase stored by
        // the other activity.
        reload(list, () -> list.onWindowFocusChanged(true));
        assertTrue(rows(list).contains("Where is the zoo?"));
        assertEquals(8, rows(list).size());
    }

    @Test
    public void bothTextsAreTrimmedAndRequired() {
        importPhrasebook();
        Activity activity = start(30);
        WordForm form = find(root(activity), WordForm.class).get(0);
        // A target of only spaces counts as empty after trimming; the failing field takes focus,
        // the target here and the source on the next try.
        save(activity, "Good day", "   ");
        assertFalse(texts(activity, "Please enter both words.").isEmpty());
        assertTrue(form.targetInput.isFocused());
        save(activity, "  ", "Guten Tag");
        assertTrue(form.sourceInput.isFocused());
        // Neither rejected save stored anything, so the count is still the 34 imported phrases.
        assertEquals(34, allPhrases().size());

        save(activity, "  Good day ", " Guten Tag  ");
        // Index 34 is the 35th entry, the phrase just appended after the 34 imported ones.
        Word saved = allPhrases().get(34);
        assertEquals("Good day", saved.getSourceWord());
        assertEquals("Guten Tag", saved.getTargetWord());
        // The language codes follow the import's learner language "en"; with no preselected
        // category the form stores category 1.
        assertEquals("en", saved.getSourceLanguageCode());
        assertEquals("de", saved.getTargetLanguageCode());
        assertEquals(1, saved.getCategoryId());
    }

    @Test
    public void textsNeedThreeToHundredCharactersAndFiftyStarsAreSpentAfterTheSave() {
        importPhrasebook();
        Activity activity = start(30);
        // "ab" is one character short of the minimum and the 101 x's one over the maximum; neither
        // save stores a phrase or charges stars.
        save(activity, "ab", "Tag");
        assertFalse(texts(activity, "at least 3 characters").isEmpty());
        save(activity, "Day", "x".repeat(101));
        assertFalse(texts(activity, "at most 100 characters").isEmpty());
        assertEquals(34, allPhrases().size());
        assertEquals(100, ProgressStore.getStars());

        // Exactly 3 and exactly 100 characters both pass; each save costs 50, so stars go 100 → 50
        // → 0 and the count rises from 34 to 36.
        save(activity, "Day", "Tag");
        assertEquals(50, ProgressStore.getStars());
        save(activity, "y".repeat(100), "Tag");
        assertEquals(0, ProgressStore.getStars());
        assertEquals(36, allPhrases().size());
    }

    @Test
    public void withFewerThanFiftyStarsTheRewardDialogIsOffered() {
        // Overrides the 100 stars from setUp with 49, one short of the save cost.
        prepare(49);
        importPhrasebook();
        Activity activity = start(30);
        save(activity, "Good day", "Guten Tag");
        assertEquals(34, allPhrases().size());
        assertFalse(texts(activity, "Stars needed: 50").isEmpty());
        ((android.view.View) texts(activity, "Watch an ad").get(0).getParent()).performClick();
        // Idling after the "Watch an ad" click lets the reward land: 49 + 25 = 74 stars.
        idle();
        assertEquals(49 + 25, ProgressStore.getStars());
        assertFalse(texts(activity, "Congratulations! You have been rewarded.").isEmpty());
    }
}
