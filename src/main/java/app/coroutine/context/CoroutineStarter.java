package app.coroutine.context;

import kotlin.Result;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineStarter {
    /**
     * Builds a continuation from biMapper, obj and completion, and lets the context intercept it.
     * Resuming it with the unit value then starts the body.
     */
    public static final void startCoroutine(Function2 biMapper, Object obj, Continuation completion) {
        Intrinsics.checkNotNullParameter(biMapper, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(biMapper, obj, completion));
        Result.Companion companion = Result.Companion;
        // A successful Result is held as the bare value.
        continuation.resumeWith(Unit.INSTANCE);
    }
}
