package ir.rensazo.gymShowAthlete.Model;

/**
 * One row of a workout report: the movement's index, its type, whether it counts sets
 * (kind 0) or seconds (kind 1), its name, how much was done of the total, and its weights as text
 * such as "40×10 - 45×8".
 */
public class ItemReport {
    /**
     * id is the movement's index, not a database key. kind decides whether done and total count
     * sets or seconds.
     */
    int id, type, kind;
    String name;
    /**
     * Nothing here checks that done stays at or below total.
     */
    int done, total;
    /**
     * Already formatted for display, so parsing it back depends on the "weight×reps - ..." shape.
     */
    String weight;

    public ItemReport(int id, int type, int kind, String name, int done, int total, String weight) {
        this.id = id;
        this.type = type;
        this.kind = kind;
        this.name = name;
        this.done = done;
        this.total = total;
        this.weight = weight;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public int getDone() {
        return done;
    }

    public int getTotal() {
        return total;
    }

    public String getWeight() {
        return weight;
    }
}
