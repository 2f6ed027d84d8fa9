package ir.rensazo.gymShowAthlete.Model;

/**
 * A weight (or a daily amount drawn like one) on a date; the charts use it for bars.
 */
public class Weight {
    /**
     * Both fields are mutable, so a Weight held in two lists changes in both when set.
     */
    float weight;
    String date;

    public Weight(float weight, String date) {
        this.weight = weight;
        this.date = date;
    }

    public float getWeight() {
        return weight;
    }

    public String getDate() {
        return date;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
