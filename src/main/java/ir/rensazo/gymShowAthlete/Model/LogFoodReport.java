package ir.rensazo.gymShowAthlete.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or renaming a field changes it, and older serialized copies then fail to read back with
 * InvalidClassException.
 */
public class LogFoodReport implements Serializable {
    int foodId;
    String name;
    String brand;
    double quantity;
    int unitId;
    String unitName;
    /**
     * The capitalized name differs from the parameter personal only by case, which is why the
     * constructor and setter can assign it without this.
     */
    int Personal;
    double calorie;
    double protein;
    double carb;
    double fat;
    double sugar;
    double salt;
    double terans;
    /**
     * Both dates are plain strings; no format is parsed or checked here, so comparing or sorting
     * them depends on whatever format callers supply.
     */
    String logDate;
    String addDate;
    int type;

    /**
     * Seventeen positional parameters, seven of them nutrient doubles in a row, so calorie through
     * terans must follow this exact order; a swap compiles silently.
     */
    public LogFoodReport(int foodId, String name, String brand, double quantity, int unitId, String unitName, int personal, double calorie, double protein, double carb, double fat, double sugar, double salt, double terans, String logDate, String addDate, int type) {
        this.foodId = foodId;
        this.name = name;
        this.brand = brand;
        this.quantity = quantity;
        this.unitId = unitId;
        this.unitName = unitName;
        Personal = personal;
        this.calorie = calorie;
        this.protein = protein;
        this.carb = carb;
        this.fat = fat;
        this.sugar = sugar;
        this.salt = salt;
        this.terans = terans;
        this.logDate = logDate;
        this.addDate = addDate;
        this.type = type;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getBrand() {
        return brand;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getCarb() {
        return carb;
    }

    public double getFat() {
        return fat;
    }

    public int getFoodId() {
        return foodId;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getName() {
        return name;
    }

    public int getPersonal() {
        return Personal;
    }

    public double getProtein() {
        return protein;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getSalt() {
        return salt;
    }

    public double getSugar() {
        return sugar;
    }

    public double getTerans() {
        return terans;
    }

    public int getType() {
        return type;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCarb(double carb) {
        this.carb = carb;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonal(int personal) {
        Personal = personal;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setSalt(double salt) {
        this.salt = salt;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public void setTerans(double terans) {
        this.terans = terans;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
