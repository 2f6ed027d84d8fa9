/*
 * Holds one gym's introductory record as ten String values set through the constructor and read or
 * replaced through getter and setter pairs. No field is parsed or checked, so every value stays
 * text exactly as given, including ones that look numeric such as priority or registration, and
 * any conversion falls to the caller.
 */
package ir.rensazo.gymShowAthlete.Model;

public class BankGymIntro {
    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * without going through the setters.
     */
    String gymId,name,field,prov,city,street,mainImg,registration,priority,off;

    /**
     * All ten parameters are String, so swapping two arguments still compiles; only their
     * position, gymId through off, decides which field receives which value.
     */
    public BankGymIntro(String gymId, String name, String field, String prov, String city, String street, String mainImg, String registration, String priority, String off) {
        this.gymId = gymId;
        this.name = name;
        this.field = field;
        this.prov = prov;
        this.city = city;
        this.street = street;
        this.mainImg = mainImg;
        this.registration = registration;
        this.priority = priority;
        this.off = off;
    }

    public String getCity() {
        return city;
    }

    public String getField() {
        return field;
    }

    public String getGymId() {
        return gymId;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getName() {
        return name;
    }

    public String getOff() {
        return off;
    }

    public String getPriority() {
        return priority;
    }

    public String getProv() {
        return prov;
    }

    public String getRegistration() {
        return registration;
    }

    public String getStreet() {
        return street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setGymId(String gymId) {
        this.gymId = gymId;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOff(String off) {
        this.off = off;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
