/*
 * Enumerates two queue orders, FIFO and LIFO, as plain constants.
 */
package image.loader;

public enum QueueOrder {
    FIFO,
    LIFO;
}
