package ir.rensazo.gymShowAthlete.Model;

/**
 * A ready-made program of the catalogue. Gson fills it from the server's list, so
 * every field is a String named as the server's key; free is "1" for programs open to everyone.
 */
public class DefaultProgIntro {
    /**
     * Filled only by deserialization. Level and duration stay as text, and absent keys leave the
     * fields null.
     */
    String progId, progTitle, progLevel, progFree, progDuration;

    public String getProgId() {
        return progId;
    }

    public String getProgTitle() {
        return progTitle;
    }

    public String getProgLevel() {
        return progLevel;
    }

    public String getProgFree() {
        return progFree;
    }

    public String getProgDuration() {
        return progDuration;
    }
}
