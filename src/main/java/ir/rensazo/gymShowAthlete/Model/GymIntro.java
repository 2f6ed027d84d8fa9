/*
 * Holds one gym entry, an int image value, a name, an address and a boxed Boolean flag, all
 * mutable and unchecked.
 */
package ir.rensazo.gymShowAthlete.Model;

public class GymIntro {
    int gymImg;
    String gymName,gymAddress;
    /**
     * gymOff is a Boolean object, so it can hold null; using getGymOff directly in a condition
     * then throws NullPointerException during unboxing.
     */
    Boolean gymOff;

    public GymIntro(int gymImg, String gymName, String gymAddress, Boolean gymOff) {
        this.gymImg = gymImg;
        this.gymName = gymName;
        this.gymAddress = gymAddress;
        this.gymOff = gymOff;
    }

    public String getGymAddress() {
        return gymAddress;
    }

    public int getGymImg() {
        return gymImg;
    }

    public String getGymName() {
        return gymName;
    }

    public Boolean getGymOff() {
        return gymOff;
    }

    public void setGymAddress(String gymAddress) {
        this.gymAddress = gymAddress;
    }

    public void setGymImg(int gymImg) {
        this.gymImg = gymImg;
    }

    public void setGymName(String gymName) {
        this.gymName = gymName;
    }

    public void setGymOff(Boolean gymOff) {
        this.gymOff = gymOff;
    }
}
