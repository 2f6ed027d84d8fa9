/*
 * Pairs a name with an int typeImg; both are set in the constructor, can be replaced through
 * setters, and the int is stored without any check.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Type {
    String typeName;
    int typeImg;

    public Type(String typeName, int typeImg) {
        this.typeName = typeName;
        this.typeImg = typeImg;
    }

    public int getTypeImg() {
        return typeImg;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeImg(int typeImg) {
        this.typeImg = typeImg;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
