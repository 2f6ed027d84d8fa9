/*
 * Holds one weight entry with its date, an image string and a note, plus synced, updated and
 * deleted flags and an identifier. Fields are set by the constructor or by single-field setters,
 * with no validation.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_weight {
    float weight;
    String date;
    int synced, updated;
    String identifier;
    /**
     * Declared after identifier rather than beside synced and updated, and the constructor keeps
     * that order.
     */
    int deleted;
    /**
     * Plain strings that may be null; the class never reads or loads what they contain.
     */
    String image;
    String note;

    /**
     * Positional order is weight, date, synced, updated, identifier, deleted, image, note. Here
     * deleted comes after the String identifier, unlike in C_health and C_water.
     */
    public C_weight(float weight, String date, int synced, int updated, String identifier, int deleted, String image, String note) {
        this.weight = weight;
        this.date = date;
        this.synced = synced;
        this.updated = updated;
        this.identifier = identifier;
        this.deleted = deleted;
        this.image = image;
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getImage() {
        return image;
    }

    public String getNote() {
        return note;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public float getWeight() {
        return weight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
