package text.model;

/**
 * Style of a TextEntry; the entry only keeps it and hands it back.
 */
public class TextStyle {
}
