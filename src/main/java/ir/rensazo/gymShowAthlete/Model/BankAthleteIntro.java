/*
 * Holds six String values for one athlete entry, set by the constructor and read or replaced
 * through getters and setters.
 */
package ir.rensazo.gymShowAthlete.Model;

public class BankAthleteIntro
{
    String athleteId,athleteImg,athleteName;
    /**
     * athleteAge, athleteLevel and athletePublic are kept as text, so sorting or testing them
     * means comparing Strings. For example, comparing "9" and "10" as Strings puts "10" first, so
     * numeric order needs parsing.
     */
    String athleteAge,athleteLevel,athletePublic;

    /**
     * The parameters follow the field order. Because they are all String, any two swapped
     * arguments compile and end up in each other's fields.
     */
    public BankAthleteIntro(String athleteId, String athleteImg, String athleteName,
                            String athleteAge, String athleteLevel, String athletePublic)
    {
        this.athleteId = athleteId;
        this.athleteImg = athleteImg;
        this.athleteName = athleteName;

        this.athleteAge = athleteAge;
        this.athleteLevel = athleteLevel;
        this.athletePublic = athletePublic;
    }

    public String getAthleteAge()
    {
        return athleteAge;
    }

    public String getAthleteId()
    {
        return athleteId;
    }

    public String getAthleteImg()
    {
        return athleteImg;
    }

    public String getAthleteLevel()
    {
        return athleteLevel;
    }

    public String getAthleteName()
    {
        return athleteName;
    }

    public String getAthletePublic()
    {
        return athletePublic;
    }

    public void setAthleteAge(String athleteAge)
    {
        this.athleteAge = athleteAge;
    }

    public void setAthleteId(String athleteId)
    {
        this.athleteId = athleteId;
    }

    public void setAthleteImg(String athleteImg)
    {
        this.athleteImg = athleteImg;
    }

    public void setAthleteLevel(String athleteLevel)
    {
        this.athleteLevel = athleteLevel;
    }

    public void setAthleteName(String athleteName)
    {
        this.athleteName = athleteName;
    }

    public void setAthletePublic(String athletePublic)
    {
        this.athletePublic = athletePublic;
    }
}
