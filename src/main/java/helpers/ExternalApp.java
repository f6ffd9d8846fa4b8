package helpers;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import utils.TextSizes;

/**
 * Text to speech through Android's TextToSpeech, and the texts handed to other apps for sharing.
 * The app calls {@link #init} once at start.
 */
public final class ExternalApp {

    public enum SpeakStatus {
        SUCCESS, NOT_OPENED, NOT_SUPPORTED, ERROR
    }

    public static class SpeakResult {
        private final SpeakStatus status;
        private final String message;

        public SpeakResult(SpeakStatus status, String message) {
            this.status = status;
            this.message = message;
        }

        public SpeakStatus getStatus() {
            return status;
        }

        /** What went wrong; null on success. */
        public String getMessage() {
            return message;
        }
    }

    private static TextToSpeech tts;
    /** The Application the engine was started for. */
    private static Context ttsContext;
    /** TextToSpeech's init status: -1 until the engine answers. */
    private static int engineStatus = -1;

    private ExternalApp() {
    }

    /** Starts the engine, again when the app runs in a new Application (as each test does). */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (tts == null || ttsContext != app) {
            if (tts != null) {
                tts.shutdown();
            }
            engineStatus = -1;
            ttsContext = app;
            tts = new TextToSpeech(app, status -> engineStatus = status);
        }
    }

    /** -1 while the engine is starting, TextToSpeech.SUCCESS (0) when ready, else an error. */
    public static int getEngineStatus() {
        return engineStatus;
    }

    public static boolean isEngineInstalled() {
        return tts != null && tts.getEngines() != null && !tts.getEngines().isEmpty();
    }

    /** The locale code of a language code, e.g. "en_US" for "en". */
    public static String toLocaleCode(String languageCode) {
        return getVoiceLocale(languageCode).toString();
    }

    private static Locale fromLocaleCode(String localeCode) {
        String[] parts = localeCode.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** Whether the ready engine can speak the locale. */
    public static boolean isLanguageAvailable(String localeCode) {
        return tts != null && engineStatus == TextToSpeech.SUCCESS
                && tts.isLanguageAvailable(fromLocaleCode(localeCode)) >= TextToSpeech.LANG_AVAILABLE;
    }

    /**
     * Whether voice data is installed for each locale, or null while the engine is not ready. Data
     * is missing when the engine lists voices of the locale and marks all of them not installed.
     */
    public static Boolean[] checkVoiceData(String nativeLocaleCode, String targetLocaleCode) {
        if (tts == null || engineStatus != TextToSpeech.SUCCESS) {
            return null;
        }
        return new Boolean[]{hasVoiceData(fromLocaleCode(nativeLocaleCode)), hasVoiceData(fromLocaleCode(targetLocaleCode))};
    }

    private static boolean hasVoiceData(Locale locale) {
        boolean listed = false;
        Set<Voice> voices = tts.getVoices();
        for (Voice voice : voices == null ? Collections.<Voice>emptySet() : voices) {
            Locale l = voice.getLocale();
            if (l.getLanguage().equals(locale.getLanguage())
                    && (locale.getCountry().isEmpty() || l.getCountry().equals(locale.getCountry()))) {
                listed = true;
                if (!voice.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)) {
                    return true;
                }
            }
        }
        return !listed;
    }

    /** Forgets the engine so that it is started again once installed. */
    public static void onEngineInstallRequested() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        engineStatus = -1;
    }

    public static boolean isSpeechSupported(String languageCode) {
        return languageCode != null && isLanguageAvailable(toLocaleCode(languageCode));
    }

    /** The list, list-writing and speech tests need speech in the language. */
    public static boolean supportsListTests(String languageCode) {
        return isSpeechSupported(languageCode);
    }

    public static SpeakResult speak(String text, String languageCode) {
        if (tts == null || engineStatus != TextToSpeech.SUCCESS) {
            return new SpeakResult(SpeakStatus.NOT_OPENED, "Text to speech is not ready.");
        }
        if (!isSpeechSupported(languageCode)) {
            return new SpeakResult(SpeakStatus.NOT_SUPPORTED, "This language is not supported.");
        }
        tts.setLanguage(getVoiceLocale(languageCode));
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
        return result == TextToSpeech.SUCCESS
                ? new SpeakResult(SpeakStatus.SUCCESS, null)
                : new SpeakResult(SpeakStatus.ERROR, "Speech failed.");
    }

    /** Opens the system's text-to-speech settings. */
    public static void openSetup(Context context, String languageCode) {
        Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    /** Saves the locale speech uses for its language. */
    public static void setVoiceLocale(Locale locale) {
        TextSizes.setString("voiceLocale_" + locale.getLanguage(), locale.toLanguageTag());
    }

    /** The voice locale saved for the language, else the language's default locale. */
    public static Locale getVoiceLocale(String languageCode) {
        String saved = TextSizes.getString("voiceLocale_" + languageCode, null);
        if (saved != null) {
            return Locale.forLanguageTag(saved);
        }
        String country = "en".equals(languageCode) ? "US" : languageCode.toUpperCase(Locale.ROOT);
        return new Locale(languageCode, country);
    }

    /** The text that sharing a word pair sends. */
    public static String shareWord(String text, String translation) {
        return text + " - " + translation;
    }
}
