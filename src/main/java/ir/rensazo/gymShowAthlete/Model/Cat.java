/*
 * Pairs a catname string with an int catImg. Both are set by the constructor and can be replaced
 * through the setters without checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Cat {
    String catname;
    int catImg;

    public Cat(String catname, int catImg) {
        this.catname = catname;
        this.catImg = catImg;
    }

    public int getCatImg() {
        return catImg;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatImg(int catImg) {
        this.catImg = catImg;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
