package ir.rensazo.gymShowAthlete.Model;

import java.util.ArrayList;

public class MainItem {
    String mainId;
    String mainName;
    String mainType;
    String mainClickId;
    String mainExtra;
    String mainTitleStatus;
    /**
     * Nothing links each detail's own mainId to this item's mainId; callers must keep them
     * consistent if they depend on that match.
     */
    ArrayList<MainItemDetail> mainItemDetails;

    public MainItem(String mainId, String mainName, String mainType, String mainClickId, String mainExtra, String mainTitleStatus, ArrayList<MainItemDetail> mainItemDetails) {
        this.mainId = mainId;
        this.mainName = mainName;
        this.mainType = mainType;
        this.mainClickId = mainClickId;
        this.mainExtra = mainExtra;
        this.mainTitleStatus = mainTitleStatus;
        this.mainItemDetails = mainItemDetails;
    }

    public String getMainClickId() {
        return mainClickId;
    }

    public String getMainExtra() {
        return mainExtra;
    }

    public String getMainId() {
        return mainId;
    }

    public ArrayList<MainItemDetail> getMainItemDetails() {
        return mainItemDetails;
    }

    public String getMainName() {
        return mainName;
    }

    public String getMainTitleStatus() {
        return mainTitleStatus;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainClickId(String mainClickId) {
        this.mainClickId = mainClickId;
    }

    public void setMainExtra(String mainExtra) {
        this.mainExtra = mainExtra;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setMainItemDetails(ArrayList<MainItemDetail> mainItemDetails) {
        this.mainItemDetails = mainItemDetails;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public void setMainTitleStatus(String mainTitleStatus) {
        this.mainTitleStatus = mainTitleStatus;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }
}
