/*
 * Keeps one prize as three strings: id, name and value. The constructor sets all three and each
 * has a getter and setter. prizeVal is text, so callers parse it before any arithmetic.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Prize {

    String prizeId,prizeName,prizeVal;

    public Prize(String prizeId, String prizeName, String prizeVal) {
        this.prizeId = prizeId;
        this.prizeName = prizeName;
        this.prizeVal = prizeVal;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeVal() {
        return prizeVal;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeVal(String prizeVal) {
        this.prizeVal = prizeVal;
    }
}
