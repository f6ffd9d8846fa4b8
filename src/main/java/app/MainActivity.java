package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.home.HomeNavigationView;
import app.lesson.LessonScreen;
import app.setup.SetupWizard;
import base.BaseActivity;
import com.bratenix.dictionarylibrary.flashcard.FlashcardScreen;
import com.bratenix.dictionarylibrary.test.TestResultsPage;
import com.bratenix.dictionarylibrary.test.WordTestView;
import com.bratenix.dictionarylibrary.training.AddListDialog;
import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.TrainingListScreen;
import com.bratenix.dictionarylibrary.training.WordPairEditor;
import dictionary.ui.AddWordScreen;
import dictionary.ui.WordListScreen;
import helpers.ExternalApp;
import popup.BasePopup;
import utils.TextSizes;

/**
 * The app's one Activity. Started plain it shows home, with the setup wizard over it on first
 * run; started with the int extra "pageId" it shows that page. It hands back, pause, destroy and
 * focus changes to the page.
 */
public class MainActivity extends Activity {

    public static final String EXTRA_PAGE_ID = "pageId";

    public static final int PAGE_FLASHCARDS = 7;
    public static final int PAGE_WORD_TEST = 8;
    public static final int SHOW_SETUP = 23;
    public static final int ADD_WORD_LIST = 27;
    public static final int PAGE_ADD_PHRASE = 30;
    public static final int PAGE_LESSON = 33;
    public static final int PAGE_TEST_RESULTS = 34;
    public static final int PAGE_TRAINING_LIST = 35;
    public static final int PAGE_WORD_PAIR_EDITOR = 36;
    public static final int PAGE_PHRASEBOOK = 37;

    private HomeNavigationView home;
    private BaseActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextSizes.init(this);
        ExternalApp.init(this);

        int pageId = getIntent().getIntExtra(EXTRA_PAGE_ID, -1);
        if (pageId != -1) {
            page = createPage(pageId);
            if (page == null) {
                finish();
                return;
            }
            setContentView(page.getRootView());
            return;
        }

        home = new HomeNavigationView(this);
        home.setOnNavigateRequestListener(this::onNavigateRequested);
        setContentView(home);
        if (!SetupWizard.wasSetupShown()) {
            showSetup();
        }
    }

    /** Shows the wizard over home and starts the training-word import it waits for. */
    private void showSetup() {
        SetupWizard wizard = new SetupWizard(this);
        wizard.show(home);
        TrainingDbHelper.getInstance(this).loadItems(getApplicationContext(), wizard.getStepListener());
    }

    private void onNavigateRequested(int code, int listId) {
        if (code == SHOW_SETUP) {
            showSetup();
        } else if (code == ADD_WORD_LIST) {
            new AddListDialog(this).show(home);
        } else if (hasPage(code)) {
            startActivity(new Intent(this, MainActivity.class).putExtra(EXTRA_PAGE_ID, code));
        }
    }

    private static boolean hasPage(int pageId) {
        switch (pageId) {
            case PAGE_FLASHCARDS:
            case PAGE_WORD_TEST:
            case PAGE_ADD_PHRASE:
            case PAGE_LESSON:
            case PAGE_TEST_RESULTS:
            case PAGE_TRAINING_LIST:
            case PAGE_WORD_PAIR_EDITOR:
            case PAGE_PHRASEBOOK:
                return true;
            default:
                return false;
        }
    }

    /** The page for the id, or null for an id with no page. */
    private BaseActivity createPage(int pageId) {
        switch (pageId) {
            case PAGE_FLASHCARDS:
                return new FlashcardScreen(this);
            case PAGE_WORD_TEST:
                return new WordTestView(this);
            case PAGE_ADD_PHRASE:
                return new AddWordScreen(this);
            case PAGE_LESSON:
                return new LessonScreen(this);
            case PAGE_TEST_RESULTS:
                return new TestResultsPage(this);
            case PAGE_TRAINING_LIST:
                return new TrainingListScreen(this);
            case PAGE_WORD_PAIR_EDITOR:
                return new WordPairEditor(this);
            case PAGE_PHRASEBOOK:
                return new WordListScreen(this);
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        if (BasePopup.handleBack(getWindow().getDecorView())) {
            return;
        }
        if (page != null) {
            if (page.onBackPressed()) {
                finish();
            }
        } else if (home == null || home.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (home != null) {
            home.refresh();
        }
    }

    @Override
    protected void onPause() {
        if (page != null) {
            page.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (page != null) {
            page.onWindowFocusChanged(hasFocus);
        }
    }
}
