package wrappers;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The outer wrapper of a screen's base context in attachBaseContext, applied after the locale
 * wrapper. Fonts are set by the screens themselves, so the wrapped context keeps the resources
 * and locale of the context it is given.
 */
public class ContextWrapper2 extends ContextWrapper {

    private ContextWrapper2(Context base) {
        super(base);
    }

    /**
     * Each call returns a new wrapper that adds nothing to the context it is given.
     */
    public static Context wrap(Context context) {
        return new ContextWrapper2(context);
    }
}
