/*
 * Pairs an error category with the throwable behind a failed load. Both are fixed at construction.
 */
package image.loader;

public class LoadFailReason {
    private final ErrorType errorType;
    private final Throwable cause;

    public enum ErrorType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }

    public LoadFailReason(ErrorType errorType, Throwable cause) {
        super();
        this.errorType = errorType;
        this.cause = cause;
    }

}
