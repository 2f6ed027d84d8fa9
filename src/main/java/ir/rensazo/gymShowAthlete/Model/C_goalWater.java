/*
 * Holds a water goal, an int container value and a float volume, with two int status values and an
 * identifier, all copied in and out unchanged.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_goalWater {
    /**
     * goal and volume are both float and the class never compares them, so volume may exceed goal
     * or be zero; nothing here divides by either.
     */
    float goal;
    /**
     * Stored as an int with no range check.
     */
    int container;
    float volume;
    int synced,updated;
    String identifier;

    public C_goalWater(float goal, int container, float volume, int synced, int updated, String identifier) {
        this.goal = goal;
        this.container = container;
        this.volume = volume;
        this.synced = synced;
        this.updated = updated;
        this.identifier = identifier;
    }

    public int getContainer() {
        return container;
    }

    public float getGoal() {
        return goal;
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

    public float getVolume() {
        return volume;
    }

    public void setContainer(int container) {
        this.container = container;
    }

    public void setGoal(float goal) {
        this.goal = goal;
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

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
