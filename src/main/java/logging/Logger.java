package logging;

import android.util.Log;

/**
 * Debug log with a tag: Logger.tag("x").d("message"). forTag, withTag and a are the same as tag;
 * d, debug and log write at debug level. Arguments after the message are filled in with
 * String.format.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger forTag(String tag) {
        return tag(tag);
    }

    public static Logger withTag(String tag) {
        return tag(tag);
    }

    public static Logger a(String tag) {
        return tag(tag);
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    public void d(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void debug(String message, Object... args) {
        d(message, args);
    }

    public void log(String message, Object... args) {
        d(message, args);
    }

    public void trace(String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public void info(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void error(String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public void logError(Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }
}
