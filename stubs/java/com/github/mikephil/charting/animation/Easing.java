// Stand-in for MPAndroidChart's Easing, not served by the registry.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations.
 */
public class Easing {

    /** An easing curve: the animation's progress for a time fraction. */
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = input -> input;

    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        if (t < 1f) {
            return t * t / 2f;
        }
        t -= 1f;
        return -(t * (t - 2f) - 1f) / 2f;
    };
}
