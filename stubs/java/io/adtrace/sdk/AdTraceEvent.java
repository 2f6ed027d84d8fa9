// Stand-in for the AdTrace analytics SDK's event (not served by the registry).
package io.adtrace.sdk;

public class AdTraceEvent {
    public AdTraceEvent(String eventToken) {
    }
}
