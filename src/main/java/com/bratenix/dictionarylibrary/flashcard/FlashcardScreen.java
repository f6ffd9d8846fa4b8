/*
 * Drives a flashcard study session on top of BaseActivity. It loads a batch of words from
 * TrainingDbHelper, keeps the position in that list, and hands each word to a FlashcardView, whose
 * listener callbacks update the counter and the menu and start speech. Navigation comes from both
 * the five-item menu and the view's swipe gestures, and both go through moveCard, which refuses to
 * move while the view is still bringing in a card. Running past the last card opens a dialog that
 * either reloads a fresh batch or finishes the activity.
 */
package com.bratenix.dictionarylibrary.flashcard;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;

import menu.MenuItem;

import controls.IconSymbol;

import popups.ConfirmDialog;
import popups.Toast;

import utils.Strings;

import base.BaseActivity;

import helpers.ExternalApp;

import app.setup.CounterView;
import app.setup.SessionState;

public class FlashcardScreen extends BaseActivity {

    /**
     * Field initializers run after super(...) returns, so this sees the context the BaseActivity
     * constructor left in place.
     */
    private final TrainingDbHelper wordStore = TrainingDbHelper.getInstance(context);
    private final CounterView counterView;
    private final FlashcardView flashcardView;
    /**
     * Current batch from loadCards; index is the position of the card last passed to setCard, -1
     * before the first one is requested.
     */
    private ArrayList<Word> cards;
    private int index = -1;

    private void moveCard(int direction) {
        // isSettled is false from setCard until the new card is bound, so taps and swipes during
        // the slide-out are dropped instead of skipping cards never shown.
        if (!flashcardView.isSettled()) {
            return;
        }

        // Move between cards.
        index += direction;

        // Past the end, the index is pinned to the last card and the end dialog opens instead of
        // moving. With an empty batch, loadCards gives 0 here against size 0, so index goes back
        // to -1 and the dialog shows at once.
        if (index >= cards.size()) {
            index = cards.size() - 1;
            showEndDialog();
            return;
        }

        // Going back from the first card: 0 - 1 = -1 is clamped to 0, so the same card slides in
        // again from the -1 direction.
        if (index < 0) {
            index = 0;
        }

        flashcardView.setCard(cards.get(index), direction);
    }

