/*
 * Holds one coach-made movement row. The constructor sets all eleven fields, and there are only
 * getters after it, so a row is read back just as it was built.
 */
package ir.rensazo.gymShowAthlete.Model;

/**
 * A movement made by a coach. Every column is held as a String, like
 * GymshowMovementSql, with the coach's id and name after the how-to text.
 */
public class CoachMovementSql {
    String moveId, moveName, moveDif, moveHow, coachId, coachName, moveBase, moveMuscle, moveEquip;
    String moveMET, moveDuration;

    /**
     * All eleven parameters are Strings, so the compiler cannot catch a swapped pair. Callers must
     * follow the declared order, with coachId and coachName fifth and sixth, between moveHow and
     * moveBase.
     */
    public CoachMovementSql(String moveId, String moveName, String moveDif, String moveHow,
                            String coachId, String coachName, String moveBase, String moveMuscle,
                            String moveEquip, String moveMET, String moveDuration) {
        this.moveId = moveId;
        this.moveName = moveName;
        this.moveDif = moveDif;
        this.moveHow = moveHow;
        this.coachId = coachId;
        this.coachName = coachName;
        this.moveBase = moveBase;
        this.moveMuscle = moveMuscle;
        this.moveEquip = moveEquip;
        this.moveMET = moveMET;
        this.moveDuration = moveDuration;
    }

    public String getMoveId() {
        return moveId;
    }

    public String getMoveName() {
        return moveName;
    }

    public String getMoveDif() {
        return moveDif;
    }

    public String getMoveHow() {
        return moveHow;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getMoveBase() {
        return moveBase;
    }

    public String getMoveMuscle() {
        return moveMuscle;
    }

    public String getMoveEquip() {
        return moveEquip;
    }

    /**
     * Returned as the raw String. A caller that needs a number must parse it and handle empty or
     * non-numeric text.
     */
    public String getMoveMET() {
        return moveMET;
    }

    public String getMoveDuration() {
        return moveDuration;
    }
}
