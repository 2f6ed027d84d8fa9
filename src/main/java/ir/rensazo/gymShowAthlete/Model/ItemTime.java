package ir.rensazo.gymShowAthlete.Model;

/**
 * The planned time of one timed movement: id is the movement's index in the day, the
 * time is split into minutes and seconds.
 */
public class ItemTime {
    /**
     * Minutes and seconds are stored apart and never normalised: setSecond(75) keeps 75 rather
     * than carrying into a minute.
     */
    int id, minute, second;

    public ItemTime(int id, int minute, int second) {
        this.id = id;
        this.minute = minute;
        this.second = second;
    }

    public int getId() {
        return id;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /**
     * id has no setter and stays fixed.
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
