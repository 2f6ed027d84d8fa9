/*
 * Pairs a requestId with a progId as two ints, set by the constructor and changeable through
 * setters, with no checks on either.
 */
package ir.rensazo.gymShowAthlete.Model;

public class AlarmLog
{
    int requestId,progId;

    public AlarmLog(int requestId, int progId)
    {
        this.requestId = requestId;
        this.progId = progId;
    }

    public int getProgId()
    {
        return progId;
    }

    public int getRequestId()
    {
        return requestId;
    }

    public void setProgId(int progId)
    {
        this.progId = progId;
    }

    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }
}
