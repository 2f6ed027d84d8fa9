/*
 * Holds one quote entry: an int reminderId and type, plus title and quote text. All four are set
 * by the constructor and exposed through unchecked accessors.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Quote {
    int reminderId;
    /**
     * type is a bare int, and no set of allowed values is enforced here.
     */
    int type;
    String title;
    String quotes;

    public Quote(int reminderId, int type, String title, String quotes) {
        this.reminderId = reminderId;
        this.type = type;
        this.title = title;
        this.quotes = quotes;
    }

    public String getQuotes() {
        return quotes;
    }

    public int getReminderId() {
        return reminderId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
