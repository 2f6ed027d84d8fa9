/*
 * Holds seven String values for one coach entry, passed in order to the constructor and returned
 * unchanged by the getters.
 */
package ir.rensazo.gymShowAthlete.Model;

public class BankCoachIntro
{
    /**
     * experience, age and priority are Strings, so sorting by priority with String comparison puts
     * "10" before "2"; a caller that wants numeric order must parse them first.
     */
    String coachUserId,name,field,experience,age,priority,profileImg;

    /**
     * Seven String parameters in the same order as the fields; a misplaced argument compiles and
     * is stored under the wrong name without error.
     */
    public BankCoachIntro(String coachUserId,String name,String field,String experience,
                          String age,String priority,String profileImg)
    {
        this.coachUserId = coachUserId;
        this.name = name;
        this.field = field;
        this.experience = experience;
        this.age = age;
        this.priority = priority;
        this.profileImg = profileImg;
    }

    public String getAge()
    {
        return age;
    }

    public String getCoachUserId()
    {
        return coachUserId;
    }

    public String getExperience()
    {
        return experience;
    }

    public String getField()
    {
        return field;
    }

    public String getName()
    {
        return name;
    }

    public String getPriority()
    {
        return priority;
    }

    public String getProfileImg()
    {
        return profileImg;
    }

    public void setAge(String age)
    {
        this.age = age;
    }

    public void setCoachUserId(String coachUserId)
    {
        this.coachUserId = coachUserId;
    }

    public void setExperience(String experience)
    {
        this.experience = experience;
    }

    public void setField(String field)
    {
        this.field = field;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPriority(String priority)
    {
        this.priority = priority;
    }

    public void setProfileImg(String profileImg)
    {
        this.profileImg = profileImg;
    }
}
