/*
 * Checks the coroutine support classes in app.setup. A started block hands its value to the
 * completion continuation before startCoroutine returns. The empty context adds, folds, looks up
 * and removes keys, and so does a single element and two elements combined. Keys test their chain
 * of base keys and cast elements through a function.
 */
package app.setup;

import static org.junit.Assert.*;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

/** The coroutine classes behind app.setup: element, key, start and empty context. */
public class CoroutineTest {

    /**
     * A concrete element with no code of its own, so every behaviour checked comes from
     * AbstractCoroutineContextElement.
     */
    static class Element extends AbstractCoroutineContextElement {
        Element(CoroutineContext.Key key) {
            super(key);
        }
    }

    /**
     * Its cast function gives back the element only when it is an Element, else null.
     */
    static class SubKey extends AbstractCoroutineContextKey {
        SubKey(CoroutineContext.Key base) {
            super(base, e -> e instanceof Element ? e : null);
        }
    }

    /**
     * Each anonymous class gives a separate key object, and the tests tell keys apart by identity.
     */
    private static final CoroutineContext.Key KEY = new CoroutineContext.Key() { };
    private static final CoroutineContext.Key OTHER = new CoroutineContext.Key() { };
    /**
     * Adds "+e" for each non-null element folded, so the result string shows how many elements the
     * fold visited.
     */
    private static final Function2 JOIN = (acc, e) -> acc + "+" + (e == null ? "" : "e");

    @Test
    public void startedBlockDeliversItsValueToTheCompletion() {
        // A one-slot array lets the anonymous continuation store the value it is resumed with.
        final Object[] result = new Object[1];
        Continuation completion = new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
            }
        };
        // The assert comes straight after the call with no waiting. So the block, run with
        // receiver "block", must have resumed the completion with "block done" by then.
        CoroutineStarter.startCoroutine((Function2) (receiver, continuation) -> receiver + " done", "block", completion);
        assertEquals("block done", result[0]);
    }

    @Test
    public void emptyContextAndElementAnswerByKey() {
        Element element = new Element(KEY);
        Element other = new Element(OTHER);

        // Adding an element to the empty context yields that element itself, not a wrapper.
        assertSame(element, EmptyCoroutineContext.INSTANCE.plus(element));
        assertEquals("start", EmptyCoroutineContext.INSTANCE.fold("start", JOIN));
        assertNull(EmptyCoroutineContext.INSTANCE.get(KEY));
        assertSame(EmptyCoroutineContext.INSTANCE, EmptyCoroutineContext.INSTANCE.minusKey(KEY));

        assertSame(KEY, element.getKey());
        assertSame(element, element.get(KEY));
        assertNull(element.get(OTHER));
        // A single element folds once, so "start" becomes "start+e".
        assertEquals("start+e", element.fold("start", JOIN));
        assertSame(element, element.minusKey(OTHER));
        // Removing the element's own key leaves a context in which that key finds nothing.
        assertNull(element.minusKey(KEY).get(KEY));
        assertSame(element, element.plus(EmptyCoroutineContext.INSTANCE));

        // Elements under different keys are both kept. Adding one under a key already present
        // replaces the older one.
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

        // A key counts as a subkey of itself and of every base up its chain. It does not count for
        // a sibling on the same base or for an unrelated key.
        assertTrue(sub.isSubKey(sub));
        assertTrue(sub.isSubKey(KEY));
        assertTrue(subOfSub.isSubKey(KEY));
        assertFalse(sub.isSubKey(sibling));
        assertFalse(sub.isSubKey(OTHER));

        Element element = new Element(KEY);
        assertSame(element, sub.tryCast(element));
    }
}
