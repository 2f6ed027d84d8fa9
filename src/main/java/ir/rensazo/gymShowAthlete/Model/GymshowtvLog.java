/*
 * Holds one video log entry: an int video id, a name, int duration and durationMax, float calorie
 * and calorieMax, and a log date String, all mutable.
 */
package ir.rensazo.gymShowAthlete.Model;

public class GymshowtvLog {
    /**
     * duration is never checked against durationMax, nor calorie against calorieMax; a setter can
     * leave duration above durationMax, for example 900 against 600.
     */
    int videoId,duration,durationMax;
    float calorie,calorieMax;
    String videoName,logDate;

    /**
     * The parameters follow the order id, name, duration, durationMax, calorie, calorieMax, date.
     * The int pair and the float pair can each be swapped without a compile error.
     */
    public GymshowtvLog(int videoId, String videoName, int duration, int durationMax, float calorie, float calorieMax, String logDate) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.duration = duration;
        this.durationMax = durationMax;
        this.calorie = calorie;
        this.calorieMax = calorieMax;
        this.logDate = logDate;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getCalorieMax() {
        return calorieMax;
    }

    public int getDuration() {
        return duration;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public String getLogDate() {
        return logDate;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setCalorieMax(float calorieMax) {
        this.calorieMax = calorieMax;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
