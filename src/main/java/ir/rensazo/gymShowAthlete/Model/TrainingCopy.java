/*
 * Holds one record of twelve values in mutable fields. The constructor stores each argument as
 * given, and each field has a plain getter and setter, with no validation, copying or derived
 * state, so null strings and any int or float value are kept unchanged.
 */
package ir.rensazo.gymShowAthlete.Model;

public class TrainingCopy {
    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * without going through the setters.
     */
    String identifier;
    int progId;
    int requestId;
    String progName;
    int progDay;
    String progJson;
    float progRate;
    String progDate;
    int coachId;
    String coachName;
    int defProg;
    int progFree;

    /**
     * Arguments are assigned in declaration order. Several neighbouring parameters share a type
     * (progId and requestId; coachId, defProg and progFree), so swapped arguments compile without
     * error and are stored silently.
     */
    public TrainingCopy(String identifier, int progId, int requestId, String progName, int progDay, String progJson, float progRate, String progDate, int coachId, String coachName, int defProg, int progFree) {
        this.identifier = identifier;
        this.progId = progId;
        this.requestId = requestId;
        this.progName = progName;
        this.progDay = progDay;
        this.progJson = progJson;
        this.progRate = progRate;
        this.progDate = progDate;
        this.coachId = coachId;
        this.coachName = coachName;
        this.defProg = defProg;
        this.progFree = progFree;
    }

    public int getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public int getDefProg() {
        return defProg;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getProgDate() {
        return progDate;
    }

    public int getProgDay() {
        return progDay;
    }

    public int getProgFree() {
        return progFree;
    }

    public int getProgId() {
        return progId;
    }

    /**
     * Returns the stored string exactly as given; nothing in this class parses or checks it.
     */
    public String getProgJson() {
        return progJson;
    }

    public String getProgName() {
        return progName;
    }

    /**
     * Returned as the float passed in; no rounding or range check is applied.
     */
    public float getProgRate() {
        return progRate;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setDefProg(int defProg) {
        this.defProg = defProg;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setProgDate(String progDate) {
        this.progDate = progDate;
    }

    public void setProgDay(int progDay) {
        this.progDay = progDay;
    }

    public void setProgFree(int progFree) {
        this.progFree = progFree;
    }

    public void setProgId(int progId) {
        this.progId = progId;
    }

    public void setProgJson(String progJson) {
        this.progJson = progJson;
    }

    public void setProgName(String progName) {
        this.progName = progName;
    }

    public void setProgRate(float progRate) {
        this.progRate = progRate;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
