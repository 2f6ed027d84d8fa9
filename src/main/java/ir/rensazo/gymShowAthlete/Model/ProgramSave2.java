/*
 * Carries every field of ProgramSave plus a String identifier, a date string, and progPlay and
 * report ints, thirteen fields in all. It does not inherit from ProgramSave, so neither type can
 * stand in for the other. Values must be copied between them field by field. The constructor sets
 * every field, and the getters and setters do no validation.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgramSave2 {

    /**
     * This is the only String key in the record. The int progId is kept separately, and nothing
     * links the two.
     */
    String identifier;
    int progId;
    String progName;
    int progDay;
    /**
     * The JSON payload is stored as unparsed text.
     */
    String progJson;
    /**
     * A boxed Long that may be null. Unboxing null into a long throws NullPointerException.
     */
    Long progTime;
    int progPer;
    float progCal;
    /**
     * The date is held as text with no enforced format, unlike progTime, which is numeric.
     */
    String progDate;
    int progPlay;
    int report;
    int player;
    int requestId;

    /**
     * The constructor takes thirteen positional parameters. Several adjacent ints (progPlay,
     * report, player, requestId) share a type, so swapping any of them compiles silently.
     */
    public ProgramSave2(String identifier, int progId, String progName, int progDay, String progJson, Long progTime, int progPer, float progCal, String progDate, int progPlay, int report, int player, int requestId) {
        this.identifier = identifier;
        this.progId = progId;
        this.progName = progName;
        this.progDay = progDay;
        this.progJson = progJson;
        this.progTime = progTime;
        this.progPer = progPer;
        this.progCal = progCal;
        this.progDate = progDate;
        this.progPlay = progPlay;
        this.report = report;
        this.player = player;
        this.requestId = requestId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getPlayer() {
        return player;
    }

    public float getProgCal() {
        return progCal;
    }

    public String getProgDate() {
        return progDate;
    }

    public int getProgDay() {
        return progDay;
    }

    public int getProgId() {
        return progId;
    }

    public String getProgJson() {
        return progJson;
    }

    public String getProgName() {
        return progName;
    }

    public int getProgPer() {
        return progPer;
    }

    public int getProgPlay() {
        return progPlay;
    }

    public Long getProgTime() {
        return progTime;
    }

    public int getReport() {
        return report;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPlayer(int player) {
        this.player = player;
    }

    public void setProgCal(float progCal) {
        this.progCal = progCal;
    }

    public void setProgDate(String progDate) {
        this.progDate = progDate;
    }

    public void setProgDay(int progDay) {
        this.progDay = progDay;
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

    public void setProgPer(int progPer) {
        this.progPer = progPer;
    }

    public void setProgPlay(int progPlay) {
        this.progPlay = progPlay;
    }

    public void setProgTime(Long progTime) {
        this.progTime = progTime;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
