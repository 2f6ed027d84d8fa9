package ir.rensazo.gymShowAthlete.Model;

/**
 * A row of the settings list: its id, name, a description line and an icon resource. A title row
 * is a section header; a switch row shows a switch whose state is active.
 */
public class SettingItem {
    /**
     * getSettingId reports this id, not the list position, so rows can be reordered without
     * changing it.
     */
    int settingId;
    String name, desc;
    int img;
    /**
     * hasSwitch is read through isSwitch. active holds the switch state.
     */
    boolean title, hasSwitch, active;

    public SettingItem(int settingId, String name, String desc, int img, boolean title,
                       boolean hasSwitch, boolean active) {
        this.settingId = settingId;
        this.name = name;
        this.desc = desc;
        this.img = img;
        this.title = title;
        this.hasSwitch = hasSwitch;
        this.active = active;
    }

    public int getSettingId() {
        return settingId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getImg() {
        return img;
    }

    public boolean isTitle() {
        return title;
    }

    public boolean isSwitch() {
        return hasSwitch;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * desc and active are the only mutable fields. A built row can change its description line or
     * switch state, while name, icon and kind stay fixed.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
