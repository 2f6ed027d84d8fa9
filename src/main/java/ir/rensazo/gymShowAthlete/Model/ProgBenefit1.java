/*
 * Pairs an info text with a checked flag, both as strings, so callers test checked by comparing
 * text rather than reading a boolean.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgBenefit1 {

    String info,checked;

    public ProgBenefit1(String info, String checked) {
        this.info = info;
        this.checked = checked;
    }

    public String getChecked() {
        return checked;
    }

    public String getInfo() {
        return info;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
