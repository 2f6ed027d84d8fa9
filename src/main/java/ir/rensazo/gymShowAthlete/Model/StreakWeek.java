/*
 * Pairs a day name with a done flag, set by the constructor and readable or replaceable through
 * accessors.
 */
package ir.rensazo.gymShowAthlete.Model;

public class StreakWeek {
    String dayName;
    boolean done;

    public StreakWeek(String dayName, boolean done) {
        this.dayName = dayName;
        this.done = done;
    }

    public String getDayName() {
        return dayName;
    }

    /**
     * The boolean getter uses the is prefix rather than get.
     */
    public boolean isDone() {
        return done;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
