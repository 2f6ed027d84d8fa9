/*
 * Stream helpers for copying with progress-based cancellation, draining an input to its end, and
 * closing without exceptions. copy reports its progress through ContinueCallback after each chunk,
 * and shouldAbort honours a stop request only while less than 75 percent of the estimated total
 * has been copied.
 */
package app.imaging;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {


    private static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb

    private static final int DEFAULT_IMAGE_TOTAL_SIZE = 500 * 1024; // 500 Kb

    private static final int CONTINUE_LOADING_PERCENTAGE = 75;

    /**
     * Reads all data from <b>is</b> input stream and writes it to <b>os</b> output stream
     */
    public static boolean copy(InputStream is, OutputStream os, ContinueCallback continueCallback, int imageSize) throws IOException {
        int current = 0;
        // available() is only an estimate; when it gives 0 or less, 500 KB is used as the total
        // for the progress percentage.
        int total = is.available();
        if (total <= 0) {
            total = DEFAULT_IMAGE_TOTAL_SIZE;
        }

        // imageSize sets the chunk size, so each read transfers at most that many bytes.
        final byte[] bytes = new byte[imageSize];
        int count;

        // Checked once before reading, so a callback can cancel at 0 percent before any bytes are
        // written.
        if (shouldAbort(continueCallback, current, total)) return false;

        while ((count = is.read(bytes, 0, imageSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (shouldAbort(continueCallback, current, total)) return false;
        }
        os.flush();
        return true;
    }

    /**
     * Reads all data from <b>is</b> input stream
     */
    public static void drain(InputStream is) {
        // Reads are discarded; an IOException just ends the loop, and the stream is always closed
        // afterwards.
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        try {
            while (is.read(buffer, 0, DEFAULT_BUFFER_SIZE) != -1) {
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * A stop request is ignored past 75 percent. Example: total 1000 and current 800 gives 80, so
     * copying continues even if the callback returns false.
     */
    private static boolean shouldAbort(ContinueCallback continueCallback, int current, int total) {
        return continueCallback != null &&
                !continueCallback.shouldContinue(current, total) &&
                current * 100 / total < CONTINUE_LOADING_PERCENTAGE;
    }

    /**
     * Closes <b>closeable</b> and consumes all exceptions. Useful to put {@link Closeable#close() close()} calls in
     * <b>finally</b> block
     */
    public static void closeQuietly(Closeable closeable) {
        // A null closeable is a no-op, and any exception from close is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public interface ContinueCallback {
        boolean shouldContinue(int current, int total);
    }
}
