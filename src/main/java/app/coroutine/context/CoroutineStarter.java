package app.coroutine.context;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineStarter {
    /**
     * Builds a continuation from block, obj and completion, and lets the context intercept it.
     * Resuming it with the unit value then starts the body.
     */
    public static final void startCoroutine(Function2 block, Object obj, Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, obj, completion));
        // A successful Result is held as the bare value.
        continuation.resumeWith(Unit.INSTANCE);
    }
}
