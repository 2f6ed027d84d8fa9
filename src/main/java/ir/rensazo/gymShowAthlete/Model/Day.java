package ir.rensazo.gymShowAthlete.Model;

/**
 * The last saved day of a program: the day number and the date it was saved.
 */
public class Day {
    int dayImg;
    String dayTxt;

    /**
     * Both values are stored as given, and the number's range is not checked.
     */
    public Day(int dayImg, String dayTxt) {
        this.dayImg = dayImg;
        this.dayTxt = dayTxt;
    }

    public int getDayImg() {
        return dayImg;
    }

    public String getDayTxt() {
        return dayTxt;
    }
}
