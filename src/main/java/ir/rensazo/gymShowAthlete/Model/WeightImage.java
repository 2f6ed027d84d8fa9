package ir.rensazo.gymShowAthlete.Model;

/**
 * The photo of a weight entry and the date it belongs to. Both are Strings; an empty
 * image means the entry has no photo.
 */
public class WeightImage {
    /**
     * An empty image, not a null one, marks an entry without a photo.
     */
    String image, date;

    public WeightImage(String image, String date) {
        this.image = image;
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
