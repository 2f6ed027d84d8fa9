/*
 * Holds three integers for one record, set by the constructor and each readable and replaceable
 * through its own getter and setter.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_feFav {
    int feId;
    /**
     * faved and marked are plain ints rather than booleans, so any integer value is kept exactly
     * as given.
     */
    int faved;
    int marked;

    public S_feFav(int feId, int faved, int marked) {
        this.feId = feId;
        this.faved = faved;
        this.marked = marked;
    }

    public int getFeId() {
        return feId;
    }

    public int getFaved() {
        return faved;
    }

    public int getMarked() {
        return marked;
    }

    public void setFeId(int feId) {
        this.feId = feId;
    }

    public void setFaved(int faved) {
        this.faved = faved;
    }

    public void setMarked(int marked) {
        this.marked = marked;
    }
}
