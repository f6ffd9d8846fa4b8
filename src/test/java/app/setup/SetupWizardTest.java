/*
 * Drives MainActivity under Robolectric through the first-start setup wizard. The steps run
 * language, level, font size, installing and a final step, which marks the wizard as shown. A
 * later start then shows home alone. The final step offers the Play Store when no speech engine
 * exists and shows a toast when no store answers. It offers voice-data install when a voice is
 * missing. Every test reads and writes settings through TextSizes.
 */
package app.setup;

import static app.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bratenix.dictionarylibrary.R;

import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.MainActivity;
import utils.TextSizes;
import widgets.Slider;

/** The setup wizard over home on the first start, step by step. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Settings must be ready before the activity or the assertions read TextSizes.
        TextSizes.init(app);
    }

    /** Created, started and resumed without running the main looper, so no import result has come yet. */
    private View firstStart() {
        return Robolectric.buildActivity(MainActivity.class).create().start().resume().get()
                .getWindow().getDecorView();
    }

    /**
     * Three taps on Next pass the language, level and font-size steps. The wait then covers the
     * installing step until the final step appears.
     */
    private static void toFinalStep(View root) throws InterruptedException {
        click(root, "Next");
        click(root, "Next");
        click(root, "Next");
        waitFor(root, "Let's start");
    }

    @Test
    public void firstStartWalksTheStepsAndTheNextStartShowsHomeAlone() throws Exception {
        View root = firstStart();
        for (String tab : new String[]{"list bullet", "graduation cap", "rocket", "chart line"}) {
            assertTrue(tab, shows(root, tab));
        }
        assertTrue(shows(root, "Lists"));

        // Language: flag and name of the learner's language; a tap moves on and stores the code.
        ImageView flag = all((View) text(root, "English").getParent(), ImageView.class).get(0);
        // The language row shows the en flag before any tap.
        assertEquals(R.drawable.flag_en, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // Each tap on the shown language switches to the other one. It stores its code and changes
        // the flag: English becomes Deutsch with "de", and Deutsch goes back to English with "en".
        click(root, "English");
        assertEquals("de", TextSizes.getString("nativeLangCode", null));
        assertEquals(R.drawable.flag_de, shadowOf(flag.getDrawable()).getCreatedFromResId());
        click(root, "Deutsch");
        assertEquals("en", TextSizes.getString("nativeLangCode", null));

        // Level: each tap raises it and shows its text; past the last level it starts again.
        click(root, "Next");
        // A tap moves from level 1 to level 2.
        click(root, "1\t\tBeginner");
        assertTrue(shows(root, "2\t\tElementary"));
        // Setting level 5 makes the next tap go past the last level, so the label goes back to 1
        // Beginner.
        TextSizes.setUserLevel(5);
        click(root, "2\t\tElementary");
        assertTrue(shows(root, "1\t\tBeginner"));

        // Font size: the slider runs from 10 to 30 and sizes its label.
        click(root, "Next");
        // Progress 15 gives text size 25, which puts the slider's 0 at size 10.
        all(root, Slider.class).get(0).setProgress(15);
        assertEquals(25f, TextSizes.getTextSize(), 0.01f);
        // The label's pixel size must equal 25sp converted with this display's metrics.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, app.getResources().getDisplayMetrics());
        assertEquals(px, text(root, "Font size").getTextSize(), 0.01f);

        // Going back keeps the chosen level and its label.
        click(root, "Previous");
        assertTrue(shows(root, "1\t\tBeginner"));
        click(root, "Next");

        // Installing waits, with its spinner, for the import; then the final step comes.
        click(root, "Next");
        assertTrue(shows(root, "Installing"));
        // Slider is filtered out because it is a ProgressBar too. Only a shown spinner counts.
        assertTrue(all(root, ProgressBar.class).stream().anyMatch(p -> !(p instanceof Slider) && shown(p)));
        waitFor(root, "Let's start");
        // The wizard counts as shown only once "Let's start" is tapped, not when the final step
        // appears.
        assertFalse(SetupWizard.wasSetupShown());
        click(root, "Let's start");
        assertTrue(SetupWizard.wasSetupShown());
        assertFalse(shows(root, "Let's start"));

        // The stored flag keeps a full second start from showing the language step.
        View next = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(shows(next, "Lists"));
        assertFalse(shows(next, "Your language"));
    }

    @Test
    public void withoutEngineTheFinalStepOffersTheStoreOrSaysNoStoreAnswers() throws Exception {
        View root = firstStart();
        toFinalStep(root);
        // Robolectric provides no speech engine here, so the final step reports that none was
        // found.
        assertTrue(shows(root, "No text-to-speech engine was found."));
        click(root, "Install Google TTS engine");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.tts", store.getDataString());
        // Opening the store also ends the wizard and marks it shown.
        assertTrue(SetupWizard.wasSetupShown());

        // Clearing the flag makes the next start show the wizard again. checkActivities(true)
        // makes the store intent find no activity, so a toast answers instead.
        TextSizes.setBoolean("isSetupDialogShowedBefore", false);
        shadowOf(app).checkActivities(true);
        root = firstStart();
        toFinalStep(root);
        click(root, "Install Google TTS engine");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Play Store is not installed on device!"));
    }

    @Test
    public void missingVoiceDataOffersItsInstall() throws Exception {
        View root = firstStart();
        // Starting the engine by hand and giving it a German voice marked as not installed makes
        // the final step ask for voice data rather than for an engine.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addVoice(new Voice("de", Locale.GERMANY, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL,
                false, Collections.singleton(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)));
        toFinalStep(root);
        assertFalse(shows(root, "No text-to-speech engine was found."));
        assertTrue(text(root, "Voice data is missing for:*").getText().toString().endsWith(Locale.GERMANY.getDisplayName()));
        click(root, "Install voice data");
        // The install button starts the engine's INSTALL_TTS_DATA action.
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", shadowOf(app).getNextStartedActivity().getAction());
    }
}
