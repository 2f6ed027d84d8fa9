/*
 * Holds one saved program record as nine typed fields: int ids and counters, a name, a JSON
 * payload kept as a String, a boxed Long time and a float calorie value. The constructor sets
 * every field, and the accessors read or overwrite them without validation.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgramSave {

    int progId;
    String progName;
    int progDay;
    /**
     * The JSON is kept as an unparsed String, and nothing here checks that it is well formed.
     */
    String progJson;
    /**
     * Unlike the primitive fields, this is a boxed Long, so it can be null. Unboxing a null value
     * into a long throws NullPointerException.
     */
    Long progTime;
    int progPer;
    float progCal;
    int player;
    int requestId;

    public ProgramSave(int progId, String progName, int progDay, String progJson, Long progTime, int progPer, float progCal, int player, int requestId) {
        this.progId = progId;
        this.progName = progName;
        this.progDay = progDay;
        this.progJson = progJson;
        this.progTime = progTime;
        this.progPer = progPer;
        this.progCal = progCal;
        this.player = player;
        this.requestId = requestId;
    }

    public int getPlayer() {
        return player;
    }

    public float getProgCal() {
        return progCal;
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

    /**
     * May return null, so assign the result to a Long rather than a long unless null has been
     * ruled out.
     */
    public Long getProgTime() {
        return progTime;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setPlayer(int player) {
        this.player = player;
    }

    public void setProgCal(float progCal) {
        this.progCal = progCal;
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

    public void setProgTime(Long progTime) {
        this.progTime = progTime;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
