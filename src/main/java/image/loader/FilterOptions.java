/*
 * Enumerates three constants, NETWORK, DISC_CACHE and MEMORY_CACHE, with no behaviour attached.
 */
package image.loader;

public enum FilterOptions {
    NETWORK,
    DISC_CACHE,
    MEMORY_CACHE
}
