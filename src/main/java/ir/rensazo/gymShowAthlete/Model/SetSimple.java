package ir.rensazo.gymShowAthlete.Model;

/**
 * A set of a movement: its type ("set" or "time") and the count or seconds as text.
 */
public class SetSimple {
    /**
     * No constructor or setters, so both fields stay null until set from outside.
     */
    String type, text;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
