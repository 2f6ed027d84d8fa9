/*
 * Holds one video record: an id and name, a duration with a maximum, a calorie figure with a
 * maximum, and two date strings. The constructor sets every value, and each can be read or
 * replaced through its own accessor pair, with no checks between related fields.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_gymshowTv {
    int videoId;
    String videoName;
    /**
     * duration and duration_max are separate ints, and nothing keeps duration within duration_max;
     * for example, 50 and 30 are stored as passed. The same holds for calorie and calorie_max.
     */
    int duration;
    int duration_max;
    float calorie;
    float calorie_max;
    /**
     * Both dates are plain strings with no parsing or format check.
     */
    String logDate;
    String addDate;

    /**
     * Each value is passed just before its maximum, matching the field order, and all values are
     * stored without validation.
     */
    public S_gymshowTv(int videoId, String videoName, int duration, int duration_max, float calorie, float calorie_max, String logDate, String addDate) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.duration = duration;
        this.duration_max = duration_max;
        this.calorie = calorie;
        this.calorie_max = calorie_max;
        this.logDate = logDate;
        this.addDate = addDate;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getDuration() {
        return duration;
    }

    public int getDuration_max() {
        return duration_max;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getCalorie_max() {
        return calorie_max;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDuration_max(int duration_max) {
        this.duration_max = duration_max;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setCalorie_max(float calorie_max) {
        this.calorie_max = calorie_max;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }
}
