package ir.rensazo.gymShowAthlete.Model;

/**
 * A queued music download of the older music screens: the same columns as Music,
 * held as Strings.
 */
public class Download {
    /**
     * musicId and catId are Strings, so compare them with equals; duration is text as well.
     */
    String musicId, catId, name, fileName, duration;

    /**
     * Five String arguments: the compiler will not catch a swap, so keep this order.
     */
    public Download(String musicId, String catId, String name, String fileName, String duration) {
        this.musicId = musicId;
        this.catId = catId;
        this.name = name;
        this.fileName = fileName;
        this.duration = duration;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDuration() {
        return duration;
    }
}
