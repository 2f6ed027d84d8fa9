package ir.rensazo.gymShowAthlete.Model;

/**
 * The default program of the user: its id as a String ("-1" when there is none), the
 * program row's program id and its request id.
 */
public class DefProg {
    String progId;
    /**
     * programId and requestId have no getters; only the String progId is exposed.
     */
    int programId, requestId;

    public DefProg(String progId, int programId, int requestId) {
        this.progId = progId;
        this.programId = programId;
        this.requestId = requestId;
    }

    public String getProgId() {
        return progId;
    }
}
