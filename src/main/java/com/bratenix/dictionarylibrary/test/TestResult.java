package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Locale;

import controls.IconSymbol;
import popups.ConfirmDialog;
import utils.Strings;

/**
 * The result of one test, as saved in {@link TestResultsDatabase}.
 */
public class TestResult {

	private int testType, questionCount, rightAnswers, wrongAnswers, point, time, date;

	//-------------------------------------------------------------------
	// Public methods

	public int getTestType() { return testType; }

	public void setTestType(int testType) { this.testType = testType; }

	public int getQuestionCount() { return questionCount; }

	public void setQuestionCount(int questionCount) { this.questionCount = questionCount; }

	public int getRightAnswers() { return rightAnswers; }

	public void setRightAnswers(int rightAnswers) { this.rightAnswers = rightAnswers; }

	public int getWrongAnswers() { return wrongAnswers; }

	public void setWrongAnswers(int wrongAnswers) { this.wrongAnswers = wrongAnswers; }

	public int getPoint() { return point; }

	public void setPoint(int point) { this.point = point; }

	/** Seconds the test took */
	public int getTime() { return time; }

	public void setTime(int time) { this.time = time; }

	/** Seconds since 1970 when the test ended */
	public int getDate() { return date; }

	public void setDate(int date) { this.date = date; }

	/** Time as minutes and seconds, e.g. 01:05 */
	public String getTimeText() {
		return String.format(Locale.US, "%02d:%02d", time / 60, time % 60);
	}

	/** Right and wrong answers, score and time, one a line */
	public String getSummary(Context context) {
		return Strings.get(context, "rightAnswers") + ": " + rightAnswers + " / " + questionCount
				+ "\n" + Strings.get(context, "wrongAnswers") + ": " + wrongAnswers
				+ "\n" + Strings.get(context, "score") + ": " + point
				+ "\n" + Strings.get(context, "time") + ": " + getTimeText();
	}

	/** Names of the test types; a name's index is its type */
	public static String[] getTypeNames(Context context) {
		return new String[] { Strings.get(context, "title_activity_test") };
	}

	/**
	 * Shows the result; the listener gets 1 for retry and 0 for continue.
	 */
	public static void showResult(Activity activity, String message, ViewGroup host, ContinueDialog.ChoiceListener listener) {
		ConfirmDialog d = new ConfirmDialog(activity);
		d.setTitle(Strings.get(activity, "testResult"));
		d.setMessage(message);
		d.setCancelable(false);
		d.setOkSymbol(IconSymbol.Refresh);
		d.setPositiveButton(Strings.get(activity, "retry"));
		d.setCancelSymbol(IconSymbol.Forward);
		d.setNegativeButton(Strings.get(activity, "goOn"));
		d.setOnResultListener(r -> listener.onChoice(r == ConfirmDialog.ConfirmResult.OK ? 1 : 0));
		d.show(host);
	}

	//-------------------------------------------------------------------
	// Constructors

	public TestResult() {
	}

	public TestResult(int testType, int questionCount, int rightAnswers, int wrongAnswers, int point, int time, int date) {
		this.testType = testType;
		this.questionCount = questionCount;
		this.rightAnswers = rightAnswers;
		this.wrongAnswers = wrongAnswers;
		this.point = point;
		this.time = time;
		this.date = date;
	}
}
