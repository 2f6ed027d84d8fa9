/*
 * Pairs an int id with a boolean flag; the boolean getter is named isFilled and its setter
 * setFilled, following the JavaBeans pattern for boolean properties.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Water {
    int waterId;
    boolean isFilled;

    public Water(int waterId, boolean isFilled) {
        this.waterId = waterId;
        this.isFilled = isFilled;
    }

    public int getWaterId() {
        return waterId;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setFilled(boolean filled) {
        isFilled = filled;
    }

    public void setWaterId(int waterId) {
        this.waterId = waterId;
    }
}
