/*
 * Holds a title and a text as two Strings, set together in the constructor and each read or
 * replaced through one getter or setter; neither is checked for null or empty.
 */
package ir.rensazo.gymShowAthlete.Model;

public class NotifString {

    //<editor-fold desc="Variables">
    //title
    String notifTitle;

    //notif text
    String notifTxt;
    //</editor-fold>

    //constructor
    public NotifString(String notifTitle, String notifTxt) {
        //init
        this.notifTitle = notifTitle;
        this.notifTxt = notifTxt;
    }

    //<editor-fold desc="Get / Set">
    public String getNotifTitle() {
        return notifTitle;
    }

    public String getNotifTxt() {
        return notifTxt;
    }

    public void setNotifTitle(String notifTitle) {
        this.notifTitle = notifTitle;
    }

    public void setNotifTxt(String notifTxt) {
        this.notifTxt = notifTxt;
    }
    //</editor-fold>
}
