package app.coroutine.context;

import app.core.Outcome;
import app.core.UnitValue;

import app.coroutine.intrinsics.ContinuationFactory;

import app.functions.BiMapper;

import app.internal.NullChecks;

public abstract class CoroutineStarter {
    /**
     * Builds a continuation from biMapper, obj and completion, and lets the context intercept it.
     * Resuming it with the unit value then starts the body.
     */
    public static final void startCoroutine(BiMapper biMapper, Object obj, Continuation completion) {
        NullChecks.checkParameter(biMapper, "<this>");
        NullChecks.checkParameter(completion, "completion");
        Continuation continuation = ContinuationFactory.intercept(ContinuationFactory.create(biMapper, obj, completion));
        Outcome.Companion companion = Outcome.COMPANION;
        continuation.resumeWith(Outcome.create(UnitValue.INSTANCE));
    }
}
