/*
 * Drives the flashcard page of MainActivity through PageDriver and Robolectric. Training words are
 * imported and speech is enabled for US English and German before the page opens, so shown cards
 * are spoken. Tests move through 25 cards by menu items and by synthesized flings, flip sides and
 * save the memorized flag. They check that menu titles fit on one line and check the end dialog.
 * They also check the front and back content, which includes the German article. Each step idles
 * the main looper so that posted work finishes before asserting.
 */
package com.bratenix.dictionarylibrary.flashcard;

import static com.bratenix.dictionarylibrary.test.PageDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import app.MainActivity;
import app.setup.CounterView;
import controls.IconSymbol;
import menu.MenuBar;
import menu.MenuItem;

@RunWith(RobolectricTestRunner.class)
public class FlashcardScreenTest {

	private MainActivity activity;
	private View root;
	private FlashcardView card;
	private MenuBar menu;

	@Before
	public void start() throws Exception {
		prepare();
		enableSpeech(Locale.US, Locale.GERMANY);
		// Page id 7 opens the page holding the FlashcardView and its MenuBar.
		activity = open(7);
		// One second of idle lets the first card appear and be spoken.
		idle(1000);
		root = root(activity);
		card = find(root, FlashcardView.class);
		menu = find(root, MenuBar.class);
	}

	private String counter() {
		// Reads the position as "current / total", e.g. "1 / 25".
		return find(root, CounterView.class).getText().toString();
	}

	private void menu(String tag) {
		// Items are found by tag. The 600 ms idle lets the change they post run before asserting.
		menu.getItem(tag).performClick();
		idle(600);
	}

	/**
	 * Sends down, a halfway move and up within 40 ms, a fast swipe of dx, dy pixels from (300,
	 * 300). A negative dx swipes left.
	 */
	private void fling(float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
		idle(1000);
	}

	@Test
	public void cardsMoveByMenuAndFlingsAndAreSpoken() {
		assertEquals("1 / 25", counter());
		// On the first card, previous is disabled.
		assertFalse(menu.getItem("previous").isEnabled());
		Word first = card.getCard();
		// Each newly shown card is spoken, so the last spoken text matches the displayed text.
		assertEquals(card.getDisplayedText(), lastSpoken());
		menu("next");
		assertEquals("2 / 25", counter());
		assertTrue(menu.getItem("previous").isEnabled());
		assertEquals(card.getDisplayedText(), lastSpoken());
		// A left fling goes forward, 2 to 3. A right fling goes back, 3 to 2.
		fling(-300, 0);
		assertEquals("3 / 25", counter());
		fling(300, 0);
		assertEquals("2 / 25", counter());
		menu("previous");
		assertEquals("1 / 25", counter());
		// Going back returns the very same Word object.
		assertSame(first, card.getCard());
		assertFalse(menu.getItem("previous").isEnabled());
	}

