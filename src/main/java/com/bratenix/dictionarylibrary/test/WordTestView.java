package com.bratenix.dictionarylibrary.test;

import android.app.Activity;

import com.bratenix.dictionarylibrary.training.Word;

import base.BaseActivity;

/**
 * The word test: for each training word of the test its text in the language being learnt, to
 * be answered by choosing the translation among distractors.
 */
public class WordTestView extends AbstractTestView {

	/** Type of the word test, an index of {@link TestResult#getTypeNames} */
	public static final int TEST_TYPE = 0;

	private final WordQuestion.QuestionBuilder builder;

	/** Builds the question of the next word and shows it; with no word left the test is over */
	@Override
	protected void nextQuestion() {
		if (questions.size() >= words.size()) {
			finishQuestions();
			return;
		}
		Word word = (Word) words.get(questions.size());
		WordQuestion q = builder.build(word, BaseActivity.getSettings().getSecondLanguage().getCode());
		questions.add(q);
		questionView.setQuestionItem(q);
		updateProgress(q);
	}

	public WordTestView(Activity activity) {
		super(activity, TEST_TYPE);
		builder = new WordQuestion.QuestionBuilder(context);
		questionView = new ChoiceView(context);
		questionView.setOnQPActionListener(new QuestionFactory.ActionListener() {
			@Override
			public void onReset(Question q) {
			}

			@Override
			public void onEdited(Question q) {
				showVerify();
			}

			@Override
			public void onAnswered(Question q) {
				// A right answer earns stars of its choice count
				if (q.getAnswerState() == AnswerState.Correct) q.setExtraPoints(0);
				showAnswerResult(q);
			}

			@Override
			public void onChanged(Question q, boolean mark) {
			}
		});
		bottomBar.addView(questionView, 0);
		startTest();
	}
}
