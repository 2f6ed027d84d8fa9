package ir.rensazo.gymShowAthlete.Model;

/**
 * A row of the food or exercise lists. The calorie value is a float; fav and mark are
 * 1 or 0, and the date is set only for the user's own foods.
 */
public class FoodExItem {
    int foodExId;
    String foodExName;
    float foodExCal;
    /**
     * foodExCat is the category as text, unlike the int ids elsewhere.
     */
    String foodExCat, foodExBrand;
    /**
     * foodExFav has no getter, and only foodExMark can change after construction.
     */
    int foodExFav, foodExMark;
    String foodExDate;

    public FoodExItem(int foodExId, String foodExName, float foodExCal, String foodExCat,
                      String foodExBrand, int foodExFav, int foodExMark, String foodExDate) {
        this.foodExId = foodExId;
        this.foodExName = foodExName;
        this.foodExCal = foodExCal;
        this.foodExCat = foodExCat;
        this.foodExBrand = foodExBrand;
        this.foodExFav = foodExFav;
        this.foodExMark = foodExMark;
        this.foodExDate = foodExDate;
    }

    public int getFoodExId() {
        return foodExId;
    }

    public String getFoodExName() {
        return foodExName;
    }

    public float getFoodExCal() {
        return foodExCal;
    }

    public String getFoodExCat() {
        return foodExCat;
    }

    public String getFoodExBrand() {
        return foodExBrand;
    }

    public int getFoodExMark() {
        return foodExMark;
    }

    public String getFoodExDate() {
        return foodExDate;
    }

    /**
     * Takes any int; nothing keeps it to 1 or 0.
     */
    public void setFoodExMark(int foodExMark) {
        this.foodExMark = foodExMark;
    }
}
