/*
 * Pairs an int position with a String catId. Both are set by the constructor and can be replaced
 * through setters with no range or null checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class QueueItem {

    private int position;
    private String catId;

    public QueueItem(int position, String catId) {
        this.position = position;
        this.catId = catId;
    }

    public String getCatId() {
        return catId;
    }

    public int getPosition() {
        return position;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
