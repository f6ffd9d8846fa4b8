package app.setup;

import static org.junit.Assert.*;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

/** The coroutine classes behind app.setup: a_2 (element), b_2 (key), f_2 (start), h_2 (empty). */
public class CoroutineTest {

    static class Element extends a_2 {
        Element(CoroutineContext.Key key) {
            super(key);
        }
    }

    static class SubKey extends b_2 {
        SubKey(CoroutineContext.Key base) {
            super(base, e -> e instanceof Element ? e : null);
        }
    }

    private static final CoroutineContext.Key KEY = new CoroutineContext.Key() { };
    private static final CoroutineContext.Key OTHER = new CoroutineContext.Key() { };
    private static final Function2 JOIN = (acc, e) -> acc + "+" + (e == null ? "" : "e");

    @Test
    public void startedBlockDeliversItsValueToTheCompletion() {
        final Object[] result = new Object[1];
        Continuation completion = new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return h_2.m;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
            }
        };
        f_2.a((Function2) (receiver, continuation) -> receiver + " done", "block", completion);
        assertEquals("block done", result[0]);
    }

    @Test
    public void emptyContextAndElementAnswerByKey() {
        Element element = new Element(KEY);
        Element other = new Element(OTHER);

        assertSame(element, h_2.m.plus(element));
        assertEquals("start", h_2.m.fold("start", JOIN));
        assertNull(h_2.m.get(KEY));
        assertSame(h_2.m, h_2.m.minusKey(KEY));

        assertSame(KEY, element.getKey());
        assertSame(element, element.get(KEY));
        assertNull(element.get(OTHER));
        assertEquals("start+e", element.fold("start", JOIN));
        assertSame(element, element.minusKey(OTHER));
        assertNull(element.minusKey(KEY).get(KEY));
        assertSame(element, element.plus(h_2.m));

        CoroutineContext both = element.plus(other);
        assertSame(element, both.get(KEY));
        assertSame(other, both.get(OTHER));
        Element replacement = new Element(KEY);
        assertSame(replacement, both.plus(replacement).get(KEY));
    }

    @Test
    public void keyTellsItsOwnSubkeys() {
        SubKey sub = new SubKey(KEY);
        SubKey subOfSub = new SubKey(sub);
        SubKey sibling = new SubKey(KEY);

        assertTrue(sub.a(sub));
        assertTrue(sub.a(KEY));
        assertTrue(subOfSub.a(KEY));
        assertFalse(sub.a(sibling));
        assertFalse(sub.a(OTHER));

        Element element = new Element(KEY);
        assertSame(element, sub.b(element));
    }
}
