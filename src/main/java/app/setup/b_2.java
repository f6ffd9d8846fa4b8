package app.setup;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class b_2 implements CoroutineContext.Key {
    private final Function1 m;
    private final CoroutineContext.Key n;

    public b_2(CoroutineContext.Key baseKey, Function1 safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        m = safeCast;
        // Nested keys all point to the topmost base key.
        n = baseKey instanceof b_2 ? ((b_2) baseKey).n : baseKey;
    }

    /**
     * True for this key itself or for its topmost base key; any other key, including sibling
     * subkeys of the same base, gives false.
     */
    public final boolean a(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this || n == key;
    }

    /**
     * Applies the stored safeCast function to the element; the result is cast to an element, so
     * the function has to return one.
     */
    public final CoroutineContext.Element b(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return (CoroutineContext.Element) m.invoke(element);
    }
}
