/*
 * Pairs a style with a string, both set by the constructor and exposed only through getters.
 */
package text.model;

public class TextEntry {

    private TextStyle style;
    private String text;

    public TextEntry(TextStyle style, String text) {
        this.style = style;
        this.text = text;
    }

    /**
     *
     * @return Target style
     */
    public TextStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }


}
