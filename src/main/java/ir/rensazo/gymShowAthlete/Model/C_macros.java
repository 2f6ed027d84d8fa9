/*
 * Holds carb, protein and fat as whole-number ints together with synced and updated flags and an
 * identifier. Unlike the neighbouring record classes it has no deleted field.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_macros {
    /**
     * These are ints, so any fractional amount is truncated by whatever caller converts into them.
     * No sum or non-negativity is checked.
     */
    int carb, protein, fat;
    int synced, updated;
    String identifier;

    /**
     * Every field is set here, and the setters can later change any of them independently.
     */
    public C_macros(int carb, int protein, int fat, int synced, int updated, String identifier) {
        this.carb = carb;
        this.protein = protein;
        this.fat = fat;
        this.synced = synced;
        this.updated = updated;
        this.identifier = identifier;
    }

    public int getCarb() {
        return carb;
    }

    public int getFat() {
        return fat;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getProtein() {
        return protein;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public void setCarb(int carb) {
        this.carb = carb;
    }

    public void setFat(int fat) {
        this.fat = fat;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setProtein(int protein) {
        this.protein = protein;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
