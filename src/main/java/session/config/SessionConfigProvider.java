/*
 * Declares the four session settings a provider supplies, each returned as a boxed type that may
 * be null. The shared prefetch default in Defaults returns Unit at once, without doing any work.
 */
package session.config;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public interface SessionConfigProvider {
    Boolean getSessionEnabled();

    Object prefetch(Continuation $completion);

    Duration getRestartTimeout();

    Double getSamplingRate();

    public static abstract class Defaults {
        public static Object prefetch(SessionConfigProvider sessionConfigProvider, Continuation $completion) {
            return Unit.INSTANCE;
        }
    }
}
