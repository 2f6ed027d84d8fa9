/*
 * A text view that counts from a start value to an end value over duration milliseconds. It writes
 * each animated integer into its text, with digit grouping unless numberFormat has been set to
 * null.
 */
package ir.rensazo.gymShowAthlete.Classes;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

public class CountAnimationTextView extends AppCompatTextView {
    private long duration = 1500;
    private int startValue = 0;
    private int endValue = 100;
    private DecimalFormat numberFormat;

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pattern groups digits by three, so 1234567 shows as 1,234,567 with the default
        // locale's separator.
        numberFormat = new DecimalFormat("###,###");
    }

    /**
     * Each call builds and starts a new animator and does not cancel one started earlier. A
     * setDuration call affects only later calls.
     */
    public void animateCount(int startValue, int endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (numberFormat != null) {
                setText(numberFormat.format(value));
            } else {
                setText(String.valueOf(value));
            }
        });
        animator.start();
    }

    /**
     * Returns this, so the setters can be chained before animateCount.
     */
    public CountAnimationTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CountAnimationTextView setNumberFormat(DecimalFormat numberFormat) {
        this.numberFormat = numberFormat;
        return this;
    }
}
