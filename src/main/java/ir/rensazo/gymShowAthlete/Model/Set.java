/*
 * Holds three string values named pos, set and repeat, set together by the constructor and each
 * readable and replaceable on its own.
 */
package ir.rensazo.gymShowAthlete.Model;

/**
 * The simple name matches java.util.Set, so any file using both must fully qualify one of them.
 */
public class Set {
    String pos;
    String set;
    /**
     * Counts are kept as strings, so numeric use needs parsing.
     */
    String repeat;

    public Set(String pos, String set, String repeat) {
        this.pos = pos;
        this.set = set;
        this.repeat = repeat;
    }

    public String getPos() {
        return pos;
    }

    public String getSet() {
        return set;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
