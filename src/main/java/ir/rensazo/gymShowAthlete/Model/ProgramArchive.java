/*
 * Records one archived program: an id, a name, an int progDay, JSON text, a time value, an int
 * progPer, a date string, a player string and a request id. The constructor fills all nine fields,
 * and getters and setters expose them one by one. progJson is never parsed here, and progTime is
 * never related to progDate.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgramArchive {
    int progId;
    String progName;
    int progDay;
    String progJson;
    /**
     * progTime is a boxed Long, so it can hold null. Assigning getProgTime() to a primitive long
     * when it is null throws NullPointerException.
     */
    Long progTime;
    int progPer;
    String progDate;
    String player;
    /**
     * requestId is an int here, while the request ids in ParentRequest and ProgramIntro are
     * strings, so values crossing between these models need conversion.
     */
    int requestId;

    public ProgramArchive(int progId, String progName, int progDay, String progJson, Long progTime, int progPer, String progDate, String player, int requestId) {
        this.progId = progId;
        this.progName = progName;
        this.progDay = progDay;
        this.progJson = progJson;
        this.progTime = progTime;
        this.progPer = progPer;
        this.progDate = progDate;
        this.player = player;
        this.requestId = requestId;
    }

    public String getPlayer() {
        return player;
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

    public Long getProgTime() {
        return progTime;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setPlayer(String player) {
        this.player = player;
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

    public void setProgTime(Long progTime) {
        this.progTime = progTime;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
