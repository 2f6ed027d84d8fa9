/*
 * Holds one body measurement snapshot of age, height, weight, activity, BMI, BMR and a creation
 * date string. All values are set by the constructor and can be read or replaced individually, and
 * none is computed from the others.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_health {
    int age;
    int height;
    float weight;
    int act;
    /**
     * bmi and bmr are stored as given, and setWeight or setHeight does not recompute them, so they
     * can fall out of step with the other fields unless they are updated too.
     */
    float bmi;
    int bmr;
    /**
     * The capitalised field name differs from the constructor and setter parameter createDate,
     * which is why those assignments work without this.
     */
    String CreateDate;

    public S_health(int age, int height, float weight, int act, float bmi, int bmr, String createDate) {
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.act = act;
        this.bmi = bmi;
        this.bmr = bmr;
        CreateDate = createDate;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public int getAct() {
        return act;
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

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setAct(int act) {
        this.act = act;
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
}
