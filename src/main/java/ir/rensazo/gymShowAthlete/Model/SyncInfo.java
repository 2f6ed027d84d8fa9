/*
 * Holds an identifier string with a sync date string, both set by the constructor and each
 * readable and replaceable through its own accessor.
 */
package ir.rensazo.gymShowAthlete.Model;

public class SyncInfo {
    String identifier;
    /**
     * syncDate is an unparsed string, so no format or ordering is enforced here.
     */
    String syncDate;

    public SyncInfo(String identifier, String syncDate) {
        this.identifier = identifier;
        this.syncDate = syncDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }
}
