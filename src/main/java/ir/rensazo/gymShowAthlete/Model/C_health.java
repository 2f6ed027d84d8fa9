/*
 * Holds one set of body measurements with the int flags synced, updated and deleted and a String
 * identifier, as a mutable value object with no behaviour beyond getters and setters. The
 * constructor sets every field at once. Each setter replaces one field with no range or null
 * checks, so bmi and bmr are stored as given and never recomputed from age, height, weight or act.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_health {
    int age;
    int height;
    float weight;
    int act;
    float bmi;
    int bmr;
    /**
     * Capitalised unlike the other fields. The constructor and setCreateDate assign it without
     * this, which works because their parameter createDate differs in case and Java names are
     * case-sensitive.
     */
    String CreateDate;
    /**
     * Plain ints with no enforced range. Any value a caller passes is kept, so code reading them
     * must decide what counts as set.
     */
    int synced, updated, deleted;
    String identifier;

    /**
     * Argument order is fixed and positional: the ints synced, updated and deleted come after the
     * String createDate and before identifier, so swapping two of them compiles silently.
     */
    public C_health(int age, int height, float weight, int act, float bmi, int bmr, String createDate, int synced, int updated, int deleted, String identifier) {
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.act = act;
        this.bmi = bmi;
        this.bmr = bmr;
        CreateDate = createDate;
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
    }

    public int getAct() {
        return act;
    }

    public int getAge() {
        return age;
    }

    public float getBmi() {
        return bmi;
    }

    public int getBmr() {
        return bmr;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getHeight() {
        return height;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public float getWeight() {
        return weight;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
