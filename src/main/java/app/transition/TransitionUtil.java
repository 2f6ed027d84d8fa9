package app.transition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Cross-fade of an image as Glide shows it, over the given milliseconds.
 */
public class TransitionUtil {

    /**
     * All three methods give the same cross-fade; durationMillis is the fade length.
     */
    public static DrawableTransitionOptions crossFade(int durationMillis) {
        return DrawableTransitionOptions.withCrossFade(durationMillis);
    }

    public static DrawableTransitionOptions withDuration(int durationMillis) {
        return crossFade(durationMillis);
    }

    public static DrawableTransitionOptions withCrossFade(int durationMillis) {
        return crossFade(durationMillis);
    }
}
