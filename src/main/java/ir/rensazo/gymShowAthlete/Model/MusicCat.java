package ir.rensazo.gymShowAthlete.Model;

/**
 * A music category. Every field is a String, the id included; Gson fills it from the
 * category list, and the version is compared as text to tell when a stored category changed.
 */
public class MusicCat {
    /**
     * version is text, so "10" orders before "9". Only an equality test gives a sound answer.
     */
    String catId, name, fileName, version;

    /**
     * Gson fills the fields directly, so they keep the names of the JSON keys.
     */
    public MusicCat(String catId, String name, String fileName, String version) {
        this.catId = catId;
        this.name = name;
        this.fileName = fileName;
        this.version = version;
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

    public String getVersion() {
        return version;
    }
}
