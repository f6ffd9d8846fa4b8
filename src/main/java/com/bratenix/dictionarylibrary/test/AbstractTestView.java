package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.WordListManager;

import java.util.ArrayList;

import controls.IconSymbol;
import timer.SessionClock;
import popups.ConfirmDialog;
import utils.Dimens;
import utils.ProgressStore;
import utils.Strings;
import base.BaseActivity;
import utils.ProgressTracker;
import utils.ScoreCalculator;
import app.setup.CounterView;
import app.setup.ResultSaver;
import app.setup.SessionState;
import app.setup.TimerCountView;
import timer.Stopwatch;

/**
 * This class contains functions are same for all tests 
 */
public abstract class AbstractTestView extends BaseActivity {

	//-------------------------------------------------------------------
	// private and Protected variables
	
	/** means this test is ready and user is not currently being tested */
	protected boolean ready = true;
	
	/** Question view whose layout is set in {@link #onLayoutChanged(int, int)} */
	protected QuestionFactory questionView;
	
	/** The current test type */
	private final int testType;
	
	/** Questions of the current test */
	protected final ArrayList questions;
	
	/** Shows the time of the current test */
	private final Stopwatch timer;
	
	/** Shows the progress of questions of current test  */
	private final CounterView counter;
	
	/**	Bar holding the buttons, re-arranged in {@link #onLayoutChanged(int, int)}  */
	protected final LinearLayout bottomBar;
	
	/** Verify and next button */
	private final VerifyNextButtons buttons;
	
	/** Words taken for the questions of the current test */
	protected ArrayList words;
	
	/** Receives whether each answer was correct */
	private final ProgressTracker progress;
	
	/** Sets the default count of total number of questions of each test */
	protected final int maxQuestions = 10;
	
	/**
	 * Subclasses build and show the next question; called once from startTest and after each Next
	 * until the counter reaches maxQuestions.
	 */
	protected abstract void nextQuestion();
	
	//-------------------------------------------------------------------
	
	private void onEndChoice(int retryChoice) {
		// A choice of 1 restarts at once; any other value opens the continue dialog over the same
		// questions.
		if (retryChoice == 1) {
			startTest();
		} else {
			ContinueDialog dialog = new ContinueDialog(activity); 
			dialog.setOnChoice(this::onRetryChoice);
			dialog.show(getRootView(), questions);
		}
	}
	
	/**
	 * A choice of 1 restarts the test; any other value closes the activity.
	 */
	private void onRetryChoice(int retryChoice) {
		if (retryChoice == 1) {
			startTest();
		} else {
			activity.finish();
		}
	}
	
	private void onLeaveConfirmed(ConfirmDialog.ConfirmResult r) {
	    if (r == ConfirmDialog.ConfirmResult.OK) activity.finish();
	}
	
	//-------------------------------------------------------------------
	// public methods
	
	@Override
	public boolean onBackPressed() {
		// While a test runs, back is swallowed and a leave confirmation is shown; returning false
		// keeps the page open until OK is chosen.
		if (!ready) {
		    ConfirmDialog d = new ConfirmDialog(context);
		    d.setTitle(Strings.get(context, "testNotOverYet"));
		    d.setMessage(Strings.get(context, "wantToLeave"));
		    d.setPositiveButton(Strings.get(context,"leave"));
		    d.setIcon(IconSymbol.LogOut);
		    d.setNegativeButton(Strings.get(context,"stay"));
		    d.setOnResultListener(this::onLeaveConfirmed);
		    d.show(getRootView());
		    return false;
		}
		return super.onBackPressed();
	}
	
	/** Releases the progress tracker before the base cleanup */
	@Override
	public void onDestroy() {
		// The tracker is released before the base cleanup runs.
		progress.release();
		super.onDestroy();
	}
	
	//-------------------------------------------------------------------
	// Protected methods
	
