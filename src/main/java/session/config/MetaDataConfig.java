/*
 * Reads the app's manifest meta-data bundle once, in the constructor, and answers each session
 * setting from that bundle. Each getter returns null when its key is absent instead of falling
 * back to a default value. A missing bundle is replaced by an empty one, so the getters then see
 * no keys. The restart timeout is stored as an integer number of seconds. prefetch does no work of
 * its own and delegates to the interface default.
 */
package session.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Provides session configuration read from the application's manifest meta-data:
 * whether sessions are enabled, the sampling rate and the restart timeout in seconds.
 */

public final class MetaDataConfig implements SessionConfigProvider {
    private static final Marker COMPANION = new Marker(null);

    private final Bundle metaData;

    /**
     * Any failure, including the checked PackageManager.NameNotFoundException, is rethrown
     * unchanged through sneakyThrow, so the constructor need not declare it.
     */
    public MetaDataConfig(Context context) {
        try {
            Bundle extractedData = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
            // The metaData field of ApplicationInfo is null when the manifest declares no
            // meta-data, and Bundle.EMPTY keeps the later containsKey calls from failing.
            metaData = extractedData != null ? extractedData : Bundle.EMPTY;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Boolean getSessionEnabled() {
        // containsKey is checked first because getBoolean returns false for a missing key. Without
        // the check, a missing key could not be told apart from an explicit false.
        return (metaData.containsKey("firebase_sessions_enabled")) ?
                metaData.getBoolean("firebase_sessions_enabled") :
                null;
    }

    @Override
    public Object prefetch(Continuation $completion) {
        return SessionConfigProvider.Defaults.prefetch(this, $completion);
    }

    @Override
    public hg.a_2 getRestartTimeout() {
        // The value is read with getInt and passed, together with the SECONDS unit constant, to
        // the hg helpers. A missing key gives null.
        return (metaData.containsKey("firebase_sessions_sessions_restart_timeout")) ?
                hg.a_2.g(hg.c_2.h(
                        metaData.getInt("firebase_sessions_sessions_restart_timeout"),
                        hg.d_2.SECONDS)) :
                null;
    }

    @Override
    public Double getSamplingRate() {
        // A missing key gives null, not the 0.0 that getDouble would return.
        return (metaData.containsKey("firebase_sessions_sampling_rate")) ?
                metaData.getDouble("firebase_sessions_sampling_rate") :
                null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as it is and
        // the declared RuntimeException is never actually returned.
        throw (T) thrown;
    }

    private static final class Marker {

        /**
         * Delegates to the private no-argument constructor and ignores the marker argument.
         */
        public Marker(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Marker() {
        }
    }

}
