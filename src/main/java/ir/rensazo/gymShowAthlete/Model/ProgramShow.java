/*
 * Holds one program for display, pairing a text id, name, dayCount and JSON with int coachId,
 * requestId and progFree values. The constructor sets these once, and the accessors can read or
 * replace them.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgramShow {
    /**
     * progId and dayCount are Strings here, while ProgramSave keeps the program id and day as
     * ints. Converting between the two types therefore needs parsing.
     */
    String progId;
    String progName;
    String dayCount;
    String progJson;
    /**
     * These are primitive ints, so they cannot be null. An absent value has to be represented by a
     * number the caller chooses.
     */
    int coachId;
    int requestId;
    int progFree;

    public ProgramShow(String progId, String progName, String dayCount, String progJson, int coachId, int requestId, int progFree) {
        this.progId = progId;
        this.progName = progName;
        this.dayCount = dayCount;
        this.progJson = progJson;
        this.coachId = coachId;
        this.requestId = requestId;
        this.progFree = progFree;
    }

    public int getCoachId() {
        return coachId;
    }

    public String getDayCount() {
        return dayCount;
    }

    public int getProgFree() {
        return progFree;
    }

    public String getProgId() {
        return progId;
    }

    public String getProgJson() {
        return progJson;
    }

    public String getProgName() {
        return progName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public void setProgFree(int progFree) {
        this.progFree = progFree;
    }

    public void setProgId(String progId) {
        this.progId = progId;
    }

    public void setProgJson(String progJson) {
        this.progJson = progJson;
    }

    public void setProgName(String progName) {
        this.progName = progName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