	/** 
	 * 	Re-arranges positions of {@link #bottomBar} parts, {@link #questionView} and {@link VerifyNextButtons}
	 * 	for the given orientation and width
	 * @param orientation Current orientation of the screen 
	 * @param width Current width of the screen
	 */
	@Override
	protected void onLayoutChanged(int orientation, int width) {
		// Test types 2, 5 and 8 give the question view the full remaining width instead of a
		// centered, wrapped size.
		boolean subButtonBottom = testType == 2 || testType == 8 || testType == 5;
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams vmParams;
		if (orientation == 0) {
			bottomBar.setOrientation(LinearLayout.HORIZONTAL);
			bottomBar.setLayoutParams(bottomParams);
			if (questionView != null) {
			    LinearLayout.LayoutParams qParam = new LinearLayout.LayoutParams(
		    		LinearLayout.LayoutParams.WRAP_CONTENT,
		    		LinearLayout.LayoutParams.WRAP_CONTENT);
			    if (subButtonBottom) {
			        // In landscape these types leave 240dp for the buttons beside the question,
			        // e.g. 1080px wide at density 3 gives 1080 - 720 = 360px.
			        qParam.width = width - Dimens.toPixels(context, 240);
			    } else {
	                qParam.gravity = Gravity.CENTER_VERTICAL;	
	                qParam.setMargins(Dimens.toPixels(context, 30), 0, 0, 0);
			    }
				questionView.setLayoutParams(qParam);
			}
			vmParams = new LinearLayout.LayoutParams(
		    	LinearLayout.LayoutParams.WRAP_CONTENT,
		    	LinearLayout.LayoutParams.WRAP_CONTENT);
			// Other types push the buttons 60dp right of the centered question; the wide types add
			// no gap.
			vmParams.setMargins(subButtonBottom ? 0 : Dimens.toPixels(context, 60), 0, 0, 0);
			vmParams.gravity = Gravity.CENTER_VERTICAL;
		} else {
			// In portrait the bar is pinned to the bottom and stacks vertically.
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomBar.setOrientation(LinearLayout.VERTICAL);
			bottomBar.setLayoutParams(bottomParams);
			if (questionView != null) {
		    	LinearLayout.LayoutParams qParam = new LinearLayout.LayoutParams(
		    		subButtonBottom ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT,
		    		LinearLayout.LayoutParams.WRAP_CONTENT);
		    	if (!subButtonBottom) qParam.gravity = Gravity.CENTER_HORIZONTAL;	
				questionView.setLayoutParams(qParam);
			}
			vmParams = new LinearLayout.LayoutParams(
		    	LinearLayout.LayoutParams.WRAP_CONTENT,
		    	LinearLayout.LayoutParams.WRAP_CONTENT);
			vmParams.gravity = Gravity.CENTER_HORIZONTAL;
		}
		buttons.setLayoutParams(vmParams);
	}
	
	/** Stops and finishes the test but only when test is NOT over */
	protected void finishQuestions() {
		// The ready flag makes this run once per test; a second call after the end does nothing.
		if (ready) return; // testEnded
		ready = true;
		// With no questions the test is marked over but no result is scored or saved.
		if (questions == null || questions.isEmpty()) return;
		questionView.reset();
		timer.stop();
		finishTest();
	}
	
	/** Shows the verify button */
	protected final void showVerify() {
		buttons.setVerifyVisibility(View.VISIBLE);
	}
	
	/**
	 * Updates counter when question view and the question is initialized and shows count UP of current question
	 * @param q Current question that counter must updates base on it
	 */
	protected final void updateProgress(Question q) {
		if (q != null && questions != null) {			
			// The shown position is the question's index plus one, always against maxQuestions, so
			// the count depends on questions holding each asked item once.
			counter.setCount(questions.indexOf(q) + 1, maxQuestions);
			buttons.setNextVisibility(View.INVISIBLE);
			buttons.setVerifyVisibility(View.INVISIBLE);
		}
	}
	
	/** Shows the result of answer if correct or wrong*/
	protected final void showAnswerResult(Question q) {
		buttons.setVerifyVisibility(View.INVISIBLE);
		buttons.setNextEnabled(true);
		buttons.setNextVisibility(View.VISIBLE);
		// Only a Correct state counts as right; Wrong and Empty both record false.
		progress.record(q.getAnswerState() == AnswerState.Correct);
	}
	
