/*
 * Minimal continuation: a context, plus a resume call that takes the result as a plain Object.
 */
package app.coroutine.context;

import kotlin.coroutines.CoroutineContext;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
