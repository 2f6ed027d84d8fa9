// Stand-in for the AdTrace analytics SDK (not served by the registry): tracks nothing.
package io.adtrace.sdk;

public class AdTrace {
    public static void trackEvent(AdTraceEvent event) {
    }
}
