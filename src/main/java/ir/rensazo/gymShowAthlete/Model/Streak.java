/*
 * Holds one streak as a count with start and end date strings, all set by the constructor and
 * readable and replaceable individually.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Streak {
    /**
     * count is stored independently of the dates; nothing here checks that it matches the days
     * between startDate and endDate.
     */
    int count;
    String startDate;
    String endDate;

    public Streak(int count, String startDate, String endDate) {
        this.count = count;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public int getCount() {
        return count;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
