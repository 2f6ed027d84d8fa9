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

    private static String format(Object message, Object... args) {
        return args.length == 0 ? String.valueOf(message) : String.format(String.valueOf(message), args);
    }

    public void d(Object message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void debug(Object message, Object... args) {
        d(message, args);
    }

    public void log(Object message, Object... args) {
        d(message, args);
    }

    public void trace(Object message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public void info(Object message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void error(Object message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public void logError(Throwable t, Object message, Object... args) {
        Log.e(tag, format(message, args), t);
    }
}
