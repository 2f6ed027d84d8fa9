/*
 * Records one saved training entry: saveId, progId and dayId, progName, progPer, a calorie float,
 * log and burn date strings, and the synced, updated and deleted flags with an identifier. Values
 * are only stored and returned. No calorie figure is computed from progPer or anything else here.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_training {
    /**
     * Three int ids share a type, so the positional constructor cannot catch them being passed in
     * the wrong order.
     */
    int saveId;
    int progId;
    int dayId;
    String progName;
    /**
     * Kept as given; nothing limits it to a range.
     */
    int progPer;
    float calorie;
    /**
     * Two free-form date strings, with no parsing and no ordering check between them.
     */
    String logDate, burnDate;
    int synced, updated, deleted;
    String identifier;

    /**
     * Takes twelve arguments. progName and progPer sit between the ids and calorie, and identifier
     * comes last.
     */
    public C_training(int saveId, int progId, int dayId, String progName, int progPer, float calorie, String logDate, String burnDate, int synced, int updated, int deleted, String identifier) {
        this.saveId = saveId;
        this.progId = progId;
        this.dayId = dayId;
        this.progName = progName;
        this.progPer = progPer;
        this.calorie = calorie;
        this.logDate = logDate;
        this.burnDate = burnDate;
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
    }

    public String getBurnDate() {
        return burnDate;
    }

    public float getCalorie() {
        return calorie;
    }

    public int getDayId() {
        return dayId;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLogDate() {
        return logDate;
    }

    public int getProgId() {
        return progId;
    }

    public String getProgName() {
        return progName;
    }

    public int getProgPer() {
        return progPer;
    }

    public int getSaveId() {
        return saveId;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public void setBurnDate(String burnDate) {
        this.burnDate = burnDate;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setProgId(int progId) {
        this.progId = progId;
    }

    public void setProgName(String progName) {
        this.progName = progName;
    }

    public void setProgPer(int progPer) {
        this.progPer = progPer;
    }

    public void setSaveId(int saveId) {
        this.saveId = saveId;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
