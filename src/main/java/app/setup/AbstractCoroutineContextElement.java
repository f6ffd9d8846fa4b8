/*
 * Base class for a coroutine context element that holds one key, fixed at construction and
 * returned by getKey. The context operations treat this element as a context of one entry found
 * under that key, so a subclass only passes its key and adds its own data.
 */
package app.setup;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key key;

    public AbstractCoroutineContextElement(CoroutineContext.Key key) {
        // A null key fails here with an exception naming the parameter, so the key is never null
        // afterwards.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    // The context operations delegate to the element's default implementations.
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return key;
    }
}
