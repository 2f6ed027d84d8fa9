package ir.rensazo.gymShowAthlete.Model;

/**
 * One line of benefit text of a program offer; Gson fills the info field from the
 * server's benefits list.
 */
public class ProgBenefit {
    /**
     * Gson matches this field by name, so renaming it breaks the benefits list.
     */
    String info;

    public ProgBenefit(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
