package ir.rensazo.gymShowAthlete.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The standard player as the help, news and training screens place it in their layouts.
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
