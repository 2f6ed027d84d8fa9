package ir.rensazo.gymShowAthlete.CustomJzvd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

/**
 * The app's player base on jiaozi's Jzvd. releaseAllVideos and backPress come from the library
 * as they are.
 */
public abstract class Jzvd extends cn.jzvd.Jzvd {

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the url full screen on a new player of the given class, turned to landscape.
     */
    public static void startFullscreenDirectlyLandScape(Context context, Class _class, String url, String title) {
        // FULLSCREEN_ORIENTATION is static in jiaozi, so later full-screen starts keep landscape
        // until something sets it again.
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        startFullscreenDirectly(context, _class, url, title);
    }
}
