/*
 * Holds a float goal, an int container and a float volume as mutable fields. The constructor takes
 * goal, container, volume; a float passed for container fails to compile, while an int passed for
 * goal or volume silently widens to float.
 */
package ir.rensazo.gymShowAthlete.Model;

public class GoalWater {
    float goal,volume;
    int container;

    public GoalWater(float goal, int container, float volume) {
        this.goal = goal;
        this.container = container;
        this.volume = volume;
    }

    public int getContainer() {
        return container;
    }

    public float getGoal() {
        return goal;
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

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
