package ir.rensazo.gymShowAthlete.Model;

/**
 * A medal of a coach's profile: its position in the row, its id and its description.
 */
public class CoachMedal {
    int medalPos, medalId;
    String medalDesc;

    /**
     * Neither the position nor the id is checked. There are no getters, so the fields are read
     * only within the package.
     */
    public CoachMedal(int medalPos, int medalId, String medalDesc) {
        this.medalPos = medalPos;
        this.medalId = medalId;
        this.medalDesc = medalDesc;
    }
}
