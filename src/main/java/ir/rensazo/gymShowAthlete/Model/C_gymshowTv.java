/*
 * Records one logged video session with a video id and name, actual and maximum duration, actual
 * and maximum calories, log and add dates, three int status values and an identifier. The
 * constructor copies all twelve arguments in order, and the getters and setters expose each field
 * on its own. No ratio or percentage of the maximum is computed in this class.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_gymshowTv {
    int videoId;
    String videoName;
    /**
     * duration and duration_max are independent ints, and nothing keeps duration at or below
     * duration_max. A caller computing a fraction must cast first, since 30 / 60 in int arithmetic
     * gives 0 rather than 0.5.
     */
    int duration,duration_max;
    /**
     * calorie and calorie_max are likewise unrelated here; a maximum of zero is accepted, and any
     * division by it is left to callers.
     */
    float calorie,calorie_max;
    String logDate,addDate;
    int synced,updated,deleted;
    String identifier;

    public C_gymshowTv(int videoId, String videoName, int duration, int duration_max, float calorie, float calorie_max, String logDate, String addDate, int synced, int updated, int deleted, String identifier) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.duration = duration;
        this.duration_max = duration_max;
        this.calorie = calorie;
        this.calorie_max = calorie_max;
        this.logDate = logDate;
        this.addDate = addDate;
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
    }

    public String getAddDate() {
        return addDate;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getCalorie_max() {
        return calorie_max;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getDuration() {
        return duration;
    }

    public int getDuration_max() {
        return duration_max;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLogDate() {
        return logDate;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setCalorie_max(float calorie_max) {
        this.calorie_max = calorie_max;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDuration_max(int duration_max) {
        this.duration_max = duration_max;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
