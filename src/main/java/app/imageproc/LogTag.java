package app.imageproc;

/**
 * Tag of the image loader's log lines.
 */
public final class LogTag {

    public static final String TAG = "ImageLoader";

    /**
     * Only the constant is used, so no instances are allowed.
     */
    private LogTag() {
    }
}
