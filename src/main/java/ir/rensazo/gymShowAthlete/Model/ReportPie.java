/*
 * Pairs an int day with a float cal value. Both are set by the constructor and can be replaced
 * through setters.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ReportPie {

    int day;
    float cal;

    public ReportPie(int day, float cal) {
        this.day = day;
        this.cal = cal;
    }

    public float getCal() {
        return cal;
    }

    public int getDay() {
        return day;
    }

    public void setCal(float cal) {
        this.cal = cal;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
