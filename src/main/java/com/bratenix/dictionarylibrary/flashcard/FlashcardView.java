/*
 * Renders one Word as a square two-sided card and animates it. The front holds the word, with an
 * article prepended for German, an optional phonetic line, and an example sentence that changes on
 * tap; the back lists dictionary translations. The two sides are stacked children: a flip rotates
 * the whole view 180 degrees about X while the itemAlpha property cross-fades them. Moving to
 * another card slides the view out, rebinds it and slides it back in. Gestures become flips
 * (vertical flings), card moves (horizontal flings) and double-tap speech, all reported through
 * FlashcardListener; setCard clears the settled flag and bindCard sets it again.
 */
package com.bratenix.dictionarylibrary.flashcard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;

import languages.Language;

import utils.Colors;
import utils.Dimens;
import utils.TextSizes;
import utils.Transitions;

import base.BaseActivity;

import speech.DictionaryLookup;
import helpers.ExternalApp;

import dictionary.ArticleHelper;
import dictionary.Definition;
import dictionary.DictionaryRegistry;
import dictionary.LookupResult;
import dictionary.Meaning;
import dictionary.Sentence;

class FlashcardView extends RelativeLayout {
    /**
     * Blocks a new flip until the running flip animation ends or is cancelled.
     */
    private boolean canFlip = true;
    /**
     * False between setCard and bindCard; the owner reads it through isSettled.
     */
    private boolean settled = true;
    /**
     * Flip length in milliseconds. Each fling and each setSide sets it before flipping, and the
     * value carries over to later flips.
     */
    private int animationDuration = 800;
    private final FlashcardListener listener;
    private final Context context;
    private final String userLanguage;
    /**
     * Position in the current LookupResult's sentence ids; reset to 0 whenever a card is bound.
     */
    private int exampleIndex = 0;

    private Word card;
    /**
     * The side shown, or being turned to: flip changes it before its animation runs.
     */
    private Side side = Side.Front;

    private final GestureDetector gestureDetector;
    private final RelativeLayout frontLayout, backLayout;
    private final TextView wordView, sentenceView, translationView;
    private final TranslationList translationList;
    /**
     * Null when the user's language has no phonetics, so every use checks it.
     */
    private TextView phoneticView;

    private void flip(int direction) {
        // A second flip while one is running is ignored. Both end and cancel reset the flag, so it
        // cannot stay locked.
        if (canFlip) {
            canFlip = false;
        } else {
            return;
        }

        // The side changes first, so setItemAlpha, driven from 0 to 1 during the animation, fades
        // in the new side and fades out the old one.
        side = side == Side.Front ? Side.Back : Side.Front;

        AnimatorSet flipAnimator = createFlipAnimator(direction);
        flipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                canFlip = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canFlip = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        flipAnimator.start();

        // The listener learns of the new side as the animation starts, not when it finishes.
        listener.onSideChanged(side);
    }

    private AnimatorSet createFlipAnimator(int direction) {
        // Direction 2 turns forward by 180 degrees and any other value turns backward. The end is
        // relative to the current rotation, so flips accumulate (0, 180, 360…) until bindCard
        // resets rotation to 0.
        float rotationEnd = getRotationX() + (direction == 2 ? 180 : -180);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(this, "rotationX", getRotationX(), rotationEnd);
        rotation.setDuration(animationDuration);

        // ObjectAnimator resolves itemAlpha by name to setItemAlpha. The fade starts just before
        // the half-way point and lasts 100 ms, so the sides swap while the card is edge-on: at 800
        // ms it runs from 390 to 490 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "itemAlpha", 0, 1);
        alpha.setStartDelay(animationDuration / 2 - 10);
        alpha.setDuration(100);

        // scaleY dips to 0.05 mid-flip and returns to 1, over the same duration as the rotation.
        ObjectAnimator zoom = ObjectAnimator.ofFloat(this, "scaleY", 1, 0.05f, 1);
        zoom.setDuration(animationDuration);

        AnimatorSet result = new AnimatorSet();
        result.playTogether(rotation, alpha, zoom);

        return result;
    }

