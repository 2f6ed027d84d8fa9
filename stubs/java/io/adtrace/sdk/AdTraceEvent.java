// Stand-in for the AdTrace analytics SDK's event (not served by the registry).
package io.adtrace.sdk;

public class AdTraceEvent {
    public String eventToken;
    public String eventValue;

    public AdTraceEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
