/*
 * Context with no elements, shared as the single INSTANCE. Adding a context returns that context,
 * fold returns the initial value without calling the operation, get finds nothing, and removing
 * any key leaves it as it is.
 */
package app.setup;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // The null check runs first, so a null context throws instead of being handed back as the
        // result.
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    /**
     * Private, so code outside gets this context only through INSTANCE.
     */
    private EmptyCoroutineContext() {}

    /** Reading one back gives the shared instance. */
    private Object readResolve() {
        return INSTANCE;
    }
}
