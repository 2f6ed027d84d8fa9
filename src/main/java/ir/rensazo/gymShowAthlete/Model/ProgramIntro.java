/*
 * Holds the summary of one program: string ids for the program and its request, a name, a day
 * count, a coach name, a rate and an edit date, plus int progFree and coachId. All nine values
 * come in through the constructor and are exposed by one getter and one setter each, with no
 * checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgramIntro {
    /**
     * dayCount and rate are text, so sorting or averaging them needs parsing. Sorted as strings,
     * for example, "10" comes before "9".
     */
    String progId, requestId, name, dayCount, coachName, rate, editDate;
    int progFree;
    /**
     * coachId is an int while progId and requestId are strings, so code matching a coach compares
     * numbers and code matching a program compares text.
     */
    int coachId;

    public ProgramIntro(String progId, String requestId, String name, String dayCount, String coachName, String rate, String editDate, int progFree, int coachId) {
        this.progId = progId;
        this.requestId = requestId;
        this.name = name;
        this.dayCount = dayCount;
        this.coachName = coachName;
        this.rate = rate;
        this.editDate = editDate;
        this.progFree = progFree;
        this.coachId = coachId;
    }

    public int getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getDayCount() {
        return dayCount;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getName() {
        return name;
    }

    public int getProgFree() {
        return progFree;
    }

    public String getProgId() {
        return progId;
    }

    public String getRate() {
        return rate;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgFree(int progFree) {
        this.progFree = progFree;
    }

    public void setProgId(String progId) {
        this.progId = progId;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
