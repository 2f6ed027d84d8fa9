package ir.rensazo.gymShowAthlete.Model;

/**
 * A movement of a ready-made program: its id, the workout it comes from ("1" the
 * app's own movements, "2" a coach's) and its name.
 */
public class DefProgramItem {
    /**
     * moveWorkout is text, so compare it with "1" or "2" as Strings, not as ints.
     */
    String moveId, moveWorkout, moveName;

    public DefProgramItem(String moveId, String moveWorkout, String moveName) {
        this.moveId = moveId;
        this.moveWorkout = moveWorkout;
        this.moveName = moveName;
    }

    public String getMoveId() {
        return moveId;
    }

    public String getMoveWorkout() {
        return moveWorkout;
    }

    public String getMoveName() {
        return moveName;
    }
}
