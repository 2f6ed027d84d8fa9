/*
 * Holds one program description made of four strings: a name, a description, and training and
 * nutrition text. All four are set by the constructor and can be read or replaced individually.
 */
package ir.rensazo.gymShowAthlete.Model;

public class SupportProg {
    String name;
    String description;
    /**
     * Training and nutrition are plain strings rather than structured objects, so any content
     * inside them is stored as raw text and not interpreted here.
     */
    String training;
    String nutrition;

    /**
     * Arguments are stored in declaration order, and null values are accepted.
     */
    public SupportProg(String name, String description, String training, String nutrition) {
        this.name = name;
        this.description = description;
        this.training = training;
        this.nutrition = nutrition;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTraining() {
        return training;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTraining(String training) {
        this.training = training;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }
}
