/*
 * Wraps a stream so that skip keeps trying until the requested count is skipped or the stream
 * ends.
 */
package image.loader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkipFullyInputStream extends FilterInputStream {
    public SkipFullyInputStream(InputStream wrapped) {
        super(wrapped);
    }

    public long skip(long byteCount) throws IOException {
        long count = 0;
        while (count < byteCount) {
            long remaining = byteCount - count;
            long skipped = in.skip(remaining);
            // When the wrapped skip makes no progress, one byte is read instead. End of stream
            // stops the loop, so the count returned can be lower than requested.
            if (skipped == 0) {
                if (read() < 0) {
                    break;
                }
                skipped = 1;
            }
            count += skipped;
        }
        return count;
    }
}
