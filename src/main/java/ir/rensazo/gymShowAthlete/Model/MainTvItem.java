package ir.rensazo.gymShowAthlete.Model;

import java.util.ArrayList;

public class MainTvItem {
    String mainId;
    String mainName;
    /**
     * Each En field is independent of its partner; either may be null or empty while the other is
     * set, and nothing falls back from one to the other.
     */
    String mainNameEn;
    String mainType;
    String mainClickId;
    String mainExtra;
    String mainDesc;
    String mainDescEn;
    String mainExtraDesc;
    String mainExtraDescEn;
    String mainTitleStatus;
    /**
     * Unlike MainItem, this list holds MainTvItemDetail, which carries its own channel and package
     * ids.
     */
    ArrayList<MainTvItemDetail> mainTvItemDetails;

    /**
     * Twelve positional parameters, eleven of them String, so pairs such as mainDesc and
     * mainDescEn must be passed in this order; a swap compiles silently.
     */
    public MainTvItem(String mainId, String mainName, String mainNameEn, String mainType, String mainClickId, String mainExtra, String mainDesc, String mainDescEn, String mainExtraDesc, String mainExtraDescEn, String mainTitleStatus, ArrayList<MainTvItemDetail> mainTvItemDetails) {
        this.mainId = mainId;
        this.mainName = mainName;
        this.mainNameEn = mainNameEn;
        this.mainType = mainType;
        this.mainClickId = mainClickId;
        this.mainExtra = mainExtra;
        this.mainDesc = mainDesc;
        this.mainDescEn = mainDescEn;
        this.mainExtraDesc = mainExtraDesc;
        this.mainExtraDescEn = mainExtraDescEn;
        this.mainTitleStatus = mainTitleStatus;
        this.mainTvItemDetails = mainTvItemDetails;
    }

    public String getMainClickId() {
        return mainClickId;
    }

    public String getMainDesc() {
        return mainDesc;
    }

    public String getMainDescEn() {
        return mainDescEn;
    }

    public String getMainExtra() {
        return mainExtra;
    }

    public String getMainExtraDesc() {
        return mainExtraDesc;
    }

    public String getMainExtraDescEn() {
        return mainExtraDescEn;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMainName() {
        return mainName;
    }

    public String getMainNameEn() {
        return mainNameEn;
    }

    public String getMainTitleStatus() {
        return mainTitleStatus;
    }

    public ArrayList<MainTvItemDetail> getMainTvItemDetails() {
        return mainTvItemDetails;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainClickId(String mainClickId) {
        this.mainClickId = mainClickId;
    }

    public void setMainDesc(String mainDesc) {
        this.mainDesc = mainDesc;
    }

    public void setMainDescEn(String mainDescEn) {
        this.mainDescEn = mainDescEn;
    }

    public void setMainExtra(String mainExtra) {
        this.mainExtra = mainExtra;
    }

    public void setMainExtraDesc(String mainExtraDesc) {
        this.mainExtraDesc = mainExtraDesc;
    }

    public void setMainExtraDescEn(String mainExtraDescEn) {
        this.mainExtraDescEn = mainExtraDescEn;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public void setMainNameEn(String mainNameEn) {
        this.mainNameEn = mainNameEn;
    }

    public void setMainTitleStatus(String mainTitleStatus) {
        this.mainTitleStatus = mainTitleStatus;
    }

    public void setMainTvItemDetails(ArrayList<MainTvItemDetail> mainTvItemDetails) {
        this.mainTvItemDetails = mainTvItemDetails;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }
}
