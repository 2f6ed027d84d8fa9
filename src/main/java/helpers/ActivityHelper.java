package helpers;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of the older screens that are open: a screen is added in onCreate and removed
 * when it finishes. onPostCreate has nothing left to do.
 */
public class ActivityHelper {

    /**
     * Static, so each listed screen stays referenced until onFinish removes it.
     */
    private static final List<Activity> openActivities = new ArrayList<>();

    /**
     * Returns the live list itself, so changes made by a caller change the tracked set.
     */
    public static List<Activity> getOpenActivities() {
        return openActivities;
    }

    public static void onCreate(Activity activity) {
        openActivities.add(activity);
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onFinish(Activity activity) {
        // Removes the first occurrence; a screen that was never added leaves the list unchanged.
        openActivities.remove(activity);
    }

    /**
     * These names forward to the short ones, so both call styles keep one list.
     */
    public static void onActivityCreated(Activity activity) {
        onCreate(activity);
    }

    public static void onActivityPostCreated(Activity activity) {
        onPostCreate(activity);
    }

    public static void onActivityFinishing(Activity activity) {
        onFinish(activity);
    }
}
