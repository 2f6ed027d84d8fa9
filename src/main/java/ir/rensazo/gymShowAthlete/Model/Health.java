/*
 * Holds one health record as eight String fields, with a constructor in declaration order, a
 * getter and setter for each field, and no parsing or checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Health {
    /**
     * bmi and bmr are stored as passed and are not computed here from height, weight or age, so
     * changing weight through setWeight leaves bmi unchanged.
     */
    String healthId,age,height,weight,act,bmi,bmr,date;

    /**
     * All eight parameters are Strings in one run, so passing height where weight belongs compiles
     * and stores the two values swapped.
     */
    public Health(String healthId, String age, String height, String weight, String act, String bmi, String bmr, String date) {
        this.healthId = healthId;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.act = act;
        this.bmi = bmi;
        this.bmr = bmr;
        this.date = date;
    }

    public String getAct() {
        return act;
    }

    public String getAge() {
        return age;
    }

    public String getBmi() {
        return bmi;
    }

    public String getBmr() {
        return bmr;
    }

    public String getDate() {
        return date;
    }

    public String getHealthId() {
        return healthId;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHealthId(String healthId) {
        this.healthId = healthId;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
