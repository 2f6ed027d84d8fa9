package ir.rensazo.gymShowAthlete.Model;

/**
 * The positions of the movements of one superset: two, three or four moves done as
 * one group. Positions not in the group stay 0.
 */
public class SpecialMove {
    /**
     * 0 marks an unused slot, so a move at position 0 can't sit in the third or fourth slot
     * without looking absent.
     */
    int firstPos, secondPos, thirdPos, fourthPos;

    /**
     * Two-move group: thirdPos and fourthPos keep their default 0.
     */
    public SpecialMove(int firstPos, int secondPos) {
        this.firstPos = firstPos;
        this.secondPos = secondPos;
    }

    public SpecialMove(int firstPos, int secondPos, int thirdPos) {
        this.firstPos = firstPos;
        this.secondPos = secondPos;
        this.thirdPos = thirdPos;
    }

    public SpecialMove(int firstPos, int secondPos, int thirdPos, int fourthPos) {
        this.firstPos = firstPos;
        this.secondPos = secondPos;
        this.thirdPos = thirdPos;
        this.fourthPos = fourthPos;
    }
}
