/*
 * Holds one workout entry with an int id, a name, a float MET value and a float duration, set in
 * the constructor and exposed through one getter and one setter each.
 */
package ir.rensazo.gymShowAthlete.Model;

public class MoveCalorie {

    //<editor-fold desc="Variables">
    //id
    int id;

    //workout name
    String workout;

    //MET
    float MET;

    //duration
    float duration;
    //</editor-fold>

    //constructor
    public MoveCalorie(int id, String workout, float MET, float duration) {
        //init
        this.id = id;
        this.workout = workout;
        this.MET = MET;
        // No unit is fixed for duration and neither float is checked, so zero or negative values
        // are stored as given.
        this.duration = duration;
    }

    //<editor-fold desc="Get / Set">
    public float getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public float getMET() {
        return MET;
    }

    public String getWorkout() {
        return workout;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMET(float MET) {
        this.MET = MET;
    }

    public void setWorkout(String workout) {
        this.workout = workout;
    }
    //</editor-fold>
}
