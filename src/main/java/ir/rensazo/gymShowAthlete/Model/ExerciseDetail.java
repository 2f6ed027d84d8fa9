package ir.rensazo.gymShowAthlete.Model;

/**
 * An exercise of the exercise list: id, name, MET value and category id.
 */
public class ExerciseDetail {
    int exerciseId;
    String exerciseName;
    /**
     * met is kept as given; zero or negative values are not rejected.
     */
    float met;
    int catId;

    public ExerciseDetail(int exerciseId, String exerciseName, float met, int catId) {
        this.exerciseId = exerciseId;
        this.exerciseName = exerciseName;
        this.met = met;
        this.catId = catId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public float getMet() {
        return met;
    }

    public int getCatId() {
        return catId;
    }
}
