/*
 * Holds one diet type for the diet screens. It is built whole by the constructor and read through
 * getters, and the selection flag is the only field with a setter.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.util.List;

/**
 * A diet type with its sub items. The genre ("1" male, "2" female, "3" both) and the
 * selected flag ("1" or "0") are kept as Strings.
 */
public class DietItem {
    String dietId, dietName;
    List<DietSubItem> dietSubItemList;
    String dietGenre, dietSel, editDate;

    public DietItem(String dietId, String dietName, List<DietSubItem> dietSubItemList,
                    String dietGenre, String dietSel, String editDate) {
        this.dietId = dietId;
        this.dietName = dietName;
        // The list reference is stored as given, not copied. The getter returns that same list, so
        // changes made through either side show in this item.
        this.dietSubItemList = dietSubItemList;
        this.dietGenre = dietGenre;
        this.dietSel = dietSel;
        this.editDate = editDate;
    }

    public String getDietId() {
        return dietId;
    }

    public String getDietName() {
        return dietName;
    }

    public List<DietSubItem> getDietSubItemList() {
        return dietSubItemList;
    }

    public String getDietGenre() {
        return dietGenre;
    }

    public String getDietSel() {
        return dietSel;
    }

    public String getEditDate() {
        return editDate;
    }

    /**
     * Only the selection can change on an existing item; every other field stays as built.
     */
    public void setDietSel(String dietSel) {
        this.dietSel = dietSel;
    }
}
