/*
 * Checks how QuestionData.QuestionParser turns a line of fields separated by "#" into a question,
 * and how parseAll keeps only the lines that parse. The second field holds language=text pairs
 * separated by "|". The third field holds comma-separated tags.
 */
package app.lesson;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class QuestionDataTest {

    private final QuestionData.QuestionParser parser = new QuestionData.QuestionParser();

    @Test
    public void firstTextIsTheDefaultLanguagesAndAnswerAlwaysTheFirstPair() {
        // With "en" asked for, the first text comes from the en pair and the second text from the
        // other pair. The answer stays "Hund" from the first pair.
        QuestionData qd = parser.parse("Hund#de=Hund|en=dog#noun,animal", "en");
        assertEquals("en", qd.getFirstLang());
        assertEquals("dog", qd.getFirstText());
        assertEquals("Hund", qd.getSecondText());
        assertEquals("de", qd.getAnswerLang());
        assertEquals("Hund", qd.getAnswer());
        assertArrayEquals(new String[]{"noun", "animal"}, qd.getTags());

        // Asking for "de" swaps the two texts, yet the answer is still the first pair's text.
        qd = parser.parse("Hund#de=Hund|en=dog#noun", "de");
        assertEquals("Hund", qd.getFirstText());
        assertEquals("dog", qd.getSecondText());
        assertEquals("Hund", qd.getAnswer());
    }

    @Test
    public void shortTagFieldsGiveNoTagsAndOtherFieldCountsAreDropped() {
        // A one-letter or an empty tag field parses, but gives null tags.
        assertNull(parser.parse("a#de=a|en=b#x", "en").getTags());
        assertNull(parser.parse("a#de=a|en=b#", "en").getTags());
        // Two fields or four fields give no question at all.
        assertNull(parser.parse("a#de=a|en=b", "en"));
        assertNull(parser.parse("a#de=a|en=b#t#u", "en"));
        // "broken line" parses to null and is left out, so three lines give two questions. The
        // third line's en text "d" becomes the second question's first text.
        ArrayList<QuestionData> all = parser.parseAll(new ArrayList<>(Arrays.asList(
                "a#de=a|en=b#t", "broken line", "c#de=c|en=d#")), "en");
        assertEquals(2, all.size());
        assertEquals("d", all.get(1).getFirstText());
    }
}
