/*
 * Keeps one float weight together with date, image and note strings; the constructor stores them
 * all and setters replace them individually. The float is stored as given without unit or range
 * checks, and the strings may be null.
 */
package ir.rensazo.gymShowAthlete.Model;

public class WeightSave {

    float weight;
    String date;
    String image;
    String note;

    public WeightSave(float weight, String date, String image, String note) {
        this.weight = weight;
        this.date = date;
        this.image = image;
        this.note = note;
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

    public float getWeight() {
        return weight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
