/*
 * Tests BaseActivity under Robolectric, hosted by a plain Activity. The static settings give a
 * first, second and next language backed by the nativeLangCode stored in TextSizes. A page reports
 * its orientation and width through onLayoutChanged once laid out. Its content fits between the
 * header and the menu. A keyboard asked for before the page is shown opens once the main looper
 * runs after attachment.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.TextSizes;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private Activity activity;
    /**
     * -1 stays until onLayoutChanged runs, so the assert proves the callback fired.
     */
    private int orientation = -1;
    private int width;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The page and the language settings read TextSizes, so it is set up with the host
        // activity.
        TextSizes.init(activity);
    }

    @Test
    public void settingsFollowTheStoredFirstLanguage() {
        BaseActivity.Settings settings = BaseActivity.getSettings();
        // With nothing stored, the first language is en and the second de.
        assertEquals("en", settings.getFirstLanguage().getCode());
        assertEquals("de", settings.getSecondLanguage().getCode());

        // With two languages, the next one is de. Choosing it stores "de" and swaps first and
        // second, which makes en the next language.
        settings.setFirstLanguage(settings.getNextLanguage().getCode());
        assertEquals("de", TextSizes.getString("nativeLangCode", null));
        assertEquals("Deutsch", settings.getFirstLanguage().getName());
        assertEquals("en", settings.getSecondLanguage().getCode());
        assertEquals("en", settings.getNextLanguage().getCode());
    }

    @Test
    public void pageReportsItsLayoutAndKeepsTheContentAboveTheBottomLayout() {
        BaseActivity page = new BaseActivity(activity, false, true, true) {
            @Override
            protected void onLayoutChanged(int o, int w) {
                orientation = o;
                width = w;
            }
        };
        // A full-width bottom layout pinned to the parent's bottom edge. The content must end
        // above it.
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        page.setBottomLayout(bottom);
        page.getMenu().addItem(controls.IconSymbol.Search, "search", "search");
        page.addIconButton(controls.IconSymbol.Sort);
        activity.setContentView(page.getRootView());
        // Running the main looper performs layout, which calls onLayoutChanged.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's screen is portrait.
        assertEquals(1, orientation);
        assertEquals(page.getRootView().getWidth(), width);
        // The content runs from the bottom of the header's parent to the top of the menu's parent.
        // It takes more than half the height.
        int menuTop = ((android.view.View) page.getMenu().getParent()).getTop();
        assertTrue(menuTop > 0);
        assertEquals(menuTop, page.getContentLayout().getBottom());
        assertEquals(((android.view.View) page.getHeaderLayout().getParent()).getBottom(), page.getContentLayout().getTop());
        assertTrue(page.getContentLayout().getHeight() > page.getRootView().getHeight() / 2);
    }

    @Test
    public void keyboardOpensForAViewOnceItIsOnScreenAndCloses() {
        BaseActivity page = new BaseActivity(activity, false, false, false);
        EditText field = new EditText(activity);
        page.getContentLayout().addView(field, new RelativeLayout.LayoutParams(200, 50));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Called while the page is built, before it is shown.
        page.showKeyboard(field);
        // The page is not attached yet, so the soft input stays hidden. It opens, with the field
        // focused, only after the page is set as content and the looper runs.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        activity.setContentView(page.getRootView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(field.isFocused());

        page.hideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
