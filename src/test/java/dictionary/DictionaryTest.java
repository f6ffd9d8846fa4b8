/*
 * Checks the dictionary layer. It covers DictionaryRegistry parsing its line format into entries
 * with typed, ranked meanings; ArticleHelper's lookups, articles and sentences read from the app
 * assets; and DictionaryLookup's one-line summaries. Expected words come from the shipped English
 * and German assets.
 */
package dictionary;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import languages.Language;
import speech.DictionaryLookup;

/** The dictionary, articles and sentences read from the assets. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Language en = new Language("en");
    private final Language de = new Language("de");

    @Test
    public void linesParseIntoTypedMeaningsWithTheBestScoreFirst() {
        // A line starting with # is skipped. Each entry gives the languages, the headword and its
        // pronunciation, sentence ids 3 and 4, then meanings split by ";", each a type, a colon
        // and definition/score pairs.
        DictionaryRegistry registry = new DictionaryRegistry(new ArrayList<>(Arrays.asList(
                "# comment", "en|de|run|/rʌn/||3,4|2:laufen/40,rennen/90;1:Lauf/30")));
        // The headword's case is ignored but the direction is not: en→de finds the entry, while
        // de→en gives null.
        DictionaryRegistry.Entry run = registry.find("RUN", "en", "de");
        // Within a meaning, definitions are ordered by score: rennen/90 comes before laufen/40,
        // and the score 40 becomes rank 0.4.
        assertEquals(2, run.meanings[0].getType());
        assertEquals("rennen", run.meanings[0].getDefinitions()[0].getText());
        assertEquals(0.4f, run.meanings[0].getDefinitions()[1].getRank(), 0.001);
        assertEquals("run", run.meanings[1].getSource());
        assertArrayEquals(new int[]{3, 4}, run.sentenceIds);
        assertNull(registry.find("run", "de", "en"));
        assertEquals("verb", registry.getTypeName(2));
        // Type numbers with no name, here -2 and 17, give an empty string.
        assertEquals("", registry.getTypeName(-2));
        assertEquals("", registry.getTypeName(17));
    }

    @Test
    public void lookupsFindHeadwordsOfTheSourceLanguageOnly() {
        LookupResult house = ArticleHelper.lookup(context, "house", en, de);
        assertEquals("Haus", house.getMeanings()[0].getDefinitions()[0].getText());
        assertEquals("unterbringen", house.getMeanings()[1].getDefinitions()[0].getText());
        assertEquals("de", house.getDictionary().getTargetLanguage().getCode());
        // Only source-language headwords match, so Haus as an English word finds nothing.
        assertNull(ArticleHelper.lookup(context, "Haus", en, de));
        // search() trims the spaces and drops the article before looking up.
        assertEquals("house", ArticleHelper.search(context, " das Haus ", de, en)
                .getMeanings()[0].getDefinitions()[0].getText());
        assertEquals("dog", ArticleHelper.searchItem(context, new SearchItem("Hund", de, en))
                .getMeanings()[0].getDefinitions()[0].getText());
        // Filtering by an empty list leaves no meanings.
        house.filterBy(new ArrayList<>());
        assertEquals(0, house.getMeanings().length);

        // The article lookup ignores case and returns the article with a trailing space. An
        // English word has none.
        assertEquals("das ", ArticleHelper.getArticle(context, "haus"));
        assertEquals("der ", ArticleHelper.getArticle(context, "Apfel"));
        assertNull(ArticleHelper.getArticle(context, "house"));
        assertNull(ArticleHelper.readDataFile(context, "missing.txt"));

        // The summary is the pronunciation, then each type in parentheses with comma-joined
        // definitions. It is null for a word not in the dictionary.
        assertEquals("/hʊnt/ (noun) dog, hound", DictionaryLookup.lookup(context, "Hund", de));
        assertNull(DictionaryLookup.lookup(context, "Hütte", de));
    }

    @Test
    public void sentencesAreFoundByAWholeWordInAnyLanguage() {
        // A German word finds the English sentence and an English word the German one, ignoring
        // case.
        assertEquals("The dog sleeps.", ArticleHelper.findSentence(context, "en", "Hund").getText());
        assertEquals("Der Hund schläft.", ArticleHelper.findSentence(context, "de", "DOG").getText());
        assertEquals("Bitte schließ die Tür.", ArticleHelper.findSentence(context, "de", "Tür").getText());
        // "do" does not match "dog", since only whole words count.
        assertNull(ArticleHelper.findSentence(context, "de", "do"));
        assertEquals("Wir bauen ein Haus.", ArticleHelper.getSentence(context, "de", 38).getText());
        // Sentences are read by id within one language, so "fr" with id 38 gives null.
        assertNull(ArticleHelper.getSentence(context, "fr", 38));
    }
}
