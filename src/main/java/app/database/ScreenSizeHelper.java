/*
 * Measures the activity's default display once in the constructor and keeps its size in
 * density-independent units for the two getters.
 */
package app.database;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenSizeHelper {
    private Activity activity;
    private float widthDp, heightDp;

    public ScreenSizeHelper(Activity activity) {
        this.activity = activity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        float density = activity.getResources().getDisplayMetrics().density;
        // Pixels are divided by the density; 1080 px wide at density 3.0 gives 360 dp.
        widthDp = metrics.widthPixels / density;
        heightDp = metrics.heightPixels / density;
    }

    public float getHeightDp() {
        return heightDp;
    }

    public float getWidthDp() {
        return widthDp;
    }
}