	@Test
	public void flipsByFlingAndChangeSideAndListenSpeaks() {
		String front = card.getDisplayedText();
		// A downward fling turns the card to its back, which shows and speaks other text.
		fling(0, 300);
		assertEquals(FlashcardView.Side.Back, card.getSide());
		assertNotEquals(front, card.getDisplayedText());
		assertEquals(card.getDisplayedText(), lastSpoken());
		menu("changeSide");
		assertEquals(FlashcardView.Side.Front, card.getSide());
		// Clearing the spoken text first proves that listen, not an earlier display, spoke the
		// front.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
		menu("listen");
		assertEquals(front, lastSpoken());
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
		// Two 50 ms taps 150 ms apart on the front make it speak its text again.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			card.dispatchTouchEvent(MotionEvent.obtain(t + i * 150, t + i * 150, MotionEvent.ACTION_DOWN, 300, 300, 0));
			card.dispatchTouchEvent(MotionEvent.obtain(t + i * 150, t + i * 150 + 50, MotionEvent.ACTION_UP, 300, 300, 0));
		}
		assertEquals(front, lastSpoken());
	}

	@Test
	public void memorizedTogglesTheHeartAndSaves() {
		Word w = card.getCard();
		boolean was = w.isMemorized();
		menu("memorized");
		assertEquals(was ? IconSymbol.HeartEmpty : IconSymbol.Heart, menu.getItem("memorized").getSymbol());
		// The toggle is stored, so a fresh read from TrainingDbHelper shows the new value.
		assertEquals(!was, TrainingDbHelper.getInstance(app()).getItemById(w.getId()).isMemorized());
		menu("memorized");
		assertEquals(was ? IconSymbol.Heart : IconSymbol.HeartEmpty, menu.getItem("memorized").getSymbol());
		assertEquals(was, TrainingDbHelper.getInstance(app()).getItemById(w.getId()).isMemorized());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void menuTitlesFitOnOneLine() {
		for (MenuItem item : findAll(menu, MenuItem.class)) {
			assertEquals(item.getText().toString(), 1, findText(item, item.getText().toString()).getLineCount());
		}
	}

	@Test
	public void pastTheLastCardTheEndDialogRefreshesOrLeaves() {
		// Twenty-four nexts reach card 25, and one more opens the end dialog while the counter
		// stays at "25 / 25".
		for (int i = 0; i < 25; i++) menu("next");
		assertEquals("25 / 25", counter());
		// Refresh starts again at card 1 and closes the dialog.
		tap(root, "Refresh");
		idle(1000);
		assertEquals("1 / 25", counter());
		assertNull(findText(root, "Refresh"));
		for (int i = 0; i < 25; i++) menu("next");
		// Leave finishes the activity.
		tap(root, "Leave");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void frontWordAndPhoneticBackTranslationsAndExamples() {
		// Steps forward at most 24 times, through all 25 cards, until the card for "house" is
		// shown.
		for (int i = 0; i < 24 && !"house".equals(card.getCard().getFirstText()); i++) menu("next");
		assertNotNull(findText(card, "/haʊs/"));
		TextView header = findText(card, "Haus");
		// The first child next to each translation holds its part of speech in brackets. "Heim" is
		// one translation the card does not show.
		assertEquals("(noun)", ((TextView) ((ViewGroup) header.getParent()).getChildAt(0)).getText().toString());
		assertNotNull(findText(card, "Gebäude"));
		TextView verb = findText(card, "unterbringen");
		assertEquals("(verb)", ((TextView) ((ViewGroup) verb.getParent()).getChildAt(0)).getText().toString());
		assertNull(findText(card, "Heim"));

		TextView sentence = findText(card, "The house is big.");
		StyleSpan[] bold = ((Spanned) sentence.getText()).getSpans(0, sentence.length(), StyleSpan.class);
		assertEquals(1, bold.length);
		// The bold span covers 4 to 9, which is "house" in "The house is big.".
		assertEquals(4, ((Spanned) sentence.getText()).getSpanStart(bold[0]));
		assertEquals(9, ((Spanned) sentence.getText()).getSpanEnd(bold[0]));
		assertNotNull(findText(card, "Das Haus ist groß."));
		// Tapping the shown example moves to the next one with its translation. Tapping again goes
		// back to the first.
		tap(card, "The house is big.");
		assertNotNull(findText(card, "We build a house."));
		assertNotNull(findText(card, "Wir bauen ein Haus."));
		tap(card, "We build a house.");
		assertNotNull(findText(card, "The house is big."));
	}

	@Test
	public void germanFrontGetsItsArticle() {
		// With German as the learner's language, the reopened page shows the German word with its
		// article on the front.
		utils.TextSizes.setString("nativeLangCode", "de");
		card = find(root(open(7)), FlashcardView.class);
		idle(1000);
		menu = find(card.getRootView(), MenuBar.class);
		for (int i = 0; i < 24 && !"house".equals(card.getCard().getFirstText()); i++) menu("next");
		assertEquals("das Haus", card.getDisplayedText());
	}
}
