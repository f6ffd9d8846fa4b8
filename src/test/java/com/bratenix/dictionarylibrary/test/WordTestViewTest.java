/*
 * Runs the word test page, page id 8, through complete ten-question rounds. The answer helper
 * picks a right or wrong choice, verifies it and moves on. The tests then check the saved
 * TestResult, the score, points and stars, the result page's Retry, Continue and Leave buttons,
 * and the dialog on back press. The last two tests check WordQuestion's answer state and
 * ScoreCalculator directly, without the page.
 */
package com.bratenix.dictionarylibrary.test;

import static com.bratenix.dictionarylibrary.test.PageDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.MainActivity;
import app.setup.CounterView;
import controls.IconButton2;
import controls.IconSymbol;
import utils.ProgressStore;
import utils.ScoreCalculator;

@RunWith(RobolectricTestRunner.class)
public class WordTestViewTest {

	private MainActivity activity;
	private View root;

	@Before
	public void start() throws Exception {
		prepare();
		// Every test starts on the first question of a fresh round.
		activity = open(8);
		root = root(activity);
	}

	/** Takes the right or a wrong choice, verifies it and goes on */
	private void answer(boolean right) {
		ChoiceView view = find(root, ChoiceView.class);
		VerifyNextButtons buttons = find(root, VerifyNextButtons.class);
		String answer = view.question.getAnswer();
		IconButton2 chosen = null;
		for (IconButton2 b : findAll(view, IconButton2.class)) {
			// Takes the first button whose tag equals the answer when right is true, or the first
			// whose tag differs when it is false. The chosen == null guard keeps later matches
			// from replacing it.
			if (chosen == null && answer.equals(b.getTag()) == right) chosen = b;
		}
		chosen.performClick();
		// Child 0 of VerifyNextButtons is the verify button and child 1 the next button. Each must
		// be visible before it is clicked.
		assertEquals(View.VISIBLE, buttons.getChildAt(0).getVisibility());
		buttons.getChildAt(0).performClick();
		// After verifying, the chosen button's icon is Check for a right pick and Cancel for a
		// wrong one.
		assertEquals(right ? IconSymbol.Check : IconSymbol.Cancel, chosen.getSymbol());
		assertEquals(View.VISIBLE, buttons.getChildAt(1).getVisibility());
		buttons.getChildAt(1).performClick();
		// Gives pending work time to run, so the next question or the result page is in place
		// before it is read.
		idle(100);
	}

	@Test
	public void tenQuestionsAreScoredSavedAndPaid() {
		assertEquals("1 / 10", find(root, CounterView.class).getText().toString());
		ChoiceView view = find(root, ChoiceView.class);
		assertEquals(4, findAll(view, IconButton2.class).size());
		assertEquals(View.INVISIBLE, find(root, VerifyNextButtons.class).getChildAt(0).getVisibility());
		// i < 7 answers the first seven questions right and the last three wrong: 7 right, 3
		// wrong.
		for (int i = 0; i < 10; i++) answer(i < 7);

		ArrayList results = TestResultsDatabase.getInstance(app()).getResultsByType(WordTestView.TEST_TYPE);
		assertEquals(1, results.size());
		TestResult r = (TestResult) results.get(0);
		assertEquals(7, r.getRightAnswers());
		assertEquals(3, r.getWrongAnswers());
		// The score is recomputed with the stored time, since the round's elapsed time is not
		// fixed.
		assertEquals(ScoreCalculator.calculate(10, 7, 3, r.getTime()), r.getPoint());
		assertEquals(r.getPoint(), ProgressStore.getPoints());
		// Stars come at three per right answer: 7 × 3 = 21.
		assertEquals(7 * 3, ProgressStore.getStars());
		assertNotNull(findText(root, "Right answers: 7 / 10"));
		assertNotNull(findText(root, "New high score!"));

		tap(root, "Retry");
		assertEquals("1 / 10", find(root, CounterView.class).getText().toString());
		assertNull(findText(root, "Right answers"));
	}

	@Test
	public void lowerScoreIsNoHighScoreAndContinueLists() {
		// A perfect round comes first, then an all-wrong one. The second scores lower, so it is
		// not a high score, and both results are stored under type 0.
		for (int i = 0; i < 10; i++) answer(true);
		tap(root, "Retry");
		for (int i = 0; i < 10; i++) answer(false);
		assertNotNull(findText(root, "Right answers: 0 / 10"));
		assertNull(findText(root, "New high score!"));
		assertEquals(2, TestResultsDatabase.getInstance(app()).getResultsByType(0).size());

		tap(root, "Continue");
		assertNotNull(findText(root, "Your answers"));
		// Counts shown rows that start with the Cancel symbol's word and two spaces, which marks
		// all ten answers of the wrong round.
		assertEquals(10, findAll(root, TextView.class).stream()
				.filter(t -> t.getText().toString().startsWith(IconSymbol.Cancel.getWord() + "  ")).count());
		tap(root, "Leave");
		assertTrue(activity.isFinishing());
	}

	/**
	 * Native graphics mode makes text measuring real, so getLineCount tells whether the Next label
	 * wraps at the laid-out width.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void nextAfterVerifyReadsOnOneLine() {
		findAll(find(root, ChoiceView.class), IconButton2.class).get(0).performClick();
		tap(root, "Verify");
		assertEquals(1, findText(root, "Next").getLineCount());
	}

	@Test
	public void backDuringTheTestAsks() {
		activity.onBackPressed();
		assertNotNull(findText(root, "The test is not over yet"));
		tap(root, "Stay");
		assertFalse(activity.isFinishing());
		assertNull(findText(root, "The test is not over yet"));
		activity.onBackPressed();
		tap(root, "Leave");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void answerStateFollowsTheExactAnswer() {
		WordQuestion q = new WordQuestion("der Hund", "dog", new String[] { "cat", "bird", "fish" }, 0);
		assertEquals(AnswerState.Empty, q.getAnswerState());
		// The comparison is case-sensitive: "Dog" is Wrong against the answer "dog".
		q.setUserAnswer("Dog");
		assertEquals(AnswerState.Wrong, q.getAnswerState());
		q.setUserAnswer("dog");
		assertEquals(AnswerState.Correct, q.getAnswerState());
	}

	@Test
	public void scoreRules() {
		// 10 a right answer, -5 a wrong one, and the seconds under 10 a question shared by the rights
		assertEquals(100 + 60, ScoreCalculator.calculate(10, 10, 0, 40));
		// Five right and five wrong in 100 seconds gives 50 - 25. The 100 seconds use up the whole
		// 10 × 10 allowance, so there is no time bonus.
		assertEquals(50 - 25, ScoreCalculator.calculate(10, 5, 5, 100));
		// Two right and eight wrong would be 20 - 40, and 300 seconds is over the allowance. The
		// result of 0 shows the score is held at zero rather than going negative.
		assertEquals(0, ScoreCalculator.calculate(10, 2, 8, 300));
	}
}
