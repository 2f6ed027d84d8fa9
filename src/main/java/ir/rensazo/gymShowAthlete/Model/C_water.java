/*
 * Stores one water record: a date string, a float volume, and the synced, updated and deleted
 * flags with an identifier. It has getters and setters and no other logic.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_water {
    String date;
    /**
     * A float with no unit or sign check; zero or negative values are stored as given.
     */
    float volume;
    int synced, updated, deleted;
    String identifier;

    /**
     * Sets all six fields and keeps the date string unparsed.
     */
    public C_water(String date, float volume, int synced, int updated, int deleted, String identifier) {
        this.date = date;
        this.volume = volume;
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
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

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public float getVolume() {
        return volume;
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

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
