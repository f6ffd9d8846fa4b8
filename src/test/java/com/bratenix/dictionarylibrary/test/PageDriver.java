/*
 * Helpers for Robolectric page tests. prepare resets settings and static singletons and imports
 * the training words. enableSpeech starts a shadow speech engine with given locales. open starts
 * MainActivity on a page id. The find methods search the view tree depth first, and tap clicks the
 * nearest clickable holder of a text. Most steps idle the main looper so that posted work runs
 * before the caller checks the screen.
 */
package com.bratenix.dictionarylibrary.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.WordListManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.MainActivity;
import helpers.ExternalApp;
import utils.TextSizes;

/** Starts pages as the user does and finds and taps what they show. */
public final class PageDriver {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Settings ready, the setup wizard seen, an earlier test's databases forgotten and the training words imported */
	public static void prepare() throws Exception {
		TextSizes.init(app());
		// Marking the wizard as seen keeps it from covering the page.
		TextSizes.setBoolean("isSetupDialogShowedBefore", true);
		// Clearing these statics through reflection makes the next getInstance build fresh objects
		// instead of reusing an earlier test's. rowCount goes back to -1.
		setStatic(TrainingDbHelper.class, "instance", null);
		setStatic(TrainingDbHelper.class, "rowCount", -1L);
		setStatic(WordListManager.class, "instance", null);
		setStatic(TestResultsDatabase.class, "instance", null);
		// A one-slot array lets the load callback set the flag.
		final boolean[] done = { false };
		TrainingDbHelper.getInstance(app()).loadItems(app(), ok -> done[0] = true);
		// Polls up to 1000 times, 10 ms apart, idling the looper so the callback can run. Reaching
		// the limit ends the wait without an error.
		for (int i = 0; i < 1000 && !done[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** A speech engine that has started and speaks the given locales */
	public static void enableSpeech(Locale... locales) {
		// The engine is requested, then set up, then its init listener is called with SUCCESS, so
		// the app sees a started engine. Each locale is then marked as available.
		ExternalApp.onEngineInstallRequested();
		ExternalApp.init(app());
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		for (Locale l : locales) ShadowTextToSpeech.addLanguageAvailability(l);
	}

	public static String lastSpoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	public static MainActivity open(int pageId) {
		// The page id travels as the "pageId" extra. setup runs create through resume, and 100 ms
		// of idle follows.
		MainActivity a = Robolectric.buildActivity(MainActivity.class,
				new Intent(app(), MainActivity.class).putExtra("pageId", pageId)).setup().get();
		idle(100);
		return a;
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * Pre-order walk that includes v itself, so find returns the outermost match first.
	 */
	public static <T> List<T> findAll(View v, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(v)) found.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(findAll(((ViewGroup) v).getChildAt(i), type));
		}
		return found;
	}

	public static <T> T find(View v, Class<T> type) {
		List<T> all = findAll(v, type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The shown text view with the given text, else one holding it, or null */
	public static TextView findText(View v, String text) {
		// Hidden views are skipped. An exact match returns at once; otherwise the first view whose
		// text contains the given text is returned.
		TextView holding = null;
		for (TextView t : findAll(v, TextView.class)) {
			if (!t.isShown()) continue;
			if (t.getText().toString().equals(text)) return t;
			if (holding == null && t.getText().toString().contains(text)) holding = t;
		}
		return holding;
	}

	/** Taps the clickable view that shows the text */
	public static void tap(View root, String text) {
		// Expects the text to be shown and some ancestor, or the view itself, to be clickable. It
		// climbs to the first clickable one.
		View v = findText(root, text);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		idle(100);
	}
}
