/*
 * Carries a gym record with seven String fields, one of them a response value, filled by the
 * constructor and exposed through plain getters and setters with no parsing or validation.
 */
package ir.rensazo.gymShowAthlete.Model;

public class BankGymIntroCoach {
    /**
     * Package-level access lets code in the same package change these fields without the setters,
     * and a null is stored as given in any of them.
     */
    String gymId,name,city,street,mainImg,registration,response;

    /**
     * Seven String parameters in a fixed order, so a swapped argument compiles and lands silently
     * in the wrong field.
     */
    public BankGymIntroCoach(String gymId, String name, String city, String street, String mainImg, String registration, String response) {
        this.gymId = gymId;
        this.name = name;
        this.city = city;
        this.street = street;
        this.mainImg = mainImg;
        this.registration = registration;
        this.response = response;
    }

    public String getCity() {
        return city;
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

    public String getRegistration() {
        return registration;
    }

    public String getResponse() {
        return response;
    }

    public String getStreet() {
        return street;
    }

    public void setCity(String city) {
        this.city = city;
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

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
