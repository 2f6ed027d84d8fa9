package ir.rensazo.gymShowAthlete.Model;

/**
 * Whether a movement of the list is done: complete is 1 or 0.
 */
public class CompleteItem {
    /**
     * Defaults to 0 until set. The setter accepts any int, not only 1 or 0.
     */
    int complete;

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }
}
