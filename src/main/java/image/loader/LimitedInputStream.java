/*
 * Wraps another input stream and forwards every read, skip, mark, reset and close call to it
 * unchanged. The one difference is available(), which reports the fixed limit given at
 * construction instead of asking the wrapped stream.
 */
package image.loader;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream {
    private final InputStream wrapped;
    private final int limit;

    public LimitedInputStream(InputStream wrapped, int limit) {
        this.wrapped = wrapped;
        this.limit = limit;
    }

    /**
     * Returns the constructor's limit on every call, whatever number of bytes has been read so
     * far.
     */
    public int available() {
        return limit;
    }

    public void close() throws IOException {
        wrapped.close();
    }

    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }

    public boolean markSupported() {
        return wrapped.markSupported();
    }

    public int read() throws IOException {
        return wrapped.read();
    }

    public int read(byte[] buffer) throws IOException {
        return wrapped.read(buffer);
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return wrapped.read(buffer, offset, length);
    }

    public void reset() throws IOException {
        wrapped.reset();
    }

    public long skip(long byteCount) throws IOException {
        return wrapped.skip(byteCount);
    }
}
