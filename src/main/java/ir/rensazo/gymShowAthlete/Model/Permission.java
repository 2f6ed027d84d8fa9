/*
 * Stores one permission entry as four strings (an id, a type, a day and a date), set in the
 * constructor and read or replaced through one getter and one setter each. No value is parsed or
 * checked, so perDay and perDate stay as whatever text the caller supplied.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Permission {

    String perId,perType,perDay,perDate;

    public Permission(String perId, String perType, String perDay, String perDate) {
        this.perId = perId;
        this.perType = perType;
        this.perDay = perDay;
        this.perDate = perDate;
    }

    public String getPerDate() {
        return perDate;
    }

    public String getPerDay() {
        return perDay;
    }

    public String getPerId() {
        return perId;
    }

    public String getPerType() {
        return perType;
    }

    public void setPerDate(String perDate) {
        this.perDate = perDate;
    }

    public void setPerDay(String perDay) {
        this.perDay = perDay;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public void setPerType(String perType) {
        this.perType = perType;
    }
}
