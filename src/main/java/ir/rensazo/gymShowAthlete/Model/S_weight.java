package ir.rensazo.gymShowAthlete.Model;

/**
 * A weight entry as the sync sends and receives it: weight, date, photo file name and
 * note. Gson writes the field names as the JSON keys.
 */
public class S_weight {
    /**
     * Each field name is also its JSON key, so a rename changes what the sync sends.
     */
    float weight;
    /**
     * Gson leaves image and note null when their keys are absent.
     */
    String date, image, note;

    public S_weight(float weight, String date, String image, String note) {
        this.weight = weight;
        this.date = date;
        this.image = image;
        this.note = note;
    }

    public float getWeight() {
        return weight;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getNote() {
        return note;
    }
}
