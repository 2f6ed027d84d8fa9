package ir.rensazo.gymShowAthlete.Model;

/**
 * A support ticket of the list. Gson fills it from the server's tickets, all Strings;
 * read is "1" once the answer was seen and subject is the ticket category's id.
 */
public class Ticket {
    /**
     * Test read with "1".equals(read): a missing key leaves it null, and the comparison then gives
     * false.
     */
    String id, title, subject, sendDate, read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getRead() {
        return read;
    }
}
