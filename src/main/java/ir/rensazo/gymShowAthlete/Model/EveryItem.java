package ir.rensazo.gymShowAthlete.Model;

/**
 * The time of a repeating reminder: timeId is the day (a week day id, or 0 for every
 * day), then hour and minute. The last argument is stored but read by no caller.
 */
public class EveryItem {
    /**
     * itemType has no getter or setter, so it keeps its constructed value.
     */
    int timeId, itemHour, itemMin, itemType;

    public EveryItem(int timeId, int itemHour, int itemMin, int itemType) {
        this.timeId = timeId;
        this.itemHour = itemHour;
        this.itemMin = itemMin;
        this.itemType = itemType;
    }

    public int getTimeId() {
        return timeId;
    }

    public int getItemHour() {
        return itemHour;
    }

    public int getItemMin() {
        return itemMin;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    /**
     * Hour and minute are not range checked; any int is stored.
     */
    public void setItemHour(int itemHour) {
        this.itemHour = itemHour;
    }

    public void setItemMin(int itemMin) {
        this.itemMin = itemMin;
    }
}