    private void showEndDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        // Back-button cancel and outside touches are turned off, leaving the choice to the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCloseOnTouchOutside(false);
        dialog.setCancelSymbol(IconSymbol.LogOut);
        dialog.setNegativeButton(Strings.get(context, "leave"));
        dialog.setOkSymbol(IconSymbol.Refresh);
        dialog.setPositiveButton(Strings.get(context, "refresh"));
        dialog.setMessage(" ");
        dialog.setOnResultListener((c) -> this.onEndDialogResult(c));
        dialog.show(getRootView());
    }

    private void onEndDialogResult(ConfirmDialog.ConfirmResult result) {
        // OK (refresh) fetches a new batch and starts again at its first card; any other result
        // finishes the host activity.
        if (result == ConfirmDialog.ConfirmResult.OK) {
            loadCards();
        } else {
            activity.finish();
        }
    }

    private void onMenuAction(MenuItem sender, String tag) {
        if ("next".equals(tag)) {
            moveCard(1);
        } else if ("previous".equals(tag)) {
            moveCard(-1);
        } else if ("listen".equals(tag)) {
            speakWord();
        } else if ("memorized".equals(tag)) {
            // Acts only once a card is bound; the flipped flag is saved to the store and mirrored
            // in the heart icon.
            if (flashcardView.getCard() != null) {
                flashcardView.getCard().setMemorized(!flashcardView.getCard().isMemorized());
                // Update DB.
                wordStore.updateItem(flashcardView.getCard());
                // Update menu icon.
                getMenu().getItem("memorized")
                        .setSymbol(flashcardView.getCard().isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
            }
        } else if ("changeSide".equals(tag)) {
            flashcardView.setSide(flashcardView.getSide() == FlashcardView.Side.Front
                    ? FlashcardView.Side.Back : FlashcardView.Side.Front);
        }
    }

    private void speakWord() {
        // The language follows the visible side, so front and back are spoken in their own
        // languages, and only when ExternalApp supports that language.
        if (ExternalApp.isSpeechSupported(flashcardView.getCurrentLanguageCode())) {
            final String text  = flashcardView.getDisplayedText();
            if (text != null) {
                final ExternalApp.SpeakResult result = ExternalApp.speak(text,
                        flashcardView.getCurrentLanguageCode());
                if (result.getStatus() != ExternalApp.SpeakStatus.SUCCESS) {
                    // NOT_OPENED opens the speech setup for that language; any other failure shows
                    // its message, or a fallback text, in a toast.
                    if (result.getStatus() == ExternalApp.SpeakStatus.NOT_OPENED) {
                        ExternalApp.openSetup(context,
                                flashcardView.getCurrentLanguageCode());
                    } else {
                        Toast.show(getRootView(),
                                result.getMessage() != null ? result.getMessage() : "Unknown error!",
                                IconSymbol.Exclamation, 3000);

                    }
                }
            }
        }
    }

    private void loadCards() {
        // Each reload replaces the whole batch and restarts at -1, so the moveCard(1) below lands
        // on index 0.
        cards = wordStore.getItemsFilled(new SessionState(25));
        index = -1;

        moveCard(1);
    }

    public FlashcardScreen(Activity activity) {
        super(activity, false, false, true);

        final RelativeLayout.LayoutParams counterViewLayoutParams;
        final RelativeLayout.LayoutParams flashcardLayoutParams;

        // Initialize the counter view.
        counterViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        counterViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        counterView = new CounterView(context);
        counterView.setLayoutParams(counterViewLayoutParams);
        getHeaderLayout().addView(counterView);

        // Initialize the flashcard display.
        flashcardLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        flashcardLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flashcardLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Callbacks read index and cards, so both must already describe the card that was passed
        // to setCard.
        flashcardView = new FlashcardView(context, new FlashcardView.FlashcardListener() {
            @Override
            public void moveBy(int by) {
                moveCard(by);
            }

            @Override
            public void onCardChanged(Word c) {
                if (c == null) {
                    return;
                }

                // The counter is 1-based: index 0 of 25 shows as 1 of 25.
                counterView.setCount(index + 1, cards.size());
                getMenu().getItem("memorized").setEnabled(true);
                // Previous is enabled only after the first card, and listen is enabled per the
                // front side's language. speakWord then runs for each newly bound card.
                getMenu().getItem("previous").setEnabled(index > 0);
                getMenu().getItem("listen").setEnabled(ExternalApp.isSpeechSupported(flashcardView.getCurrentLanguageCode()));
                getMenu().getItem("memorized").setSymbol(c.isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);

                speakWord();
            }

            @Override
            public void onSideChanged(FlashcardView.Side side) {
                if (flashcardView.getCard() == null) {
                    return;
                }

                // The language changes with the side, so speech availability is checked again
                // before the newly visible text is spoken.
                getMenu().getItem("listen").setEnabled(ExternalApp.isSpeechSupported(flashcardView.getCurrentLanguageCode()));

                speakWord();
            }

            @Override
            public void onDoubleTapped() {
                speakWord();
            }
        });
        flashcardView.setLayoutParams(flashcardLayoutParams);
        getContentLayout().addView(flashcardView);

        // Add custom buttons to the menu.
        getMenu().setColumnCount(5);
        getMenu().addItem(IconSymbol.Backward, Strings.get(context, "previous"), "previous");
        getMenu().addItem(IconSymbol.HeartEmpty, Strings.get(context, "memorized"), "memorized");
        getMenu().addItem(IconSymbol.Sort, Strings.get(context, "changeSide"), "changeSide");
        getMenu().addItem(IconSymbol.VolumeUp, Strings.get(context, "listen"), "listen");
        getMenu().addItem(IconSymbol.Forward, Strings.get(context, "next"), "next");
        // These three stay disabled until onCardChanged runs for the first bound card; next stays
        // enabled throughout.
        getMenu().getItem("previous").setEnabled(false);
        getMenu().getItem("listen").setEnabled(false);
        getMenu().getItem("memorized").setEnabled(false);

        getMenu().setOnItemClickListener((s, t) -> this.onMenuAction(s, t));

        // Load cards.
        loadCards();
    }
}
