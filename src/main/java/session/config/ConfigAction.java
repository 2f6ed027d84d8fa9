/*
 * Declares one suspend-style callback that takes a map, two two-argument functions and a Kotlin
 * continuation, and returns Object.
 */
package session.config;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ConfigAction {
    Object invoke(Map cachedResponseGetter, Function2 responseUpdater, Function2 responseDecorator, Continuation $completion);
}
