/*
 * Holds one message as four Strings (an id, a body, a direction and a send date), all set by the
 * constructor and each read or replaced by one getter or setter.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Message {

    //<editor-fold desc="Variables">
    //msg id
    String id;

    //body
    String body;

    //direction
    String direction;

    //send date
    String sendDate;
    //</editor-fold>

    //constructor
    public Message(String id, String body, String direction, String sendDate) {
        //init
        this.id = id;
        this.body = body;
        // Direction and send date are free text, and nothing here limits them to set values or a
        // date format, so they are stored exactly as passed.
        this.direction = direction;
        this.sendDate = sendDate;
    }

    //<editor-fold desc="Get / Set">
    public String getBody() {
        return body;
    }

    public String getDirection() {
        return direction;
    }

    public String getId() {
        return id;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }
    //</editor-fold>
}
