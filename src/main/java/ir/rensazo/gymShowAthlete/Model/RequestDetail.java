/*
 * Wraps a single String of detail text with a getter and setter, and does no checks on null or
 * empty input.
 */
package ir.rensazo.gymShowAthlete.Model;

public class RequestDetail {

    String detailTxt;

    public RequestDetail(String detailTxt) {
        this.detailTxt = detailTxt;
    }

    public String getDetailTxt() {
        return detailTxt;
    }

    public void setDetailTxt(String detailTxt) {
        this.detailTxt = detailTxt;
    }
}
