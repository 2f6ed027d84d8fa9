package ir.rensazo.gymShowAthlete.Model;

/**
 * A piece of advice on the goal screen: a title and its text.
 */
public class AdviceItem {
    String title, desc;

    /**
     * Both values are stored as given; no null or empty check is made.
     */
    public AdviceItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
