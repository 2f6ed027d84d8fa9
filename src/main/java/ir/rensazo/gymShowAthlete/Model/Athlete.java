/*
 * Holds four String values for one athlete, set by the constructor and read or replaced through
 * getters and setters, with nothing validated.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Athlete
{
    String athleteId;
    String athleteImg;
    String athleteName;
    /**
     * athletelevel keeps its lower-case l in the field and in its accessors getAthletelevel and
     * setAthletelevel, so callers must use that spelling.
     */
    String athletelevel;

    /**
     * All four parameters are String, so out-of-order arguments compile and are stored under the
     * wrong names.
     */
    public Athlete(String athleteId, String athleteImg, String athleteName, String athletelevel)
    {
        this.athleteId = athleteId;
        this.athleteImg = athleteImg;
        this.athleteName = athleteName;
        this.athletelevel = athletelevel;
    }

    public String getAthleteId()
    {
        return athleteId;
    }

    public String getAthleteImg()
    {
        return athleteImg;
    }

    public String getAthleteName()
    {
        return athleteName;
    }

    public String getAthletelevel()
    {
        return athletelevel;
    }

    public void setAthleteId(String athleteId)
    {
        this.athleteId = athleteId;
    }

    public void setAthleteImg(String athleteImg)
    {
        this.athleteImg = athleteImg;
    }

    public void setAthleteName(String athleteName)
    {
        this.athleteName = athleteName;
    }

    public void setAthletelevel(String athletelevel)
    {
        this.athletelevel = athletelevel;
    }
}
