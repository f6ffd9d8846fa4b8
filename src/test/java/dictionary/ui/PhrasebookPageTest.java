/*
 * Works the phrase list as a user would: first-open import with its install dialog, category
 * spinner and known toggle, search, per-row copy, share and bookmark buttons, and the filter
 * dialog. setUp gives 100 stars with the wizard marked done. Row buttons are picked by their
 * position among a row's IconButtons, and list changes are awaited through reload, which waits for
 * a new adapter, or read straight from the current adapter where filtering happens in place.
 */
package dictionary.ui;

import static dictionary.ui.PhrasebookSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.training.KnownToggle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.BackgroundTask;
import utils.Colors;
import utils.Strings;
import utils.TextSizes;
import widgets.ProgressView;

/** The phrase list (page 37) as the user works it. */
@RunWith(RobolectricTestRunner.class)
public class PhrasebookPageTest {

    @Before
    public void setUp() {
        prepare(100);
    }

    @Test
    public void firstOpenImportsThePhrasebookAndTheSpinnerAndTogglesReload() {
        // The worker is held until the install dialog with its progress bar has been seen.
        CountDownLatch gate = new CountDownLatch(1);
        // The task waits on the latch for at most 10 seconds, so the test cannot hang if countDown
        // is never reached.
        new BackgroundTask().execute(() -> gate.await(10, TimeUnit.SECONDS), done -> { });
        Activity activity = start(37);
        assertFalse(texts(activity, "Installing").isEmpty());
        assertEquals(1, find(root(activity), ProgressView.class).size());
        // Releasing the latch lets the import run; waitUntil then idles until the list gets its
        // adapter.
        gate.countDown();
        waitUntil(() -> list(activity).getAdapter() != null);
        assertTrue(TextSizes.isDictionaryInstalled());
        assertTrue(texts(activity, "Installing").isEmpty());
        // "All" first; the unknown phrases of every category are listed.
        Spinner spinner = find(root(activity), Spinner.class).get(0);
        // Spinner position 0 carries id -1, which means no category filter.
        assertEquals(-1, ((TrainingFilter) spinner.getAdapter().getItem(0)).getId());
        assertEquals("All", Strings.get(activity, ((TrainingFilter) spinner.getAdapter().getItem(0)).getNameKey()));
        // Only unknown phrases are listed by default, and nothing is known right after the import,
        // so all 34 show.
        assertEquals(34, rows(activity).size());

        // Spinner position 2 selects a category with 7 phrases, led by "Where is the station?".
        reload(activity, () -> spinner.setSelection(2));
        assertEquals("Where is the station?", rows(activity).get(0));
        assertEquals(7, rows(activity).size());

        // Marking a phrase known takes it off the unknown list; the known toggle lists it.
        find(list(activity).getChildAt(0), controls.IconButton.class).get(0).performClick();
        // The count drops to 6 on the same adapter, without a reload; the second KnownToggle is
        // the one that lists known phrases.
        assertEquals(6, rows(activity).size());
        KnownToggle knowns = find(root(activity), KnownToggle.class).get(1);
        reload(activity, knowns::performClick);
        assertEquals(1, rows(activity).size());
        assertEquals("Where is the station?", rows(activity).get(0));
        assertTrue(knowns.isSelected());
    }

    @Test
    public void searchShowsTheFieldAndFiltersAsYouType() {
        Activity activity = openPhrasebook();
        menuItem(activity, "search").performClick();
        EditText field = find(root(activity), EditText.class).get(0);
        field.setText("bahn");
        // "bahn" does not occur in the matching phrase's source text, so the search also checks
        // the other side; filtering is synchronous on the current adapter.
        assertEquals(1, adapter(activity).getCount());
        assertEquals("Where is the station?", adapter(activity).getItem(0).getSourceWord());
        field.setText("please");
        // Five phrases contain "please".
        assertEquals(5, adapter(activity).getCount());
        // The field stays within the bar; the rows it filters show below it.
        idle();
        Rect box = new Rect(), row = new Rect();
        field.getGlobalVisibleRect(box);
        assertTrue(list(activity).getChildAt(0).getGlobalVisibleRect(row) && row.top >= box.bottom);
        // Clicking search again closes the field, and all 34 phrases are listed again.
        menuItem(activity, "search").performClick();
        assertEquals(34, adapter(activity).getCount());
    }

    @Test
    public void aRowCopiesItsTextAndSharesThePair() {
        Activity activity = openPhrasebook();
        // The third row button copies the target text, "Hallo" for the first row, and shows a
        // toast naming it.
        find(list(activity).getChildAt(0), controls.IconButton.class).get(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hallo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(texts(activity, "Copied to clipboard : Hallo").isEmpty());

        // The fourth button shares: the started intent is a chooser wrapping an intent whose text
        // is "source - target".
        find(list(activity).getChildAt(0), controls.IconButton.class).get(3).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello - Hallo", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theFilterActionAppliesTheFilterDialogsChoice() {
        Activity activity = openPhrasebook();
        // Bookmark the second phrase, then choose "Bookmarked" in the filter dialog.
        find(list(activity).getChildAt(1), controls.IconButton.class).get(1).performClick();
        menu.MenuItem filter = menuItem(activity, "filter");
        filter.performClick();
        texts(activity, "Bookmarked").get(0).performClick();
        // The Apply label's parent takes the click; reload waits for the filtered adapter.
        reload(activity, () -> ((View) texts(activity, "Apply").get(0).getParent()).performClick());
        assertEquals(1, rows(activity).size());
        assertEquals("Good morning", rows(activity).get(0));
        // The filter item is coloured while a filter is on.
        assertEquals(Colors.withAlpha(180, Colors.PRIMARY), ((TextView) filter.getChildAt(0)).getCurrentTextColor());
    }
}
