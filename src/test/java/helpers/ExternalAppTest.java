package helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import utils.TextSizes;

/**
 * Speech through Android's TextToSpeech as Robolectric runs it: no engine is listed until one is
 * registered, and the engine is ready only once its init listener hears SUCCESS.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalAppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TextSizes.init(app);
        ExternalApp.init(app);
    }

    private static void engineAnswers(int status) {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(status);
    }

    @Test
    public void speakAnswersByEngineStateAndLanguage() {
        // Each Application gets its own engine, so a test starts with one that has not answered.
        assertEquals(-1, ExternalApp.getEngineStatus());
        assertEquals(ExternalApp.SpeakStatus.NOT_OPENED, ExternalApp.speak("Haus", "de").getStatus());
        assertNull(ExternalApp.checkVoiceData("en_US", "de_DE"));

        engineAnswers(TextToSpeech.SUCCESS);
        ExternalApp.SpeakResult result = ExternalApp.speak("Haus", "de");
        assertEquals(ExternalApp.SpeakStatus.NOT_SUPPORTED, result.getStatus());
        assertFalse(ExternalApp.isSpeechSupported(null));

        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        assertTrue(ExternalApp.supportsListTests("de"));
        assertEquals(ExternalApp.SpeakStatus.SUCCESS, ExternalApp.speak("Haus", "de").getStatus());
        ShadowTextToSpeech shadow = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Haus", shadow.getLastSpokenText());
        assertEquals(Locale.GERMANY, shadow.getCurrentLanguage());

        // A chosen voice locale is kept and speech uses it.
        Locale austria = new Locale("de", "AT");
        ExternalApp.setVoiceLocale(austria);
        ShadowTextToSpeech.addLanguageAvailability(austria);
        TextSizes.init(app);
        assertEquals(austria, ExternalApp.getVoiceLocale("de"));
        assertEquals("de_AT", ExternalApp.toLocaleCode("de"));
        ExternalApp.speak("Haus", "de");
        assertEquals(austria, shadow.getCurrentLanguage());

        // An engine that failed to start speaks nothing.
        ExternalApp.onEngineInstallRequested();
        ExternalApp.init(app);
        engineAnswers(TextToSpeech.ERROR);
        assertEquals(ExternalApp.SpeakStatus.NOT_OPENED, ExternalApp.speak("Haus", "de").getStatus());
    }

    @Test
    public void enginesAndMissingVoiceDataAreSeen() {
        assertFalse(ExternalApp.isEngineInstalled());
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = "com.example.tts";
        engine.serviceInfo.name = "Engine";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
        assertTrue(ExternalApp.isEngineInstalled());

        engineAnswers(TextToSpeech.SUCCESS);
        // With no voices listed the data counts as installed; a listed voice marked not installed
        // is missing data, unless another voice of the locale is installed.
        assertArrayEquals(new Boolean[]{true, true}, ExternalApp.checkVoiceData("en_US", "de_DE"));
        ShadowTextToSpeech.addVoice(new Voice("de-1", Locale.GERMANY, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL,
                false, Collections.singleton(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)));
        ShadowTextToSpeech.addVoice(new Voice("en-1", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL,
                false, Collections.singleton(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)));
        ShadowTextToSpeech.addVoice(new Voice("en-2", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL,
                false, Collections.emptySet()));
        assertArrayEquals(new Boolean[]{true, false}, ExternalApp.checkVoiceData("en_US", "de_DE"));
    }
}
