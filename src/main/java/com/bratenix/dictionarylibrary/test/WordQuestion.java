package com.bratenix.dictionarylibrary.test;

import android.content.Context;

import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;

import utils.TextSizes;
import dictionary.ArticleHelper;

/**
 * This is a regular word question which tests vocabulary only.<br/>
 */
public class WordQuestion implements Question {

	//-------------------------------------------------------------------
	// private & protected variables 

	/** Question to be asked and its correct answer. */
	private final String question, answer;
	
	/** Students answer to the question. */
	private String userAnswer;

	/** Any notation which needs explanation. */
	private String notation;

	/** Possible answers to question. */
	private final String[] possible;

	/** This sets the position of the right answer. */
	private final int randomRightAnswer;

	/**
	 * Set only by markAnswered and never cleared.
	 */
	private boolean answered = false;

	/** the score for this question. */
	private int point;
	
	/** Extra points for this question */
	private int extra = 0;
	
	/** the level of this word. */
	private final int level;

	//-------------------------------------------------------------------
	// Public Methods
	
	/** Sets the extra points from the number of possible choices plus the given count */
	@Override
	public void setExtraPoints(int leftPointCount) {
		// Extra points come from the choice count, e.g. 4 distractors and 2 left gives 6.
		extra = possible.length + leftPointCount;
	}
	
	/** The question that must be asked to user. */
	@Override
	public String getPrompt() { return question; }

	/** get the score for this question. */
	@Override
	public int getPoints() { return point; }

	/** Answer state of this question */
	@Override
	public AnswerState getAnswerState() {
		// Null or empty counts as Empty; otherwise an exact, case-sensitive match against the
		// answer decides Correct or Wrong.
		return userAnswer == null || userAnswer.isEmpty() ? 
				AnswerState.Empty : userAnswer.equals(answer) ? AnswerState.Correct : AnswerState.Wrong;
	}
	
	@Override
	public boolean isAnswered() { return answered; }
	
	/** Extra points for this question */
	@Override
	public int getExtraPoints() { return extra; }

	/** Correct answer of this question */
	@Override
	public String getAnswer() { return answer; }
	
	/** Answer that user given to the current question */
	@Override
	public String getUserAnswer() { return userAnswer; }
	
	/** This mark that question already answered by user either correct or wrong */
	@Override
	public void markAnswered() { answered = true; }

	/** This return the level of the current question */
	@Override
	public int getLevel() { return level; }

	/** This returns a random number between 0 to {@link #possible} size. */
	int getRandomIndex() { return randomRightAnswer; }

	/** This returns the note of this question, if there is any written. */
	public String getNote() { return notation; }

	/** This returns the possible answers. */
	String[] getDistractors() { return possible; }

	/** This sets the score of this question. */
	public void setPoints(int p) { this.point = p; }

	/** This sets the note of this question. */
	public void setNote(String msg) { this.notation = msg; }

	/** Sets the answer of user for this question */
	public void setUserAnswer(String ua) { this.userAnswer = ua; }
	
	//-------------------------------------------------------------------
	// Protected Methods & classes
	
	/** 
	 * Builds word questions with distractors taken from random training items.
	 */
	static class QuestionBuilder {

		private final Context context;
		
		/**
		 * The index steps back after each removal so the item shifted into slot i is checked too.
		 */
		private void removeDuplicates(ArrayList items, Word correctWord) {
			for (int i = 0; i < items.size(); i++) {
				// A candidate is dropped when either its text or its translation matches, so no
				// distractor can equal the answer on either side.
				if (correctWord.getFirstText().equals(((Word) items.get(i)).getFirstText()) 
					|| correctWord.getSecondText().equals(((Word) items.get(i)).getSecondText())) {
					items.remove(i);
					i--;
				}
			}
		}
		
		/**
		 * Collects distractors that differ from the given word and
		 * constructs the {@link WordQuestion}. 
		 */
		WordQuestion build(Word word, String answerLang) {
			ArrayList items = TrainingDbHelper.getInstance(context).getRandomItems(TextSizes.getChoiceCount());
			
			// Refills until enough distinct distractors remain; this loops while the source keeps
			// returning duplicates of the word.
			while (true) {
				removeDuplicates(items, word);
				if (items.size() >= TextSizes.getChoiceCount()) break;
				items.addAll(TrainingDbHelper.getInstance(context).getRandomItems(TextSizes.getChoiceCount() - items.size()));
			}
			
			// Items can exceed the choice count after a refill, so the array is capped.
			int le = Math.min(items.size(), TextSizes.getChoiceCount());
			String[] dis = new String[le];
			String ans, txt;
			
			// When the answer language is the word's own, the prompt is the text and answers are
			// translations; otherwise they swap.
			boolean langDir = answerLang.equals(word.getFirstLanguageCode());
			
		    if (langDir) {
		    	txt = word.getFirstText();
        	    ans = word.getSecondText();
        	    for (int i = 0; i < le; i++) {
        	    	dis[i] = ((Word) items.get(i)).getSecondText();
        		}
		    } else {
		    	txt = word.getSecondText();
        	    ans = word.getFirstText();
        	    for (int i = 0; i < le; i++) {
        	    	dis[i] = ((Word) items.get(i)).getFirstText();
        		}
		    }
			
			// For German answers a known article is prefixed to the prompt text.
			if ("de".equals(answerLang)) {
				String article = ArticleHelper.getArticle(context, txt);
				if (article != null) txt = article + txt;
			}
			
			return new WordQuestion(txt, ans, dis, word.getAskingCount());
		}

		QuestionBuilder(Context context) {
			this.context = context;
		}
	}

	//-------------------------------------------------------------------
	// Constructors

	/** Creates the question and picks a random position for the right answer */
	public WordQuestion(String question, String answer, String[] possible, int level) {
		this.question = question;
		this.answer = answer;
		// Bound is possible.length + 1 because the right answer is inserted among the distractors,
		// e.g. 4 distractors give positions 0 to 4.
		this.randomRightAnswer = ArticleHelper.random.nextInt(possible.length + 1);
		this.possible = possible;
		this.level = level;
	}
}
