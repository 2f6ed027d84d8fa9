package ir.rensazo.gymShowAthlete.Model;

public class MainItemDetail {
    /**
     * Held separately from any MainItem; this class never checks it against the MainItem whose
     * list contains this detail.
     */
    String mainId;
    String mainItemId;
    String mainItemClickId;
    String mainItemExtra;
    String mainItemName;
    String mainItemDesc;
    String mainCreateDate;

    /**
     * Seven positional String parameters; a swapped pair such as name and description compiles
     * without error.
     */
    public MainItemDetail(String mainId, String mainItemId, String mainItemClickId, String mainItemExtra, String mainItemName, String mainItemDesc, String mainCreateDate) {
        this.mainId = mainId;
        this.mainItemId = mainItemId;
        this.mainItemClickId = mainItemClickId;
        this.mainItemExtra = mainItemExtra;
        this.mainItemName = mainItemName;
        this.mainItemDesc = mainItemDesc;
        this.mainCreateDate = mainCreateDate;
    }

    public String getMainCreateDate() {
        return mainCreateDate;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMainItemClickId() {
        return mainItemClickId;
    }

    public String getMainItemDesc() {
        return mainItemDesc;
    }

    public String getMainItemExtra() {
        return mainItemExtra;
    }

    public String getMainItemId() {
        return mainItemId;
    }

    public String getMainItemName() {
        return mainItemName;
    }

    public void setMainCreateDate(String mainCreateDate) {
        this.mainCreateDate = mainCreateDate;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setMainItemClickId(String mainItemClickId) {
        this.mainItemClickId = mainItemClickId;
    }

    public void setMainItemDesc(String mainItemDesc) {
        this.mainItemDesc = mainItemDesc;
    }

    public void setMainItemExtra(String mainItemExtra) {
        this.mainItemExtra = mainItemExtra;
    }

    public void setMainItemId(String mainItemId) {
        this.mainItemId = mainItemId;
    }

    public void setMainItemName(String mainItemName) {
        this.mainItemName = mainItemName;
    }
}
