package ir.rensazo.gymShowAthlete.Model;

/**
 * One weight entry of a set: id is the index of the exercise it belongs to, pos the
 * set position, num the repetition count and weight the weight in kilograms.
 */
public class WeightItem {
    /**
     * weight is an int, so a fractional load such as 2.5 kg can't be stored. Only weight can
     * change after construction.
     */
    int id, pos, num, weight;

    public WeightItem(int id, int pos, int num, int weight) {
        this.id = id;
        this.pos = pos;
        this.num = num;
        this.weight = weight;
    }

    public int getId() {
        return id;
    }

    public int getPos() {
        return pos;
    }

    public int getNum() {
        return num;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
