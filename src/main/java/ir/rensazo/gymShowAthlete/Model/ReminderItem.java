/*
 * Holds one reminder's id, name, description and a boolean active flag. The constructor sets them,
 * and setters can change them without checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ReminderItem {
    int reminderId;
    String reminderName;
    String reminderDesc;
    /**
     * A primitive boolean, so it is never null. Its getter follows the isX naming instead of getX.
     */
    boolean reminderActive;

    public ReminderItem(int reminderId, String reminderName, String reminderDesc, boolean reminderActive) {
        this.reminderId = reminderId;
        this.reminderName = reminderName;
        this.reminderDesc = reminderDesc;
        this.reminderActive = reminderActive;
    }

    public String getReminderDesc() {
        return reminderDesc;
    }

    public int getReminderId() {
        return reminderId;
    }

    public String getReminderName() {
        return reminderName;
    }

    public boolean isReminderActive() {
        return reminderActive;
    }

    /**
     * Only changes the stored flag. No other field is touched.
     */
    public void setReminderActive(boolean reminderActive) {
        this.reminderActive = reminderActive;
    }

    public void setReminderDesc(String reminderDesc) {
        this.reminderDesc = reminderDesc;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }
}
