/*
 * Tests three static helpers: TextHelper's splitting and trimming, TextSizes settings stored in
 * SharedPreferences, and the ProgressStore star count shown by ResultSaver views. TextSizes needs
 * a context first, so setUp initialises it before each test.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.setup.ResultSaver;

/** The settings store, the progress store and the text rules the data readers rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TextSizes.init(app);
    }

    @Test
    public void splitKeepsEveryFieldAndTrimRemovesOnlyTheEnds() {
        // Unlike String.split, trailing empty fields are kept, so "a||" gives three fields. A
        // leading separator gives an empty first field.
        assertArrayEquals(new String[]{"a", "", ""}, TextHelper.split("a||", '|'));
        assertArrayEquals(new String[]{"", "b"}, TextHelper.split("|b", '|'));
        assertArrayEquals(new String[]{"3", ""}, TextHelper.split("3#", '#'));
        assertArrayEquals(new String[]{"0", "0|Default List"}, TextHelper.split("0#0|Default List", '#'));
        assertArrayEquals(new String[]{"no separator"}, TextHelper.split("no separator", ','));
        // A regex character is a plain separator.
        assertArrayEquals(new String[]{"a", "b"}, TextHelper.split("a.b", '.'));

        // Quotes, spaces and the exclamation mark come off both ends while the inner apostrophe
        // stays. A string made only of trim characters becomes empty.
        assertEquals("it's here", TextHelper.trim(" \"it's here!\" ", TextHelper.trimChars));
        assertEquals("", TextHelper.trim("?!.", TextHelper.trimChars));
        assertEquals("word  ", TextHelper.trimStart("  \tword  "));
        // The run of tabs becomes one space, # and $ are dropped, and the outer spaces are
        // removed.
        assertEquals("a-b (c)", TextHelper.sanitize("  a-b\t\t(c)#$ ", TextHelper.allowedChars));
    }

    @Test
    public void settingsPersistAndTheLevelWraps() {
        assertEquals(18f, TextSizes.getTextSize(), 0f);
        TextSizes.setTextSize(24f);
        // On fresh storage the level is 1, so one step up gives 2.
        TextSizes.setUserLevel(TextSizes.getUserLevel() + 1);
        assertEquals(2, TextSizes.getUserLevel());
        // A level past MAX_LEVEL wraps back to 1, and 0 wraps up to MAX_LEVEL.
        TextSizes.setUserLevel(TextSizes.MAX_LEVEL + 1);
        assertEquals(1, TextSizes.getUserLevel());
        TextSizes.setUserLevel(0);
        assertEquals(TextSizes.MAX_LEVEL, TextSizes.getUserLevel());

        // The values are in the app's SharedPreferences, so a new start reads them back.
        assertEquals(24f, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getFloat("textSize", 0f), 0f);
        TextSizes.init(app);
        assertEquals(24f, TextSizes.getTextSize(), 0f);
    }

    @Test
    public void spendingStarsStopsAtZeroAndSavingRefreshesTheWindowsCounters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout window = new FrameLayout(activity);
        LinearLayout page = new LinearLayout(activity);
        ResultSaver counter = new ResultSaver(activity);
        page.addView(counter);
        window.addView(page);
        activity.setContentView(window);
        ResultSaver elsewhere = new ResultSaver(activity);

        ProgressStore.addStars(30);
        // Spending clamps at zero: 30 − 25 leaves 5, then spending 25 from 5 leaves 0 rather than
        // a negative count.
        ProgressStore.spendStars(25);
        assertEquals(5, ProgressStore.getStars());
        ProgressStore.spendStars(25);
        assertEquals(0, ProgressStore.getStars());
        ProgressStore.addStars(7);

        ResultSaver.save(page);
        // A null root must be accepted without an error.
        ResultSaver.save(null);
        assertEquals(7, counter.getStarsCount());
        assertEquals("star 7", counter.getText().toString());
        // The ResultSaver that was never added to the activity's views is not refreshed, so it
        // still reads 0.
        assertEquals(0, elsewhere.getStarsCount());
    }
}
