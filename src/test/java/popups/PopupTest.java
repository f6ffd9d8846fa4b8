/*
 * Checks popup behaviour on a bare Activity whose content is an empty FrameLayout: ConfirmDialog
 * results, how BasePopup.handleBack routes the back key through stacked popups, and a timed Toast.
 * Every dialog built by dialog() reports into the shared results list, so tests count outcomes
 * there. The find helper walks the view tree depth-first and returns the first TextView whose text
 * matches exactly, or null.
 */
package popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.setup.HintPopup;
import controls.IconSymbol;
import popup.BasePopup;
import utils.TextSizes;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    private Activity activity;
    private View page;
    private final List<ConfirmDialog.ConfirmResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through to resumed, so its window and decor view exist for
        // the popups to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextSizes.init(activity);
        page = new FrameLayout(activity);
        activity.setContentView(page);
    }

    private ConfirmDialog dialog() {
        ConfirmDialog d = new ConfirmDialog(activity);
        d.setMessage("Sure?");
        d.setNegativeButton("No");
        // Each reported result is appended, so the list shows both the kind and the number of
        // reports.
        d.setOnResultListener(results::add);
        return d;
    }

    private static View find(View v, String text) {
        // Matches the whole text, unlike a contains check, so "No" does not match longer labels.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View window() {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void confirmReportsOneResultPerShowing() {
        ConfirmDialog d = dialog();
        d.show(page);
        assertTrue(d.isShowing());
        assertNotNull(find(window(), "Sure?"));
        ((View) find(window(), "OK").getParent()).performClick();
        assertFalse(d.isShowing());
        assertNull(find(window(), "Sure?"));
        // Dismissing a dialog that is already closed adds no second result.
        d.dismiss();
        assertEquals(List.of(ConfirmDialog.ConfirmResult.OK), results);

        // Shown again: back and a tap outside each count once as cancel.
        d.show(page);
        // The first back cancels the dialog; the second finds nothing that takes back and returns
        // false.
        assertTrue(BasePopup.handleBack(page));
        assertFalse(BasePopup.handleBack(page));
        d.show(page);
        // The tap on the root layout, outside the dialog, cancels this showing; the "No" click
        // after it reports nothing, so there is one result per showing.
        d.getRootLayout().performClick();
        ((View) find(d.getRootLayout(), "No").getParent()).performClick();
        assertEquals(List.of(ConfirmDialog.ConfirmResult.OK, ConfirmDialog.ConfirmResult.CANCEL,
                ConfirmDialog.ConfirmResult.CANCEL), results);
    }

    @Test
    public void backGoesToTheNewestBlockingPopupAndANonCancelableOneHoldsIt() {
        ConfirmDialog first = dialog();
        first.show(page);
        ConfirmDialog second = dialog();
        second.setCancelable(false);
        // The second dialog is shown from the first and stacks above it; the hint is shown last,
        // on top.
        first.showDialog(second);
        HintPopup hint = new HintPopup(activity);
        hint.show(page);

        // The hint lets touches and back through; the non-cancelable dialog keeps back.
        assertTrue(BasePopup.handleBack(page));
        // handleBack returns true yet the non-cancelable dialog stays: it keeps back without
        // closing, and the hint above it lets back through.
        assertTrue(second.isShowing());
        // An outside tap does not close a non-cancelable dialog either.
        second.getRootLayout().performClick();
        assertTrue(second.isShowing());
        second.dismiss();
        // With the second dialog gone, back reaches the first and closes it; the hint stays, and
        // the next back returns false because the hint does not take it.
        assertTrue(BasePopup.handleBack(page));
        assertFalse(first.isShowing());
        assertTrue(hint.isShowing());
        assertFalse(BasePopup.handleBack(page));
        assertEquals(2, results.size());
    }

    @Test
    public void toastShowsOverTheWindowAndGoesAway() {
        Toast.show(page, "Saved", IconSymbol.Save, 3000, 1);
        View toast = window().findViewWithTag(Toast.TAG);
        // The Save symbol is shown as the text "save" followed by two spaces and the message.
        assertEquals("save  Saved", ((android.widget.TextView) toast).getText().toString());
        // After 2900 ms of the 3000 ms duration the toast is still there; 200 ms more, 3100 in
        // all, removes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(window().findViewWithTag(Toast.TAG));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(window().findViewWithTag(Toast.TAG));
    }
}