	/** Computes the score, saves the result and shows it */
	protected final void finishTest() {
		if (questions == null) return;
		// Empty answers count as neither right nor wrong, so rights + wrongs can be below
		// questions.size().
		int rights = 0, wrongs = 0, extra = 0;
		for (Question q : (ArrayList<Question>) questions) {
			extra += q.getExtraPoints();
			if (q.getAnswerState() == AnswerState.Correct) rights ++;
			else if (q.getAnswerState() == AnswerState.Wrong) wrongs++;
		}
		
		int score = ScoreCalculator.calculate(questions.size(), rights, wrongs, (int)timer.getElapsedTime().getSeconds());
		TestResult result = new TestResult(testType, questions.size(), rights, wrongs,
			score, (int) timer.getElapsedTime().getSeconds(), (int) SessionClock.getInstance().getSeconds());
		
		String ext = "";
		// The best score is read before this result is saved, so the new score is not compared
		// against itself.
		if (score > TestResultsDatabase.getInstance(context).getBestScore(testType)) {
			ext = "\n\n\t\t" + Strings.get(context, "congratu") + "\n\t\t" + Strings.get(context, "highScore");
		}
		
		TestResultsDatabase.getInstance(context).saveResult(result);
		// Score, extra points and the saved view are recorded only when getMemorized() is not 1;
		// the test result row is stored either way.
		if (WordListManager.getInstance().getMemorized() != 1) {
		    ScoreCalculator.recordScore(score);
		    ProgressStore.addStars(extra);
		    ResultSaver.save(getRootView());
		}
		TestResult.showResult(activity, result.getSummary(context) + ext, getRootView(), this::onEndChoice);
	}
	
	/**
	 * Initializes, resets timer and run the test
	 */
	protected void startTest() {
		// Ignored while a test is running, so a second call cannot restart the timer or clear live
		// questions.
		if (!ready) return; // mean that this test currently is running
		
		ready = false;
		// Questions are cleared before new words load so the counter index starts again at 1.
		questions.clear();
		
		// The session state asks for 10 items, matching maxQuestions.
		words = TrainingDbHelper.getInstance(context).getItemsFilled(new SessionState(10));
		
		timer.start();
		nextQuestion();
	}
	//-------------------------------------------------------------------
	// Constructor
	/** Constructor of this class */
	public AbstractTestView(Activity act, int testType) {
		super(act, true, false, false);
		this.testType = testType;
		this.questions = new ArrayList();
		
		TimerCountView tc = new TimerCountView(context);
		this.timer = tc.getTimerView();
		this.counter = tc.getCountView();
		getHeaderLayout().addView(tc);
		
		RelativeLayout.LayoutParams botLayout = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		botLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setBottomLayout(botLayout);
		this.bottomBar = new LinearLayout(context);
		bottomBar.setOrientation(LinearLayout.VERTICAL);
		bottomBar.setLayoutParams(botLayout);
		getContentLayout().addView(bottomBar);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		
		this.buttons = new VerifyNextButtons(context, new VerifyNextButtons.VerifyNextListener() {
			@Override
			public void onVerify() {
				questionView.verify();
			}
			
			@Override
			public void onNext() {
				buttons.setNextEnabled(false);
				// The Next button is disabled first so repeated taps cannot skip questions; after
				// maxQuestions the test is finished.
				if (counter.getCount() >= maxQuestions) finishQuestions();
				else nextQuestion();
			}
		});
		buttons.setLayoutParams(params);
		bottomBar.addView(buttons);
		
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		params.width = Dimens.toPixels(context, 20);
		params.height = Dimens.toPixels(context, 40);
		// An invisible 20x40dp spacer keeps room below the buttons.
		View bb = new View(context);
		bb.setVisibility(View.INVISIBLE);
		bb.setLayoutParams(params);
		bottomBar.addView(bb);
		
		this.progress = new ProgressTracker(context);
	}
}
