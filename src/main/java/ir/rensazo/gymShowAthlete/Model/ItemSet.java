package ir.rensazo.gymShowAthlete.Model;

public class ItemSet {
   int id;
   int pos;
   int set;
   int repeat;

    /**
     * All four arguments are positional ints, so passing set and repeat in the wrong order still
     * compiles without any error.
     */
    public ItemSet(int id, int pos, int set, int repeat) {
        this.id = id;
        this.pos = pos;
        this.set = set;
        this.repeat = repeat;
    }

    public int getId() {
        return id;
    }

    public int getPos() {
        return pos;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getSet() {
        return set;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setSet(int set) {
        this.set = set;
    }
}
