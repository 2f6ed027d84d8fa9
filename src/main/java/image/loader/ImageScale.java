/*
 * Enumerates six image scaling modes as plain constants with no fields or methods.
 */
package image.loader;

public enum ImageScale {
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED;
}
