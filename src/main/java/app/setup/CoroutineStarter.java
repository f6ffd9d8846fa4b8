package app.setup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineStarter {
    // Creates the coroutine, intercepts it and resumes it with a successful unit result.
    public static final void startCoroutine(Function2 block, Object receiver, Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The created coroutine is wrapped by the intercepting call before it is resumed, so it
        // starts under that wrapper rather than directly on the caller's continuation.
        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
        // Resuming with a successful unit value starts the block.
        continuation.resumeWith(Unit.INSTANCE);
    }
}
