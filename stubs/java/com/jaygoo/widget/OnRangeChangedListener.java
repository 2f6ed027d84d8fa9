// Stand-in for jaygoo RangeSeekBar's OnRangeChangedListener, not served by the registry.
package com.jaygoo.widget;

/**
 * Told when the value changes and when a drag starts and stops.
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
