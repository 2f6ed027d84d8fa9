/*
 * Holds four string values set by the constructor and changed one by one through setters. value
 * and transDate are kept as text rather than numbers or dates, so this class does no parsing and
 * stores any string, including null, as given.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Turnover {
    String value;
    String type;
     String desc;
    String transDate;

    public Turnover(String value, String type, String desc, String transDate) {
        this.value = value;
        this.type = type;
        this.desc = desc;
        this.transDate = transDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
