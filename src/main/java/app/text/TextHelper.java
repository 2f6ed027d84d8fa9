package app.text;

/**
 * Text helpers of the profile forms.
 */
public class TextHelper {

    /**
     * Removes every leading and trailing character that appears in chars: strip(" ab ", " ")
     * gives "ab". A null text gives "".
     */
    public static String strip(String text, String chars) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        // chars is used as a set of single characters, tested at each end. A text made only of
        // them gives "".
        while (start < end && chars.indexOf(text.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && chars.indexOf(text.charAt(end - 1)) >= 0) {
            end--;
        }
        return text.substring(start, end);
    }
}
