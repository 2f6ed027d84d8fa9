// Stand-in for jaygoo RangeSeekBar's SeekBar (a thumb), not served by the registry.
package com.jaygoo.widget;

import android.graphics.Typeface;

/**
 * A thumb of the range bar, with the typeface of its indicator text.
 */
public class SeekBar {

    private final RangeSeekBar bar;
    Typeface typeface = Typeface.DEFAULT;

    SeekBar(RangeSeekBar bar) {
        this.bar = bar;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        bar.invalidate();
    }
}
