package app.text;

/**
 * Keeps emoji through the server and the database, which store text as 3-byte UTF-8: encode
 * writes each surrogate (half of an emoji) as a six-character \\uXXXX escape, decode and format
 * turn such escapes back into characters. Other text passes unchanged; null gives "".
 */
public class TextFormatter {

    /**
     * Each char is tested on its own, so both halves of an emoji become escapes: one emoji gives
     * two escapes, twelve characters in all.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: copied as it stands
                }
            }
            sb.append(text.charAt(i));
            i++;
        }
        return sb.toString();
    }

    /**
     * Same result as decode.
     */
    public static String format(String text) {
        return decode(text);
    }
}
