/*
 * Pairs a size name and description with an int image value, all stored unchanged by the
 * constructor and setters.
 */
package ir.rensazo.gymShowAthlete.Model;

public class BodySize {
    String sizeName,sizeDesc;
    /**
     * Stored as a plain int; nothing here checks or resolves it, so zero or a negative value is
     * kept as given.
     */
    int sizeImg;

    public BodySize(String sizeName, String sizeDesc, int sizeImg) {
        this.sizeName = sizeName;
        this.sizeDesc = sizeDesc;
        this.sizeImg = sizeImg;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public int getSizeImg() {
        return sizeImg;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public void setSizeImg(int sizeImg) {
        this.sizeImg = sizeImg;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }
}