    /**
     * Marks whole-word occurrences of match with accent colour and bold, comparing lowercase forms
     * in the language's locale. from is where the next search starts; a hit with a letter on
     * either side is rejected. Example: for text "cat category cat" and match "cat", 0..3 is
     * marked; the hit at 4 is rejected because "e" follows at 7; the search resumes at 5; 13..16
     * is marked; then from = 16 ends the loop.
     */
    private SpannableString highlightMatch(String text, String match, Language lang) {
        SpannableString spannableString = new SpannableString(text);

        String lowerString = text.toLowerCase(lang.getLocale());
        String lowerMatch = match.toLowerCase(lang.getLocale());

        int from = 0;
        int skip = 0;
        while (true) {
            int pos;

            if (from < lowerString.length() - 1) {
                pos = lowerString.indexOf(lowerMatch, skip + from);
                // skip is used by a single search only and then cleared.
                skip = 0;
            } else {
                pos = -1;
            }

            if (pos == -1) {
                spannableString.setSpan(null, from, text.length(), 0);
                return spannableString;
            }

            spannableString.setSpan(null, from, pos, 0);
            from = pos + lowerMatch.length();

            // Only highlight whole words.
            if ((pos > 0 && Character.isLetter(lowerString.charAt(pos - 1)))
                    || (from < lowerString.length() && Character.isLetter(lowerString.charAt(from)))) {
                // Step back to the rejected hit and search again from one past its start, so later
                // hits are still found.
                from = pos;
                skip = 1;
                continue;
            }

            spannableString.setSpan(new ForegroundColorSpan(Colors.accent), pos, pos + lowerMatch.length(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + lowerMatch.length(), 0);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor builds gestureDetector.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // On the back, vertical velocity is negated, so the same screen swipe selects the
            // opposite turn direction there.
            if (side == Side.Back) {
                velocityY = -velocityY;
            }

            double angle = Math.atan2(velocityY, velocityX);

            // Faster vertical flings flip faster: the duration is 1000 - |vy|/5, clamped to
            // 350..700. vy 2000 gives 600; vy 500 gives 900, clamped to 700; vy 4000 gives 200,
            // clamped to 350. Horizontal flings change it too.
            animationDuration = 1000 - (int)Math.abs(velocityY) / 5;
            if (animationDuration < 350) {
                animationDuration = 350;
            }
            if (animationDuration > 700) {
                animationDuration = 700;
            }

            // With screen Y growing downward, (pi/4, 3pi/4) is mostly downward and flips with -2,
            // and (-3pi/4, -pi/4) is mostly upward and flips with 2. Beyond 3pi/4 is leftward and
            // moves to the next card, and (-pi/4, pi/4) is rightward and moves to the previous
            // one. A fling exactly on a diagonal matches none and is not consumed.
            if (angle > Math.PI / 4 && angle < 3 * Math.PI / 4) {
                flip(-2);
                return true;
            }

            if (angle > -3 * Math.PI / 4 && angle < -Math.PI / 4) {
                flip(2);
                return true;
            }

            if (Math.abs(angle) > 3 * Math.PI / 4) {
                listener.moveBy(1);
                return true;
            }

            if (angle > -Math.PI / 4 && angle < Math.PI / 4) {
                listener.moveBy(-1);
                return true;
            }

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Consumed only when a card is bound and its visible side's language can be spoken;
            // otherwise it is left unhandled.
            if (card == null) {
                return false;
            }

            if (ExternalApp.isSpeechSupported(getCurrentLanguageCode())) {

                listener.onDoubleTapped();

                return true;
            }

            return false;
        }
    };

    /**
     * Click handler of the sentence block. The tag holds a LookupResult only when bindCard found
     * example sentences, so without them a click does nothing. exampleIndex wraps: with three ids
     * it goes 0, 1, 2, 0. The source sentence is highlighted on the user-language text and paired
     * with the target-language sentence of the same id, which is blanked if missing.
     */
    private void showNextExample(View v) {
        if (sentenceView.getTag() != null && sentenceView.getTag() instanceof LookupResult) {
            LookupResult result = (LookupResult)sentenceView.getTag();

            exampleIndex++;

            if (result.getSentenceIds() != null) {
                if (exampleIndex >= result.getSentenceIds().length) {
                    exampleIndex = 0;
                }

                Sentence sentence = ArticleHelper.getSentence(
                        this.context,
                        result.getDictionary().getSourceLanguage().getCode(),
                        result.getSentenceIds()[exampleIndex]);

                if (sentence != null && card != null) {
                    sentenceView.setText(highlightMatch(sentence.getText(),
                            userLanguage.equals(card.getFirstLanguageCode()) ? card.getFirstText() : card.getSecondText(),
                            result.getDictionary().getSourceLanguage()));

                    sentence = ArticleHelper.getSentence(
                            this.context,
                            result.getDictionary().getTargetLanguage().getCode(),
                            result.getSentenceIds()[exampleIndex]);

                    translationView.setText(sentence != null ? sentence.getText() : "");
                }
            }
        }
    }

    /**
     * Every event goes to the detector; returning false lets this view's own onTouchEvent run as
     * well.
     */
    private boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Rebuilds both sides for the current card, then marks the view settled and reports the card.
     * It runs once the slide-out animation has ended.
     */
    private void bindCard() {
        sentenceView.setText("");
        sentenceView.setTag(null);
        translationView.setText("");
        exampleIndex = 0;

        // Each bound card starts on the front, set directly without animation. With side Front,
        // setItemAlpha(1) gives the front alpha 1 and the back 0.
        if (side == Side.Back) {
            // Turn back to the front side.
            side = Side.Front;
            setRotationX(0);
            setItemAlpha(1);
        }

        // A null card clears every text, and the translation list falls back to a blank header
        // row.
        if (card == null) {
            wordView.setText("");
            translationList.setItems(null);

            if (phoneticView != null) {
                phoneticView.setText("");
            }
        } else {
            // Show texts.
            String text1 = card.getFirstText();
            String text2 = card.getSecondText();

            // The front shows the text in the user's language (the first language setting), and
            // from here on text1 holds the back text in the other language. If neither code
            // matches, the front shows the second text and the back the first.
            if (userLanguage.equals(card.getFirstLanguageCode())) {
                // For German, ArticleHelper's article is prefixed to the front text when one is
                // found; getDisplayedText then returns the prefixed text.
                if ("de".equals(card.getFirstLanguageCode())) {
                    String article = ArticleHelper.getArticle(
                            this.context,
                            text1);
                    if (article != null) {
                        text1 = article + text1;
                    }
                }
                wordView.setText(text1);
                // The back shows the other text.
                text1 = text2;
            } else {
                if ("de".equals(card.getSecondLanguageCode())) {
                    String article = ArticleHelper.getArticle(
                            this.context,
                            text2);
                    if (article != null) {
                        text2 = article + text2;
                    }
                }
                wordView.setText(text2);
            }

            // Show phonetic.
            if (phoneticView != null) {
                // Phonetics are looked up for the user-language text, without the article, using
                // the first language from settings.
                String phonetic = DictionaryLookup.getPhonetic(
                        this.context,
                        userLanguage.equals(card.getFirstLanguageCode()) ? card.getFirstText() : card.getSecondText(),
                        BaseActivity.getSettings().getFirstLanguage());

                phoneticView.setText(phonetic != null ? phonetic : "");
            }

            // Lookup dictionary.
            LookupResult result = ArticleHelper.lookup(this.context,
                    userLanguage.equals(card.getSecondLanguageCode()) ? card.getSecondText(): card.getFirstText(),
                    userLanguage.equals(card.getSecondLanguageCode()) ?
                            new Language(card.getSecondLanguageCode()) :
                            new Language(card.getFirstLanguageCode()),
                    userLanguage.equals(card.getSecondLanguageCode()) ?
                            new Language(card.getFirstLanguageCode()) :
                            new Language(card.getSecondLanguageCode()));

            if (result != null) {
                // Translation.
                String text = text1.toLowerCase(BaseActivity.getSettings().getSecondLanguage().getLocale());
                // -2 stands for "no matching definition", both here and in ListItem.
                int selectedMeaningId = -2;

                ArrayList<ListItem> items = new ArrayList<>();
                // Only meaning types 1 to 16 are used. The first definition, across all meanings,
                // that equals the back text sets the header's type and is not listed. Other
                // definitions are listed while their score is above 15, and the first at or below
                // 15 ends that meaning. Example: back text "House" with type-3 definitions house
                // (40), home (20), hut (10), hall (30) gives header (3, House) and one row (3,
                // home); hall is never reached.
                for (Meaning m : result.getMeanings()) {
                    if (m.getType() < 1 || m.getType() > 16) {
                        continue;
                    }

                    for (Definition d : m.getDefinitions()) {
                        if (selectedMeaningId == -2 && text.equals(
                                d.getText().toLowerCase(BaseActivity.getSettings().getSecondLanguage().getLocale()))) {
                            selectedMeaningId = m.getType();
                        } else if (d.getScore() > 15) {
                            items.add(new ListItem(m.getType(), d.getText()));
                        } else {
                            break;
                        }
                    }
                }

                // The header always comes first and shows the back text as stored on the card, not
                // the dictionary's lowercase form.
                items.add(0, new ListItem(selectedMeaningId, text1));

                translationList.setItems(items);

                // Show one example.
                if (result.getSentenceIds() != null && result.getSentenceIds().length > 0) {
                    // Storing the result as the tag is what lets showNextExample cycle the
                    // sentences, starting after id 0. If the source sentence is missing, both
                    // texts stay blank.
                    sentenceView.setTag(result);

                    Sentence sentence = ArticleHelper.getSentence(
                            this.context,
                            result.getDictionary().getSourceLanguage().getCode(),
                            result.getSentenceIds()[0]);

                    if (sentence != null) {
                        sentenceView.setText(highlightMatch(sentence.getText(),
                                userLanguage.equals(card.getFirstLanguageCode()) ? card.getFirstText() : card.getSecondText(),
                                result.getDictionary().getSourceLanguage()));

                        sentence = ArticleHelper.getSentence(
                                this.context,
                                result.getDictionary().getTargetLanguage().getCode(),
                                result.getSentenceIds()[0]);

                        if (sentence != null) {
                            translationView.setText(sentence.getText());
                        }
                    }
                }
            } else  {
                // Show word only.
                ArrayList<ListItem> items = new ArrayList<>();
                // Without a dictionary entry, the back shows only the card's other text, with the
                // -2 meaning id.
                items.add(new ListItem(-2, text1));
                translationList.setItems(items);
            }
        }

        // Set before the slide-in runs, so the owner may request another card while this one is
        // still entering.
        settled = true;

        listener.onCardChanged(card);
    }

    /**
     * Slides the card out, binds the new card, then slides it in from the same direction. A
     * cancelled out animation ends too, so the new card is always shown, and bound once.
     */
    private void transitionTo(int direction) {
        // direction is the owner's +1 (next) or -1 (previous) and is passed to Transitions for
        // both animators.
        AnimatorSet startAnimator = Transitions.createOutAnimator(this, direction);
        startAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bindCard();
                // Inside the listener, FlashcardView.this names the view; the in animation starts
                // only after the new content is bound.
                Transitions.createInAnimator(FlashcardView.this, direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        startAnimator.start();
    }

    public boolean isSettled() {
        return settled;
    }

    public Side getSide() {
        return side;
    }

    /**
     * Language of the visible side. On the front it is the first code when that is the user's
     * language, otherwise the second; the back returns the opposite code. Returns null when no
     * card is set.
     */
    public String getCurrentLanguageCode() {
        if (card == null) {
            return null;
        }

        if (side == Side.Front) {
            return userLanguage.equals(card.getFirstLanguageCode()) ? card.getFirstLanguageCode() : card.getSecondLanguageCode();
        } else {
            return userLanguage.equals(card.getFirstLanguageCode()) ? card.getSecondLanguageCode() : card.getFirstLanguageCode();
        }
    }

    /**
     * The front returns the rendered word, article included; the back returns the card's
     * other-language text, not the list header.
     */
    public String getDisplayedText() {
        if (card == null) {
            return null;
        }

        if (side == Side.Front && wordView.getText() != null) {
            return wordView.getText().toString();
        }

        return userLanguage.equals(card.getFirstLanguageCode()) ? card.getSecondText() : card.getFirstText();
    }

    public Word getCard() {
        return card;
    }

    /**
     * A fixed 400 ms is used for programmatic flips: 2 turns toward the front and -2 toward the
     * back. Nothing happens if already on that side, and while a flip runs the flip is dropped but
     * the duration is still changed.
     */
    public void setSide(Side s) {
        if (side != s) {
            animationDuration = 400;
            flip(s == Side.Front ? 2 : -2);
        }
    }

    /**
     * The card is stored at once, so getCard returns it immediately, but it is shown only after
     * the slide-out; until bindCard runs, isSettled returns false.
     */
    public void setCard(Word c, int direction) {
        card = c;
        settled = false;
        transitionTo(direction);
    }

    public FlashcardView(Context context, FlashcardListener listener) {
        super(context);

        // Being clickable makes this view take ACTION_DOWN, so it receives the rest of each
        // gesture for onTouch and the detector.
        super.setClickable(true);

        this.listener = listener;
        this.context = context;

        // The user's language is read once here, so later settings changes reach only views
        // created afterwards.
        userLanguage = BaseActivity.getSettings().getFirstLanguage().getCode();

        final LayoutParams layoutParams;
        final GradientDrawable drawable;
        final int padding, radius, width, height;

        padding = Dimens.toPixels(context, 5);
        radius = padding * 2;

        // Detect gestures.
        gestureDetector = new GestureDetector(context, gestureListener);

        // Measure the container, to make a square.
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Both sides are a square of 85% of the shorter screen edge: 1080 x 1920 gives 918 x 918
        // pixels.
        width = (int) (Math.min(
                context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels) * 0.85f);
        height = width;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(padding, radius, padding, radius);

        // Make rounded corners.
        drawable = new GradientDrawable();
        drawable.setColor(Colors.getCardColor());
        drawable.setCornerRadius(radius);

        // Front layout.
        frontLayout = new RelativeLayout(context);
        frontLayout.setBackground(drawable);
        frontLayout.setLayoutParams(layoutParams);
        frontLayout.setElevation(padding);
        frontLayout.setClickable(false);

        // Back layout.
        backLayout = new RelativeLayout(context);
        backLayout.setBackground(drawable);
        backLayout.setLayoutParams(layoutParams);
        // The back is turned 180 degrees in advance and made transparent, so it reads upright once
        // the whole view has rotated and setItemAlpha fades it in.
        backLayout.setRotationX(180);
        backLayout.setAlpha(0);
        backLayout.setClickable(false);
        backLayout.setElevation(padding);

        final int backPadding = padding * 4;
        // Word.
        wordView = new TextView(context);
        wordView.setTextColor(Colors.accent);
        wordView.setTextSize(TextSizes.getTextSize() + 6);
        final RelativeLayout.LayoutParams wordViewLayoutParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        wordViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wordViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wordViewLayoutParams.setMargins(backPadding, backPadding, backPadding, backPadding);

        // With phonetics, a vertical LinearLayout takes the word's position rules and stacks the
        // phonetic line under the word. Without them, the word is placed directly and phoneticView
        // stays null.
        if (DictionaryLookup.hasPhonetic(userLanguage)) {
            // Add Phonetic.
            final LinearLayout phoneticLinearLayout = new LinearLayout(context);
            phoneticLinearLayout.setOrientation(LinearLayout.VERTICAL);
            phoneticLinearLayout.setLayoutParams(wordViewLayoutParams);
            wordView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            phoneticLinearLayout.addView(wordView);
            // PhoneticText.
            final LinearLayout.LayoutParams phoneticViewLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            phoneticViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            phoneticView = new TextView(context);
            phoneticView.setTextColor(Colors.withAlpha(180, Colors.foreground));
            phoneticView.setTextSize(TextSizes.getTextSize() - 1);
            phoneticView.setLayoutParams(phoneticViewLayoutParams);
            phoneticLinearLayout.addView(phoneticView);
            // Add phonetic view to the main layout.
            frontLayout.addView(phoneticLinearLayout);
        } else {
            wordView.setLayoutParams(wordViewLayoutParams);
            frontLayout.addView(wordView);
        }

        // Sentence.
        sentenceView = new TextView(context);
        sentenceView.setTextColor(Colors.withAlpha(240, Colors.foreground));
        sentenceView.setTextSize(TextSizes.getTextSize() - 2);
        sentenceView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // SentenceTranslation.
        translationView = new TextView(context);
        translationView.setTextColor(Colors.withAlpha(220, Colors.foreground));
        translationView.setTextSize(TextSizes.getTextSize() - 4);
        translationView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        translationView.setPadding(padding, padding, 0, 0);
        translationView.setTypeface(null, Typeface.ITALIC);

        final RelativeLayout.LayoutParams frameLayout = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        frameLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        frameLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        frameLayout.setMargins(radius, 0, radius, backPadding);

        final LinearLayout finalLinearLayout = new LinearLayout(context);
        // A tap here cycles examples. Because this child is clickable, touches that start on it
        // are taken here and do not reach this view's gesture detector.
        finalLinearLayout.setClickable(true);
        finalLinearLayout.setOnClickListener(this::showNextExample);
        finalLinearLayout.setOrientation(LinearLayout.VERTICAL);
        finalLinearLayout.setLayoutParams(frameLayout);
        finalLinearLayout.addView(sentenceView);
        finalLinearLayout.addView(translationView);
        frontLayout.addView(finalLinearLayout);

        // List.
        final RelativeLayout.LayoutParams translationListLayoutParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        translationListLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        translationListLayoutParams.setMargins(backPadding, backPadding, backPadding, backPadding);
        // Sits on the back, centred vertically, and is filled by bindCard.
        translationList = new TranslationList();
        translationList.setLayoutParams(translationListLayoutParams);
        backLayout.addView(translationList);

        // Add both sides.
        addView(frontLayout);
        addView(backLayout);

        // Handle gestures.
        setOnTouchListener(this::onTouch);
    }

    @SuppressWarnings("unused")
    @Keep
    private void setItemAlpha(float alpha) {
        if (side == Side.Front) {
            frontLayout.setAlpha(alpha);
            backLayout.setAlpha(1 - alpha);
        } else {
            backLayout.setAlpha(alpha);
            frontLayout.setAlpha(1 - alpha);
        }
    }

    /**
     * Implemented by the owner. moveBy gets +1 for a leftward fling and -1 for a rightward one;
     * onCardChanged follows every bind, possibly with null; onSideChanged comes as a flip starts;
     * onDoubleTapped comes only when the visible side can be spoken.
     */
    interface FlashcardListener {
        void moveBy(int by);
        void onCardChanged(Word card);
        void onSideChanged(Side side);
        void onDoubleTapped();
    }

    enum Side {
        /**
         * Front side.
         */
        Front,
        /**
         * Back side.
         */
        Back
    }

    /**
     * Child 0 is a permanent header row; setItems removes every other row and rebuilds them. A
     * non-null list must hold at least one item, which becomes the header; null blanks the header.
     */
    private class TranslationList extends LinearLayout {
        private final ListRow headerRow;

        private void setItems(ArrayList<ListItem> items) {
            while (getChildCount() > 1) {
                removeViewAt(1);
            }

            if (items == null) {
                headerRow.setValues("", "");
            } else {
                // The registry's name for each meaning id goes straight to setValues, which needs
                // it to be non-null.
                headerRow.setValues(DictionaryRegistry.getInstance(context).getTypeName(items.get(0).meaningId), items.get(0).text);

                for (int i = 1; i < items.size(); i++) {
                    ListRow row = new ListRow(context, false);
                    row.setValues(DictionaryRegistry.getInstance(context).getTypeName(items.get(i).meaningId), items.get(i).text);
                    addView(row);
                }
            }
        }

        private TranslationList() {
            super(FlashcardView.this.context);
            setOrientation(LinearLayout.VERTICAL);

            headerRow = new ListRow(FlashcardView.this.context, true);

            addView(headerRow);
        }
    }

    /**
     * Two weighted columns with weightSum 3.5: qualifier 1 and text 2.5, about 29% and 71% of the
     * row width. The header row uses larger, accent-coloured text.
     */
    private static class ListRow extends LinearLayout {
        private final TextView qualifierView, textView;

        /**
         * A non-empty qualifier is shown in parentheses, so noun becomes (noun); an empty one
         * blanks the column.
         */
        private void setValues(String qualifier, String text) {
            if (!qualifier.isEmpty()) {
                qualifierView.setText("(" + qualifier + ")");
            } else {
                qualifierView.setText("");
            }
            textView.setText(text);
        }

        private ListRow(Context context, boolean header) {
            super(context);

            int padding;
            LinearLayout.LayoutParams layoutParams;

            padding = Dimens.toPixels(context, 5);

            setOrientation(LinearLayout.HORIZONTAL);
            setWeightSum(3.5f);
            setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));

            layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding, padding, padding, padding);
            layoutParams.width = 0;
            layoutParams.weight = 1;
            qualifierView = new TextView(context);
            qualifierView.setLayoutParams(layoutParams);
            qualifierView.setTextSize(TextSizes.getTextSize() - 4);
            qualifierView.setTextColor(Colors.withAlpha(190, Colors.foreground));
            qualifierView.setTypeface(null, Typeface.ITALIC);
            addView(qualifierView);

            layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding, padding, padding, padding);
            layoutParams.width = 0;
            layoutParams.weight = 2.5f;
            textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TextSizes.getTextSize() + (header ? 6 : 2));
            textView.setTextColor(header ? Colors.accent : Colors.foreground);
            addView(textView);
        }
    }

    /**
     * Meaning type from the lookup, or -2 when none applies, paired with the text to show.
     */
    private static class ListItem {
        private final int meaningId;
        private final String text;

        private ListItem(int meaningId, String text) {
            this.meaningId = meaningId;
            this.text = text;
        }
    }
}
