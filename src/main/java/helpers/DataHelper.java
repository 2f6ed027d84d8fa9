package helpers;

/**
 * Data helper that the older athlete profile screen creates; that screen calls nothing on it, so
 * it holds nothing.
 */
public class DataHelper {
}
