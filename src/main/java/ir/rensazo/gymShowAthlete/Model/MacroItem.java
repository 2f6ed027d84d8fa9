package ir.rensazo.gymShowAthlete.Model;

public class MacroItem {
    int macroId;
    String macroName;
    /**
     * Kept as a bare int; this class never resolves it to an image.
     */
    int macroImg;
    int macroCarb;
    int macroProtein;
    int macroFat;

    /**
     * The amount parameters come in carb, protein, fat order; all are int, so a swap compiles
     * unnoticed.
     */
    public MacroItem(int macroId, String macroName, int macroImg, int macroCarb, int macroProtein, int macroFat) {
        this.macroId = macroId;
        this.macroName = macroName;
        this.macroImg = macroImg;
        this.macroCarb = macroCarb;
        this.macroProtein = macroProtein;
        this.macroFat = macroFat;
    }

    public int getMacroCarb() {
        return macroCarb;
    }

    public int getMacroFat() {
        return macroFat;
    }

    public int getMacroId() {
        return macroId;
    }

    public int getMacroImg() {
        return macroImg;
    }

    public String getMacroName() {
        return macroName;
    }

    public int getMacroProtein() {
        return macroProtein;
    }

    public void setMacroCarb(int macroCarb) {
        this.macroCarb = macroCarb;
    }

    public void setMacroFat(int macroFat) {
        this.macroFat = macroFat;
    }

    public void setMacroId(int macroId) {
        this.macroId = macroId;
    }

    public void setMacroImg(int macroImg) {
        this.macroImg = macroImg;
    }

    public void setMacroName(String macroName) {
        this.macroName = macroName;
    }

    public void setMacroProtein(int macroProtein) {
        this.macroProtein = macroProtein;
    }
}
