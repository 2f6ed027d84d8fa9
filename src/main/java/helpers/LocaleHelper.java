package helpers;

import android.content.Context;

import app.database.LocaleContextWrapper;

/**
 * Locale step of attachBaseContext in the older screens: the same English locale and font scale
 * as LocaleContextWrapper.
 */
public class LocaleHelper {

    /**
     * All three entry points return the same English-locale wrapper, so any of them can serve
     * attachBaseContext.
     */
    public static Context applyLocale(Context context) {
        return LocaleContextWrapper.wrapWithEnglishLocale(context);
    }

    public static Context onAttach(Context context) {
        return applyLocale(context);
    }

    public static Context setLocale(Context context) {
        return applyLocale(context);
    }
}
