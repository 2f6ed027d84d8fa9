package ir.rensazo.gymShowAthlete.Model;

/**
 * A water entry as the sync sends and receives it. The field is named volume, the key the
 * server's water rows use; the callers read it through getWeight, as with S_weight.
 */
public class S_water {
    /**
     * Renaming volume renames the JSON key, and the water rows would no longer match.
     */
    float volume;
    String date;

    public S_water(float volume, String date) {
        this.volume = volume;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns volume under this name so callers treat water and weight entries alike.
     */
    public float getWeight() {
        return volume;
    }
}
