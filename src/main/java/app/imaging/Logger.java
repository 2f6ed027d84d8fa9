/*
 * A static logging facade over android.util.Log that writes every message under LogTag.TAG. Debug
 * messages are written only after setDebugEnabled(true). All levels pass through println, which
 * formats the arguments and appends any throwable's stack trace.
 */
package app.imaging;

import android.util.Log;

import app.imageproc.LogTag;

/**
 * Utility for writing logs
 */
public abstract class Logger {

    private static volatile boolean enabled = true;
    private static volatile boolean debugEnabled;

    public static void debug(String log, Object... args) {
        // debugEnabled starts false, so debug calls write nothing until it is switched on.
        if (debugEnabled) println(Log.DEBUG, null, log, args);
    }

    public static void error(String log, Object... args) {
        println(Log.ERROR, null, log, args);
    }

    public static void logThrowable(Throwable e) {
        println(Log.ERROR, e, null);
    }

    public static void info(String log, Object... args) {
        println(Log.INFO, null, log, args);
    }

    private static void println(int priority, Throwable e, String log, Object... args) {
        if (!enabled) return;

        // Formatting runs only when arguments are given, so a message with a literal % and no args
        // is written as is.
        if (args.length > 0) log = String.format(log, args);
        if (e != null) {
            // logThrowable passes a null message, so the throwable's own message is used and the
            // stack trace follows on the next line.
            if (log == null) log = e.getMessage();
            log = String.format("%1$s\n%2$s", log, Log.getStackTraceString(e));
        }
        Log.println(priority, LogTag.TAG, log);
    }

    public static void warn(String log, Object... args) {
        println(Log.WARN, null, log, args);
    }

    public static void setDebugEnabled(boolean debugLoggingEnabled) {
        debugEnabled = debugLoggingEnabled;
    }
}
