/*
 * Opens the phrase list, edits its first row through the inline WordForm and checks what a save
 * charges and redraws. The form is opened by the fifth IconButton of row 0 and saved by its second
 * IconButton2, and the looper is idled so the redraw and star change are visible. What a save
 * costs depends on what changed: changed text costs 25 stars, a category change alone is free, and
 * an unchanged form just closes.
 */
package dictionary.ui;

import static dictionary.ui.PhrasebookSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import controls.IconButton;
import controls.IconButton2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.ProgressStore;

/** Editing a phrase from the phrase list. */
@RunWith(RobolectricTestRunner.class)
public class EditPhraseTest {

    /** Opens the form of the first row. */
    private static WordForm edit(Activity activity) {
        // Clicking the row's edit button inserts the form into the page; the first WordForm found
        // in the window is returned.
        find(list(activity).getChildAt(0), IconButton.class).get(4).performClick();
        return find(root(activity), WordForm.class).get(0);
    }

    private static void save(WordForm form) {
        find(form, IconButton2.class).get(1).performClick();
        idle();
    }

    @Test
    public void editOpensTheFormAndTheEditedRowIsRedrawn() {
        prepare(100);
        Activity activity = openPhrasebook();
        WordForm form = edit(activity);
        assertEquals("Hello", form.sourceInput.getText().toString());
        assertEquals("Hallo", form.targetInput.getText().toString());
        form.targetInput.setText(" Hallo du ");
        save(form);
        // 100 stars minus 25 for the changed target text, which is stored trimmed.
        assertEquals(75, ProgressStore.getStars());
        assertTrue(find(root(activity), WordForm.class).isEmpty());
        assertEquals("Hallo du", find(list(activity).getChildAt(0), TextView.class).get(1).getText().toString());
        assertEquals("Hallo du", allPhrases().get(0).getTargetWord());
        // A text edit marks the phrase new again; a category-only edit, below, does not.
        assertTrue(allPhrases().get(0).isNew());
    }

    @Test
    public void onlyChangedTextsCostStars() {
        prepare(10);
        Activity activity = openPhrasebook();
        // Only the category: free.
        WordForm form = edit(activity);
        // Moving the phrase to category 5 changes no text, so nothing is charged.
        form.categorySpinner.setSelectedWithCatID(5);
        save(form);
        assertEquals(5, allPhrases().get(0).getCategoryId());
        assertFalse(allPhrases().get(0).isNew());
        assertEquals(10, ProgressStore.getStars());
        // Unchanged: the form just closes.
        save(edit(activity));
        assertTrue(find(root(activity), WordForm.class).isEmpty());
        // New texts with too few stars: nothing is saved, the reward dialog is offered.
        form = edit(activity);
        form.sourceInput.setText("Hi");
        // 10 stars are below the 25 a text change costs, so the save is refused and the reward
        // dialog is offered instead.
        save(form);
        assertEquals("Hello", allPhrases().get(0).getSourceWord());
        assertFalse(texts(activity, "Stars needed: 25").isEmpty());
        assertEquals(10, ProgressStore.getStars());
    }
}
