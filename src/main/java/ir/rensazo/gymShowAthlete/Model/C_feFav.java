/*
 * Holds int flag values for the item given by feId (faved, marked, synced, deleted and updated)
 * plus an identifier. The constructor sets them all, and each setter changes one at a time.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_feFav {
    /**
     * Every flag is an int, not a boolean, so any value is accepted; six int parameters in a row
     * mean a swapped constructor argument compiles silently.
     */
    int feId,faved,marked,synced,deleted,updated;
    String identifier;

    public C_feFav(int feId, int faved, int marked, int synced, int deleted, int updated, String identifier) {
        this.feId = feId;
        this.faved = faved;
        this.marked = marked;
        this.synced = synced;
        this.deleted = deleted;
        this.updated = updated;
        this.identifier = identifier;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getFaved() {
        return faved;
    }

    public int getFeId() {
        return feId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getMarked() {
        return marked;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setFaved(int faved) {
        this.faved = faved;
    }

    public void setFeId(int feId) {
        this.feId = feId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMarked(int marked) {
        this.marked = marked;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
