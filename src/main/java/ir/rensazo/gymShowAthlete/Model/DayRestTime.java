package ir.rensazo.gymShowAthlete.Model;

/**
 * The rest times of one program day, in seconds, kept as Strings as they come from
 * the program: between sets and between movements.
 */
public class DayRestTime {
    /**
     * Seconds stay as text. Callers must parse them, and a non-numeric value fails there.
     */
    String day, setRest, moveRest;

    public DayRestTime(String day, String setRest, String moveRest) {
        this.day = day;
        this.setRest = setRest;
        this.moveRest = moveRest;
    }

    public String getSetRest() {
        return setRest;
    }

    public String getMoveRest() {
        return moveRest;
    }

    /**
     * day is written here but has no getter.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public void setSetRest(String setRest) {
        this.setRest = setRest;
    }

    public void setMoveRest(String moveRest) {
        this.moveRest = moveRest;
    }
}
