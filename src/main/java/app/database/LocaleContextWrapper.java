/*
 * Builds a Context whose configuration uses the English locale and a font scale of 1. It also sets
 * English as the process-wide default Locale; wrap and applyLocale only forward to
 * wrapWithEnglishLocale.
 */
package app.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public abstract class LocaleContextWrapper extends ContextWrapper {

    public static Context wrapWithEnglishLocale(Context context) {
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.fontScale = 1;
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        // With fontScale 1, scaledDensity equals density, so text size follows screen density
        // alone. For density 2.0, scaledDensity becomes 2.0 whatever the user's font-size setting.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        return context.createConfigurationContext(configuration);
    }

    public static Context wrap(Context context) {
        return wrapWithEnglishLocale(context);
    }

    public static Context applyLocale(Context context) {
        return wrapWithEnglishLocale(context);
    }

    /**
     * Passes a null base context; nothing in this class creates an instance.
     */
    protected LocaleContextWrapper() {
        super(null);
    }
}
